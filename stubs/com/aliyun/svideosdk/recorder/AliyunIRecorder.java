// Stand-in for the short-video SDK (not served): the camera recorder. There is no camera here: frames are blank,
// a clip runs on the clock and each stopped clip is kept as a part file.
package com.aliyun.svideosdk.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class AliyunIRecorder {
    /** Error code of finishRecording without an output path, without parts, or when a write fails. */
    public static final int ERROR_FINISH = -1;
    private static final int TICK_MS = 100;

    private final Context context;
    private final AliyunIClipManager clipManager = new AliyunIClipManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private RecordCallback callback;
    private long clipStart = -1;

    public SurfaceView displayView;
    public CameraType camera = CameraType.BACK;
    public FlashType flash = FlashType.OFF;
    public MediaInfo mediaInfo;
    public String outputPath;
    public VideoQuality videoQuality = VideoQuality.HD;
    public int videoBitrate, gop, rotation, faceDetectRotation, recordRotation, focusMode, beautyLevel;
    public float zoom, exposure, focusX, focusY;
    public boolean mute, beautyStatus;
    public EffectFilter filter;

    public AliyunIRecorder(Context context) {
        this.context = context;
    }

    public void setDisplayView(SurfaceView view) { displayView = view; }
    public AliyunIClipManager getClipManager() { return clipManager; }
    public void setRecordCallBack(RecordCallback callback) { this.callback = callback; }
    public void setMediaInfo(MediaInfo info) { mediaInfo = info; }
    public void setOutputPath(String path) { outputPath = path; }
    public void setVideoQuality(VideoQuality quality) { videoQuality = quality; }
    public void setVideoBitrate(int bitrate) { videoBitrate = bitrate; }
    public void setGop(int gop) { this.gop = gop; }
    public void setZoom(float ratio) { zoom = ratio; }
    public void setExposureCompensationRatio(float ratio) { exposure = ratio; }
    public void setFocusMode(int mode) { focusMode = mode; }
    public void setFocus(float x, float y) { focusX = x; focusY = y; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public void setFaceDetectRotation(int rotation) { faceDetectRotation = rotation; }
    public void setRecordRotation(int rotation) { recordRotation = rotation; }
    public void setMute(boolean mute) { this.mute = mute; }
    public void setBeautyLevel(int level) { beautyLevel = level; }
    public void setBeautyStatus(boolean on) { beautyStatus = on; }
    public void applyFilter(EffectFilter filter) {
        this.filter = filter;
        System.out.println("recorder: filter " + filter.getPath());
    }
    public void setCamera(CameraType type) { camera = type; }

    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.getType();
    }

    /** The front camera has no flash. */
    public boolean setLight(FlashType type) {
        if (camera == CameraType.FRONT) {
            return false;
        }
        flash = type;
        return true;
    }

    /**
     * Fires both ready callbacks at once without opening a camera, unlike the SDK, which starts a
     * real camera preview.
     */
    public void startPreview() {
        if (callback != null) {
            callback.onInitReady();
            callback.onDrawReady();
        }
    }

    /**
     * Empty here, while the SDK stops its camera preview.
     */
    public void stopPreview() {
    }

    public void startRecording() {
        if (clipStart < 0) {
            clipStart = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void tick() {
        long elapsed = SystemClock.uptimeMillis() - clipStart;
        if (clipManager.getDuration() + elapsed >= clipManager.getMaxDuration()) {
            stopRecording();
            if (callback != null) {
                callback.onMaxDuration();
            }
            return;
        }
        if (callback != null) {
            callback.onProgress(elapsed);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void cancelRecording() {
        clipStart = -1;
        handler.removeCallbacks(tick);
    }

    public void stopRecording() {
        if (clipStart < 0) {
            return;
        }
        int duration = (int) Math.min(SystemClock.uptimeMillis() - clipStart,
                clipManager.getMaxDuration() - clipManager.getDuration());
        cancelRecording();
        File part = new File(context.getCacheDir(), "parts/" + System.nanoTime() + ".mp4");
        part.getParentFile().mkdirs();
        try {
            // Writes duration zero bytes rather than encoded camera video, unlike the SDK, so a
            // part's size in bytes equals its length in ms.
            Files.write(part.toPath(), new byte[duration]);
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(ERROR_FINISH);
            }
            return;
        }
        clipManager.addPart(part.getAbsolutePath(), duration);
        if (callback != null) {
            callback.onComplete(true, duration);
        }
    }

    public void finishRecording() {
        stopRecording();
        if (callback == null) {
            return;
        }
        if (outputPath == null || clipManager.getPartCount() == 0) {
            callback.onError(ERROR_FINISH);
            return;
        }
        File out = new File(outputPath);
        out.getParentFile().mkdirs();
        // Joins parts by raw byte concatenation, unlike the SDK, which merges the recorded clips
        // into one playable video.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            for (String part : clipManager.getVideoPathList()) {
                stream.write(Files.readAllBytes(new File(part).toPath()));
            }
        } catch (IOException e) {
            callback.onError(ERROR_FINISH);
            return;
        }
        callback.onFinish(outputPath);
    }

    /** Ends a running clip and keeps the parts for an editor; writes no output. */
    public void finishRecordingForEdit() {
        stopRecording();
    }

    public void takePicture(boolean isPicFunc) {
        if (callback != null) {
            // Hands back a blank bitmap, sized from mediaInfo or 720x1280, instead of a camera
            // frame as the SDK does.
            callback.onPictureBack(blankFrame());
        }
    }

    public void takePhoto(boolean isFront) {
        if (callback == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        blankFrame().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        callback.onPictureDataBack(jpeg.toByteArray());
    }

    private Bitmap blankFrame() {
        boolean sized = mediaInfo != null && mediaInfo.videoWidth > 0 && mediaInfo.videoHeight > 0;
        return Bitmap.createBitmap(sized ? mediaInfo.videoWidth : 720, sized ? mediaInfo.videoHeight : 1280,
                Bitmap.Config.ARGB_8888);
    }
}
