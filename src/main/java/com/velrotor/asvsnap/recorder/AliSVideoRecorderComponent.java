/*
 * Exposes AliSVideoRecorderView and its SDK recorder to Weex JavaScript. Each @JSMethod forwards
 * one call, converting codes through ASVConverter where needed. The component registers itself as
 * the recorder's RecordCallback. It packs each recorder event into a value and posts it on the UI
 * thread to the single JSCallback stored by setRecordCallBack. Until setRecordCallBack has run,
 * the recorder has no callback from this component, so no events reach the script. Finished videos
 * and captured pictures are also registered with the system media library.
 */
package com.velrotor.asvsnap.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.util.Base64;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.common.utils.ThreadUtils;
import com.aliyun.svideo.common.utils.UriUtils;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.RecordCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.velrotor.asvsnap.ASVSnapAppProxy;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.http.YamCheckManager;
import com.velrotor.asvsnap.util.BitmapUtil;
import com.velrotor.asvsnap.util.CallbackUtil;

import java.util.List;

/**
 * 阿里的视频录制组件
 */

public class AliSVideoRecorderComponent extends WXComponent<AliSVideoRecorderView> implements RecordCallback {


    /**
     * Holds one JS callback only, so a later setRecordCallBack replaces the earlier one. It stays
     * null until registration, and events before then are passed on with a null callback.
     */
    private JSCallback mRecordCallback = null;


    public AliSVideoRecorderComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public AliSVideoRecorderView initComponentHostView(Context context) {
        // The preview fills its whole parent container.
        AliSVideoRecorderView videoRecorder = new AliSVideoRecorderView(context);
        videoRecorder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return videoRecorder;
    }

    /**
     * 初始化配置
     *
     * @param params
     */
    @JSMethod
    public void initRecordConfig(JSONObject params) {
        AliSVideoRecorderView recordView = getHostView();
        recordView.initRecordConfig(params);
    }


    /**
     * 设置视频参数
     *
     * @param params
     */
    @JSMethod
    public void setMediaInfo(final JSONObject params) {
        if (params != null) {
            // Fastjson copies keys that match MediaInfo's bean properties. videoCodec arrives as
            // an integer, so it is resolved through VideoCodecs.getInstanceByValue and overrides
            // what the bean mapping produced. A null params object leaves the recorder unchanged.
            MediaInfo mediaInfo = JSON.toJavaObject(params, MediaInfo.class);

            if (params.containsKey("videoCodec")) {
                VideoCodecs videoCodecs = VideoCodecs.getInstanceByValue(params.getIntValue("videoCodec"));
                mediaInfo.setVideoCodec(videoCodecs);
            }
            getHostView().getRecorder().setMediaInfo(mediaInfo);
        }
    }

    /**
     * 设置输出路径
     *
     * @param outputPath
     */
    @JSMethod
    public void setOutputPath(final String outputPath) {
        getHostView().getRecorder().setOutputPath(outputPath);

    }

    /**
     * 设置视频质量
     *
     * @param videoQualityInt
     */
    @JSMethod
    public void setVideoQuality(final int videoQualityInt) {
        // For example, 1 sets HD, and an out-of-range value such as 9 sets SD.
        getHostView().getRecorder().setVideoQuality(ASVConverter.convertToVideoQuality(videoQualityInt));
    }

    /**
     * 设置视频码率
     *
     * @param videoBitrate
     */
    @JSMethod
    public void setVideoBitrate(final int videoBitrate) {
        getHostView().getRecorder().setVideoBitrate(videoBitrate);
    }

    /**
     * 设置关键帧间隔
     *
     * @param gop
     */
    @JSMethod
    public void setGop(final int gop) {
        getHostView().getRecorder().setGop(gop);
    }

    /**
     * 设置录制的回调
     *
     * @param recordCallBack
     */
    @JSMethod
    public void setRecordCallBack(final JSCallback recordCallBack) {
        this.mRecordCallback = recordCallBack;
        // Registers this component rather than the JS callback with the recorder, so every SDK
        // event passes through the overrides below before reaching the script.
        getHostView().getRecorder().setRecordCallBack(this);
    }

    /**
     * 开始预览
     */
    @JSMethod
    public void startPreview() {
        getHostView().getRecorder().startPreview();
    }

    /**
     * 停止预览
     */
    @JSMethod
    public void stopPreview() {
        getHostView().getRecorder().stopPreview();
    }

    /**
     * 切换摄像头
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public int switchCamera() {
       return getHostView().switchCamera();

    }

    /**
     * 切换闪光灯
     *
     * @param flashTypeStr
     * @return
     */
    @JSMethod(uiThread = false)
    public boolean setLight(final String flashTypeStr) {
        // The string goes through convertFlashType, so "Auto" sets AUTO, and an unknown or null
        // string sets OFF.
        return getHostView().getRecorder().setLight(ASVConverter.convertFlashType(flashTypeStr));
    }

    /**
     * 设置变焦
     *
     * @param ratio
     */
    @JSMethod
    public void setZoom(final float ratio) {
        getHostView().getRecorder().setZoom(ratio);
    }

    /**
     * 设置曝光强度
     *
     * @param ratio
     */
    @JSMethod
    public void setExposureCompensationRatio(final float ratio) {
        getHostView().getRecorder().setExposureCompensationRatio(ratio);
    }

    /**
     * 设置聚焦模式
     *
     * @param focusMode
     */
    @JSMethod
    public void setFocusMode(final int focusMode) {
        getHostView().getRecorder().setFocusMode(focusMode);
    }

    /**
     * 触摸聚焦
     *
     * @param x
     * @param y
     */
    @JSMethod
    public void setFocus(final float x, final float y) {
        getHostView().getRecorder().setFocus(x, y);
    }

    /**
     * 设置预览旋转角度
     *
     * @param rotation 角度 (0,90,180,270)
     */
    @JSMethod
    public void setRotation(final int rotation) {
        getHostView().getRecorder().setRotation(rotation);
    }

    /**
     * 设置人脸旋转角度
     *
     * @param rotation 0 - 270
     */
    @JSMethod
    public void setFaceDetectRotation(int rotation) {
        getHostView().getRecorder().setFaceDetectRotation(rotation);
    }

    /**
     * 设置录制视频的旋转角度
     *
     * @param rotation
     */
    @JSMethod
    public void setRecordRotation(int rotation) {
        getHostView().getRecorder().setRecordRotation(rotation);

    }

    /**
     * 设置静音模式
     *
     * @param mute
     */
    @JSMethod
    public void setMute(boolean mute) {
        getHostView().getRecorder().setMute(mute);
    }

    /**
     * 设置视频最大时长
     *
     * @param maxDuration
     */
    @JSMethod
    public void setMaxDuration(int maxDuration) {
        getHostView().getRecorder().getClipManager().setMaxDuration(maxDuration);
    }

    /**
     * 设置视频最短时长
     *
     * @param minDuration
     */
    @JSMethod
    public void setMinDuration(int minDuration) {
        getHostView().getRecorder().getClipManager().setMinDuration(minDuration);
    }

    /**
     * 获取视频合成后的时长
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public int getDuration() {
        return getHostView().getRecorder().getClipManager().getDuration();
    }

    /**
     * 获取视频分段数量
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public int getPartCount() {
        return getHostView().getRecorder().getClipManager().getPartCount();
    }

    /**
     * 删除上一段视频
     */
    @JSMethod
    public void deleteLastPart() {
        // Uses the no-argument deletePart of the clip manager, as opposed to the indexed overload
        // used by deletePart(int) below.
        getHostView().getRecorder().getClipManager().deletePart();
    }

    /**
     * 删除指定段视频
     *
     * @param pathIndex
     */
    @JSMethod
    public void deletePart(int pathIndex) {
        getHostView().getRecorder().getClipManager().deletePart(pathIndex);
    }

    /**
     * 删除所有视频
     */
    @JSMethod
    public void deleteAllPart() {
        getHostView().getRecorder().getClipManager().deleteAllPart();
    }

    /**
     * 获取视频片段列表
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public List<String> getVideoPathList() {
        return getHostView().getRecorder().getClipManager().getVideoPathList();
    }

    /**
     * 设置美颜等级 0-100
     *
     * @param beautyLevel
     */
    @JSMethod
    public void setBeautyLevel(int beautyLevel) {
        getHostView().getRecorder().setBeautyLevel(beautyLevel);
    }

    /**
     * 设置美颜开关
     *
     * @param beautyEnable
     */
    @JSMethod
    public void setBeautyStatus(boolean beautyEnable) {
        getHostView().getRecorder().setBeautyStatus(beautyEnable);
    }

    /**
     * 应用滤镜效果
     *
     * @param index
     */
    @JSMethod
    public void applyFilter(int index) {
        // Ignores the call when effectDirs is null or the index is outside the array. For example,
        // with three directories, index 2 applies the third filter, while 3 or -1 does nothing.
        if (ASVSnapAppProxy.effectDirs != null && ASVSnapAppProxy.effectDirs.length > index && index >= 0) {
            EffectFilter filter = new EffectFilter(ASVSnapAppProxy.effectDirs[index]);
            getHostView().getRecorder().applyFilter(filter);
        }
    }

    /**
     * 拍照片
     *
     * @param isFront
     */
    @JSMethod
    public void takePhoto(boolean isFront) {
        getHostView().getRecorder().takePhoto(isFront);
    }



    /**
     * 拍照片
     *
     * @param isPicFunc true 截屏
     */
    @JSMethod
    public void takePicture(boolean isPicFunc) {
        getHostView().getRecorder().takePicture(isPicFunc);
    }

    /**
     * 开始录制
     */
    @JSMethod
    public void startRecording() {
        //验证未通过时不允许录制
        if (!YamCheckManager.enable) {
            return;
        }

        // Recording starts through the view rather than directly on the recorder, unlike the stop,
        // cancel and finish calls below.
        getHostView().startRecording();
    }

    /**
     * 取消录制
     */
    @JSMethod
    public void cancelRecording() {
        getHostView().getRecorder().cancelRecording();
    }

    /**
     * 结束录制
     */
    @JSMethod
    public void stopRecording() {
        getHostView().getRecorder().stopRecording();
    }

    /**
     * 结束完整录制
     */
    @JSMethod
    public void finishRecording() {
        getHostView().getRecorder().finishRecording();
    }

    /**
     * 结束录制编辑
     */
    @JSMethod
    public void finishRecordingForEdit() {
        getHostView().getRecorder().finishRecordingForEdit();

    }

    @Override
    public void onComplete(boolean validClip, long clipDuration) {
        // Both values reach the script together as one object with keys validClip and
        // clipDuration.
        JSONObject params =new JSONObject();
        params.put("validClip",validClip);
        params.put("clipDuration",clipDuration);

        onKeepAliveCallback("onComplete",params);

    }

    @Override
    public void onFinish(final String outputPath) {
        // On Android 10 and later, the video is copied into MediaStore on a background thread, so
        // the event below is sent without waiting for the copy. Older versions use a media scan of
        // the file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    UriUtils.saveVideoToMediaStore(getContext(), outputPath);
                }
            });
        } else {
            scanFile(outputPath);
        }

        // Clears every recorded part through the JS-facing method, so a following recording starts
        // with a part count of zero before the script hears onFinish.
        deleteAllPart();
        onKeepAliveCallback("onFinish", outputPath);
    }

    @Override
    public void onProgress(long duration) {
        onKeepAliveCallback("onProgress", duration);
    }

    @Override
    public void onMaxDuration() {
        onKeepAliveCallback("onMaxDuration", null);
    }

    @Override
    public void onError(int errorCode) {
        onKeepAliveCallback("onError", errorCode);
    }

    @Override
    public void onInitReady() {
        onKeepAliveCallback("onInitReady", null);
    }

    @Override
    public void onDrawReady() {
        onKeepAliveCallback("onDrawReady", null);
    }

    @Override
    public void onPictureBack(Bitmap bitmap) {
        // The file name is the current time in milliseconds plus .jpg in the SDK's card directory,
        // so two pictures in the same millisecond would share a path. The bitmap is written before
        // the media library is told about it.
        final String imagePath = Constants.SDCardConstants.getDir(getContext()) + System.currentTimeMillis() + ".jpg";

        BitmapUtil.saveBitmap(bitmap, imagePath);

        // Greater than P is the same test as Q or later in onFinish. Here a plain Thread does the
        // MediaStore copy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UriUtils.saveImgToMediaStore(getContext(), imagePath);
                }
            }).start();
        } else {
            // Older versions scan the file with the image/jpeg type, so the gallery picks it up
            // without a copy.
            MediaScannerConnection.scanFile(getContext(), new String[]{imagePath},
                    new String[]{"image/jpeg"},
                    null);
        }

        onKeepAliveCallback("onPictureBack", imagePath);
    }

    @Override
    public void onPictureDataBack(byte[] bytes) {
        // The raw picture bytes go to the script as Base64 text. With the DEFAULT flag, Android
        // wraps that text with line breaks every 76 characters.
        onKeepAliveCallback("onPictureDataBack", Base64.encodeToString(bytes, Base64.DEFAULT));
    }


    /**
     * 在UI线程中回调录制事件
     *
     * @param eventType
     * @param eventMsg
     */
    private void onKeepAliveCallback(final String eventType, final Object eventMsg) {
        // Events arrive only when the context is an Activity; otherwise they are dropped without
        // any callback. runOnUiThread runs the callback at once on the UI thread and otherwise
        // queues it there.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallbackUtil.onKeepAliveCallback(eventType, eventMsg, mRecordCallback);
                }
            });
        }
    }

    /**
     * The file is scanned with the video/mp4 type so the media library indexes it as a video; this
     * is only used before Android 10.
     */
    private void scanFile(String filePath) {
        MediaScannerConnection.scanFile(getContext(), new String[]{filePath},
                new String[]{"video/mp4"}, null);
    }
}
