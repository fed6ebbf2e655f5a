/*
 * A FrameLayout that fills itself with a SurfaceView, creates the SDK recorder drawing on that
 * surface, and owns an orientation detector. The detector listens only while the view is attached.
 * Callers reach the recorder itself through getRecorder. initRecordConfig and switchCamera go
 * through the view because they keep mCameraType current, and startRecording reads it to pick the
 * rotation.
 */
package com.velrotor.asvsnap.recorder;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.common.OrientationDetector;

/**
 * 录制视图: the preview surface, the SDK recorder drawing on it and the orientation detector that
 * gives the record rotation.
 */
public class AliSVideoRecorderView extends FrameLayout {
    private final AliyunIRecorder mRecorder;
    private final OrientationDetector mOrientationDetector;
    /**
     * Starts as BACK and is changed only by initRecordConfig and switchCamera.
     */
    private CameraType mCameraType = CameraType.BACK;

    public AliSVideoRecorderView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created once per view and never replaced.
        mRecorder = AliyunRecorderCreator.getRecorderInstance(context);
        mRecorder.setDisplayView(surfaceView);
        mOrientationDetector = new OrientationDetector(context);
    }

    public AliyunIRecorder getRecorder() {
        return mRecorder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enabled on attach and disabled on detach, so the detector does not listen while the view
        // is off screen.
        mOrientationDetector.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        mOrientationDetector.disable();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化配置: each key present goes to the recorder; null is ignored.
     */
    public void initRecordConfig(JSONObject params) {
        if (params == null) {
            return;
        }
        // Each key changes only its own setting, and missing keys leave the recorder as it was.
        // getIntValue gives 0 for a null value.
        if (params.containsKey("outputPath")) {
            mRecorder.setOutputPath(params.getString("outputPath"));
        }
        if (params.containsKey("videoQuality")) {
            mRecorder.setVideoQuality(ASVConverter.convertToVideoQuality(params.getIntValue("videoQuality")));
        }
        if (params.containsKey("videoBitrate")) {
            mRecorder.setVideoBitrate(params.getIntValue("videoBitrate"));
        }
        if (params.containsKey("gop")) {
            mRecorder.setGop(params.getIntValue("gop"));
        }
        if (params.containsKey("minDuration")) {
            mRecorder.getClipManager().setMinDuration(params.getIntValue("minDuration"));
        }
        if (params.containsKey("maxDuration")) {
            mRecorder.getClipManager().setMaxDuration(params.getIntValue("maxDuration"));
        }
        if (params.containsKey("cameraType")) {
            // Stored as well as applied, so startRecording knows whether to mirror the angle.
            mCameraType = ASVConverter.convertCameraType(params.getIntValue("cameraType"));
            mRecorder.setCamera(mCameraType);
        }
        if (params.containsKey("flashType")) {
            mRecorder.setLight(ASVConverter.convertFlashType(params.getString("flashType")));
        }
        if (params.containsKey("beautyLevel")) {
            mRecorder.setBeautyLevel(params.getIntValue("beautyLevel"));
        }
        if (params.containsKey("beautyStatus")) {
            mRecorder.setBeautyStatus(params.getBooleanValue("beautyStatus"));
        }
        if (params.containsKey("mute")) {
            mRecorder.setMute(params.getBooleanValue("mute"));
        }
    }

    /**
     * 切换摄像头: returns the camera now in use, 0 back, 1 front.
     */
    public int switchCamera() {
        int camera = mRecorder.switchCamera();
        // Any returned value other than the front type counts as the back camera.
        mCameraType = camera == CameraType.FRONT.getType() ? CameraType.FRONT : CameraType.BACK;
        return camera;
    }

    /**
     * 开始录制: the record rotation follows the device, snapped to 0/90/180/270 and mirrored for the
     * front camera; an unknown orientation keeps the current setting.
     */
    public void startRecording() {
        int orientation = mOrientationDetector.getOrientation();
        // ORIENTATION_UNKNOWN comes up when the device lies flat; the last rotation set then
        // stays.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Rounds to the nearest quarter turn. 50 gives (95 / 90) % 4 * 90 = 90, 330 gives 375
            // / 90 = 4, which % 4 becomes 0, and 44 gives 0. For the front camera 90 becomes 270
            // while 0 stays 0.
            int angle = (orientation + 45) / 90 % 4 * 90;
            mRecorder.setRecordRotation(mCameraType == CameraType.FRONT ? (360 - angle) % 360 : angle);
        }
        mRecorder.startRecording();
    }
}
