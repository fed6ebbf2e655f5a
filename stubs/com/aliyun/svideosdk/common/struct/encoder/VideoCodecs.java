// Stand-in for the short-video SDK (not served): the video encoders, by value.
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT_OPENH264, H264_SOFT_FFMPEG;

    public static VideoCodecs getInstanceByValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : H264_HARDWARE;
    }
}
