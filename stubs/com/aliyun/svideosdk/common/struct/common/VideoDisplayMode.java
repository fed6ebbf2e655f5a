// Stand-in for the short-video SDK (not served): how the crop screen fits the video (0 scale, 1 fill).
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL;

    public static VideoDisplayMode valueOf(int value) {
        return value == 1 ? FILL : SCALE;
    }
}
