/*
 * Maps the integer and string codes sent by the mini-program recorder onto the video SDK's
 * quality, camera and flash enums. Each static method is a standalone lookup with a fallback, so
 * an unknown code never throws and yields a default instead.
 */
package com.velrotor.asvsnap.common;

import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

/**
 * 小程序ASVRecoder和sdk设置相关对象的转换
 */
public class ASVConverter {
    /**
     * 视频新质量类型转换
     *
     * @param videoQuality
     * @return
     */
    public static VideoQuality convertToVideoQuality(int videoQuality) {

        // Codes 0 to 5 map in order to SSD, HD, SD, LD, PD and EPD. For example, 3 gives LD, while
        // 6 or -1 falls through to SD.
        if (videoQuality == 0) {
            return VideoQuality.SSD;
        } else if (videoQuality == 1) {
            return VideoQuality.HD;
        } else if (videoQuality == 2) {
            return VideoQuality.SD;
        } else if (videoQuality == 3) {
            return VideoQuality.LD;
        } else if (videoQuality == 4) {
            return VideoQuality.PD;
        } else if (videoQuality == 5) {
            return VideoQuality.EPD;
        }
        return VideoQuality.SD;
    }

    /**
     * 摄像头类型转换
     *
     * @param cameraType
     * @return
     */
    public static CameraType convertCameraType(int cameraType) {
        // Only 1 selects the front camera; 0, 2 or any other value gives BACK.
        if (cameraType == 1) {
            return CameraType.FRONT;
        }
        return CameraType.BACK;
    }

    /**
     * 闪光灯类型转换
     *
     * @param type
     * @return
     */
    public static FlashType convertFlashType(String type) {

        // Matching ignores case, so "TORCH" and "torch" both give TORCH. A null type fails every
        // equalsIgnoreCase test and, like any unrecognised word, ends at OFF.
        if ("off".equalsIgnoreCase(type)) {
            return FlashType.OFF;
        }
        if ("on".equalsIgnoreCase(type)) {
            return FlashType.ON;
        }
        if ("auto".equalsIgnoreCase(type)) {
            return FlashType.AUTO;
        }
        if ("torch".equalsIgnoreCase(type)) {
            return FlashType.TORCH;
        }
        return FlashType.OFF;
    }

}
