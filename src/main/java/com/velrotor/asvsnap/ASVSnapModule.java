/*
 * Exposes recording and cropping functions to uni-app script. `checkPermissions` asks
 * `PermissionUtil` for permissions, and `onRequestPermissionsResult` forwards the system answer
 * back to it so the listener can reply to script. `startCrop` turns optional JSON keys into
 * `AliyunSnapVideoParam` settings and launches the crop screen for result. It keeps the script
 * callback in `mCropCallback`. `onActivityResult` then matches the request code and reports
 * success or cancel through that stored callback.
 */
package com.velrotor.asvsnap;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.velrotor.asvsnap.common.ASVConverter;
import com.velrotor.asvsnap.http.YamCheckManager;
import com.velrotor.asvsnap.util.CallbackUtil;
import com.velrotor.asvsnap.util.PermissionUtil;

import io.dcloud.feature.uniapp.common.UniModule;

public class ASVSnapModule extends UniModule {
    /**
     * `onActivityResult` uses this code to tell crop results apart from any other result the host
     * activity receives.
     */
    private static final int REQUEST_CROP = 28;
    /**
     * Holds one pending crop callback; a second `startCrop` before the first result replaces it,
     * so only the latest caller hears back.
     */
    private JSCallback mCropCallback = null;
    @JSMethod(uiThread = true)
    public void setEventCallback(JSCallback callback) {
    }

    @JSMethod()
    public void checkPermissions(JSCallback jsCallback) {
        // When the context is not an `Activity`, no request is made and `jsCallback` is never
        // called.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean is_granted, String denieds) {
                    // Replies 0 when everything was granted and -1 otherwise, with the denied
                    // permissions passed as the data.
                    CallbackUtil.onCallback(is_granted ? 0 : -1, denieds, jsCallback);
                }
            });
        }
    }

    @JSMethod(uiThread = true)
    public void startRecord(JSONObject jsonObject) {
    }

    @JSMethod(uiThread = true)
    public void startCrop(JSONObject jsonObject, JSCallback jsCallback) {
        if (jsonObject == null){
            return;
        }
        // If the context is not an `Activity` or the check has not enabled the feature, the call
        // returns with no reply to `jsCallback`.
        if (mWXSDKInstance.getContext() instanceof Activity && YamCheckManager.enable) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            mCropCallback = jsCallback;
            AliyunSnapVideoParam.Builder builder = new AliyunSnapVideoParam.Builder();

            // Each key is applied only when present; absent keys keep the builder's own default,
            // and `getIntValue` converts the JSON value to an `int`.
            if (jsonObject.containsKey("resolutionMode")) {
                builder.setResolutionMode(jsonObject.getIntValue("resolutionMode"));
            }

            if (jsonObject.containsKey("ratioMode")) {
                builder.setRatioMode(jsonObject.getIntValue("ratioMode"));
            }

            if (jsonObject.containsKey("needRecord")) {
                builder.setNeedRecord(jsonObject.getBooleanValue("needRecord"));
            }

            if (jsonObject.containsKey("videoQuality")) {
                builder.setVideoQuality(ASVConverter.convertToVideoQuality(jsonObject.getIntValue("videoQuality")));
            }

            if (jsonObject.containsKey("gop")) {
                builder.setGop(jsonObject.getIntValue("gop"));
            }
            if (jsonObject.containsKey("frameRate")) {
                builder.setFrameRate(jsonObject.getIntValue("frameRate"));
            }
            if (jsonObject.containsKey("videoBitrate")) {
                builder.setVideoBitrate(jsonObject.getIntValue("videoBitrate"));
            }
            if (jsonObject.containsKey("minVideoDuration")) {
                builder.setMinVideoDuration(jsonObject.getIntValue("minVideoDuration"));
            }

            if (jsonObject.containsKey("maxVideoDuration")) {
                builder.setMaxVideoDuration(jsonObject.getIntValue("maxVideoDuration"));
            }

            if (jsonObject.containsKey("minCropDuration")) {
                builder.setMinCropDuration(jsonObject.getIntValue("minCropDuration"));
            }

            if (jsonObject.containsKey("cropMode")) {
                builder.setCropMode(VideoDisplayMode.valueOf(jsonObject.getIntValue("cropMode")));
            }

            if (jsonObject.containsKey("recordMode")) {
                builder.setRecordMode(jsonObject.getIntValue("recordMode"));
            }


            // A present but null or empty `filterList` sets nothing, keeping the builder default;
            // an absent key uses `effectDirs`, which may still be null before the asset copy ends.
            if (jsonObject.containsKey("filterList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("filterList");
                if (jsonArray != null && jsonArray.size() > 0) {
                    // `toArray(new String[0])` throws `ArrayStoreException` if any element is not
                    // a `String`, for example a number in the JSON array.
                    builder.setFilterList(jsonArray.toArray(new String[0]));
                }
            } else {
                builder.setFilterList(ASVSnapAppProxy.effectDirs);
            }

            if (jsonObject.containsKey("beautyLevel")) {
                builder.setBeautyLevel(jsonObject.getIntValue("beautyLevel"));
            }

            if (jsonObject.containsKey("beautyStatus")) {
                builder.setBeautyStatus(jsonObject.getBooleanValue("beautyStatus"));
            }

            if (jsonObject.containsKey("cameraType")) {
                builder.setCameraType(ASVConverter.convertCameraType(jsonObject.getIntValue("cameraType")));
            }

            if (jsonObject.containsKey("flashType")) {
                builder.setFlashType(ASVConverter.convertFlashType(jsonObject.getString("flashType")));
            }

            // Unlike most keys, `needClip` and `sortMode` are always set, defaulting to false and
            // 0 when missing.
            if (jsonObject.containsKey("needClip")) {
                builder.setNeedClip(jsonObject.getBooleanValue("needClip"));
            } else {
                builder.setNeedClip(false);
            }

            if (jsonObject.containsKey("minDuration")) {
                builder.setMinDuration(jsonObject.getIntValue("minDuration"));
            }

            if (jsonObject.containsKey("maxDuration")) {
                builder.setMaxDuration(jsonObject.getIntValue("maxDuration"));
            }

            if (jsonObject.containsKey("sortMode")) {
                builder.setSortMode(jsonObject.getIntValue("sortMode"));
            } else {
                builder.setSortMode(0);
            }

            if (jsonObject.containsKey("cropUseGPU")) {
                builder.setCropUseGPU(jsonObject.getBooleanValue("cropUseGPU"));
            }

            if (jsonObject.containsKey("videoCodecs")) {
                builder.setVideoCodec(VideoCodecs.getInstanceByValue(jsonObject.getIntValue("videoCodecs")));
            }
            // The crop screen's result comes back to this module's `onActivityResult` under
            // `REQUEST_CROP`.
            AliyunVideoCropActivity.startCropForResult(
                    activity,
                    REQUEST_CROP,
                    builder.build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Without this forwarding, `PermissionUtil` never learns the outcome and the
        // `checkPermissions` listener never fires.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here apart from the `super` call.
        if (requestCode == REQUEST_CROP) {
            // OK with data reports success only when `result_type` is 4001, and a missing extra
            // reads as 0, giving no reply; a cancel sends `onCropCancel` with an empty string, and
            // any other result code sends nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                int resultType = data.getIntExtra("result_type", 0);//4001代表裁剪
                if (resultType == 4001) {
                    //裁剪
                    String path = data.getStringExtra("crop_path");
                    CallbackUtil.onCallback("onCropSuccess", path, mCropCallback);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //返回
                CallbackUtil.onCallback("onCropCancel", "", mCropCallback);
            }
        }
    }

}
