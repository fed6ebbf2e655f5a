/*
 * Prepares the app when it starts. It registers the recorder module and view with Weex and sets up
 * the video SDK, its HTTP client and its log level. It then fills the static `effectDirs`
 * filter-path list and starts a background copy of bundled assets. The filter list is built twice:
 * once at once, which only succeeds if the filter folder already has entries, and again after the
 * copy task finishes on the main thread. `effectDirs` is the default filter list read by
 * `ASVSnapModule.startCrop`. `YamCheckManager.enable` is set only when the async check calls back.
 */
package com.velrotor.asvsnap;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.base.http.EffectService;
import com.aliyun.sys.AlivcSdkCore;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.velrotor.asvsnap.common.SnapCommon;
import com.velrotor.asvsnap.http.YamCheckManager;
import com.velrotor.asvsnap.recorder.AliSVideoRecorderComponent;

import io.dcloud.weex.AppHookProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public class ASVSnapAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            // These registered names are how script code reaches the module and view; a
            // `WXException` is only printed, so the rest of the setup still runs.
            WXSDKEngine.registerModule("ASV-Recorder", ASVSnapModule.class);
            WXSDKEngine.registerComponent("asv_recorder_view", AliSVideoRecorderComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        //初始化SDK基础模块
        AlivcSdkCore.register(application);

        //默认打印级别
        AlivcSdkCore.setLogLevel(AlivcSdkCore.AlivcLogLevel.AlivcLogWarn);
        //设置AppInfo
        EffectService.setAppInfo(application.getResources().getString(R.string.app_name), application.getPackageName(), "1.0", 1L);
        // On a fresh install the filter folder is still empty here, so this returns early and
        // `effectDirs` stays null until the copy task rebuilds it.
        initAssetPath(application);
        copyAssets(application);

        // Until this callback fires, `enable` keeps its previous value, and `startCrop` does
        // nothing while it is false.
        YamCheckManager.check(application, new YamCheckManager.OnResultListener() {
            @Override
            public void onResult(boolean enable, String e) {
                YamCheckManager.enable = enable;
            }
        });
    }

    /**
     * 复制Assets中的资源
     *
     * @param ctx 上下文
     */
    private static void copyAssets(Context ctx) {
        new CopyAssetsTask(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void initAssetPath(Context context) {
        // The filter root is `<cache dir>/AliyunDemo/filter`.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        String rootDir = cacheDir.getAbsolutePath() + File.separator + "AliyunDemo" + File.separator;
        File appDir = new File(rootDir);
        File filterFile = new File(appDir, "filter");
        String[] filterFiles = filterFile.list();
        // `list()` gives null when the folder is missing, so both missing and empty folders leave
        // `effectDirs` untouched.
        if (filterFiles == null || filterFiles.length == 0) {
            return;
        }
        String[] filterName = {"柔柔", "优雅", "红润", "阳光", "海蓝", "炽黄", "浓烈", "闪耀", "朝阳", "经典", "粉桃", "雪梨", "鲜果", "麦茶", "灰白", "波普",
                "光圈", "海盐", "黑白", "胶片", "焦黄", "蓝调", "迷糊", "思念", "素描", "鱼眼", "马赛克", "模糊"};
        // Slot 0 is left null and the 28 names fill slots 1 to 28, so the array has 29 entries;
        // each entry is just the filter path plus "/" plus the name, with no check that the folder
        // exists.
        effectDirs = new String[filterName.length + 1];
        effectDirs[0] = null;
        for (int i = 0; i < filterName.length; i++) {
            effectDirs[i + 1] = filterFile.getPath() + "/" + filterName[i];
        }
    }

    /**
     * 复制assets资源文件任务
     */
    private static class CopyAssetsTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference lets the `Context` be collected while the copy runs; both callbacks
         * then bail out if it is gone.
         */
        WeakReference<Context> weakReference;

        public CopyAssetsTask(Context ctx) {
            weakReference = new WeakReference<>(ctx);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context ctx;
            if (weakReference == null || (ctx = weakReference.get()) == null) {
                return null;
            }
            // Runs on `THREAD_POOL_EXECUTOR`, so the copy does not block startup and may overlap
            // other `AsyncTask`s.
            SnapCommon.copyAll(ctx);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Context ctx;
            if (weakReference == null || (ctx = weakReference.get()) == null) {
                return;
            }
            // Runs on the main thread after the copy, rebuilding `effectDirs` now that the filter
            // folder has contents.
            initAssetPath(ctx);
        }
    }

    /**
     * Shared static state, written only on the main thread; it is null until a filter folder with
     * entries has been seen.
     */
    public static String []effectDirs;
}
