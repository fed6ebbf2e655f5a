// Stand-in for the short-video SDK (not served): the crop and record settings and their builder.
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {
    public int resolutionMode;
    public int ratioMode;
    public boolean needRecord;
    public VideoQuality videoQuality;
    public int gop;
    public int frameRate;
    public int videoBitrate;
    public int minVideoDuration;
    public int maxVideoDuration;
    public int minCropDuration;
    public VideoDisplayMode cropMode;
    public int recordMode;
    public String[] filterList;
    public int beautyLevel;
    public boolean beautyStatus;
    public CameraType cameraType;
    public FlashType flashType;
    public boolean needClip;
    public int minDuration;
    public int maxDuration;
    public int sortMode;
    public boolean cropUseGPU;
    public VideoCodecs videoCodec;

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int resolutionMode) { param.resolutionMode = resolutionMode; return this; }
        public Builder setRatioMode(int ratioMode) { param.ratioMode = ratioMode; return this; }
        public Builder setNeedRecord(boolean needRecord) { param.needRecord = needRecord; return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { param.videoQuality = videoQuality; return this; }
        public Builder setGop(int gop) { param.gop = gop; return this; }
        public Builder setFrameRate(int frameRate) { param.frameRate = frameRate; return this; }
        public Builder setVideoBitrate(int videoBitrate) { param.videoBitrate = videoBitrate; return this; }
        public Builder setMinVideoDuration(int minVideoDuration) { param.minVideoDuration = minVideoDuration; return this; }
        public Builder setMaxVideoDuration(int maxVideoDuration) { param.maxVideoDuration = maxVideoDuration; return this; }
        public Builder setMinCropDuration(int minCropDuration) { param.minCropDuration = minCropDuration; return this; }
        public Builder setCropMode(VideoDisplayMode cropMode) { param.cropMode = cropMode; return this; }
        public Builder setRecordMode(int recordMode) { param.recordMode = recordMode; return this; }
        public Builder setFilterList(String[] filterList) { param.filterList = filterList; return this; }
        public Builder setBeautyLevel(int beautyLevel) { param.beautyLevel = beautyLevel; return this; }
        public Builder setBeautyStatus(boolean beautyStatus) { param.beautyStatus = beautyStatus; return this; }
        public Builder setCameraType(CameraType cameraType) { param.cameraType = cameraType; return this; }
        public Builder setFlashType(FlashType flashType) { param.flashType = flashType; return this; }
        public Builder setNeedClip(boolean needClip) { param.needClip = needClip; return this; }
        public Builder setMinDuration(int minDuration) { param.minDuration = minDuration; return this; }
        public Builder setMaxDuration(int maxDuration) { param.maxDuration = maxDuration; return this; }
        public Builder setSortMode(int sortMode) { param.sortMode = sortMode; return this; }
        public Builder setCropUseGPU(boolean cropUseGPU) { param.cropUseGPU = cropUseGPU; return this; }
        public Builder setVideoCodec(VideoCodecs videoCodec) { param.videoCodec = videoCodec; return this; }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
