// Stand-in for the short-video SDK (not served): the camera in use (0 back, 1 front).
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    BACK, FRONT;

    public int getType() {
        return ordinal();
    }
}
