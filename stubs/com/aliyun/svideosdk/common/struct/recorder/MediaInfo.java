// Stand-in for the short-video SDK (not served): the recorder's video settings, bound from JSON by name.
package com.aliyun.svideosdk.common.struct.recorder;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

public class MediaInfo {
    public int videoWidth;
    public int videoHeight;
    public int fps;
    public int crf;
    public VideoCodecs videoCodec;

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }
}
