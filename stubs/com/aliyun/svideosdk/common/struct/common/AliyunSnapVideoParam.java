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
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int v) { p.resolutionMode = v; return this; }
        public Builder setRatioMode(int v) { p.ratioMode = v; return this; }
        public Builder setNeedRecord(boolean v) { p.needRecord = v; return this; }
        public Builder setVideoQuality(VideoQuality v) { p.videoQuality = v; return this; }
        public Builder setGop(int v) { p.gop = v; return this; }
        public Builder setFrameRate(int v) { p.frameRate = v; return this; }
        public Builder setVideoBitrate(int v) { p.videoBitrate = v; return this; }
        public Builder setMinVideoDuration(int v) { p.minVideoDuration = v; return this; }
        public Builder setMaxVideoDuration(int v) { p.maxVideoDuration = v; return this; }
        public Builder setMinCropDuration(int v) { p.minCropDuration = v; return this; }
        public Builder setCropMode(VideoDisplayMode v) { p.cropMode = v; return this; }
        public Builder setRecordMode(int v) { p.recordMode = v; return this; }
        public Builder setFilterList(String[] v) { p.filterList = v; return this; }
        public Builder setBeautyLevel(int v) { p.beautyLevel = v; return this; }
        public Builder setBeautyStatus(boolean v) { p.beautyStatus = v; return this; }
        public Builder setCameraType(CameraType v) { p.cameraType = v; return this; }
        public Builder setFlashType(FlashType v) { p.flashType = v; return this; }
        public Builder setNeedClip(boolean v) { p.needClip = v; return this; }
        public Builder setMinDuration(int v) { p.minDuration = v; return this; }
        public Builder setMaxDuration(int v) { p.maxDuration = v; return this; }
        public Builder setSortMode(int v) { p.sortMode = v; return this; }
        public Builder setCropUseGPU(boolean v) { p.cropUseGPU = v; return this; }
        public Builder setVideoCodec(VideoCodecs v) { p.videoCodec = v; return this; }

        public AliyunSnapVideoParam build() {
            return p;
        }
    }
}
