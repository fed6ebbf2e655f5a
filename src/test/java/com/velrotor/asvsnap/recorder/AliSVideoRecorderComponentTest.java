/*
 * Robolectric tests that drive the recorder component through ExampleHost command lines of the
 * form "component <method> [json args]". Each test then checks the public fields of the stub
 * AliyunIRecorder, or the events gathered in host.received. Each event is a JSONObject with a
 * "type" and a "data" entry. Every test starts from openPage, so the component, its recorder and
 * its clip parts are fresh, while the static YamCheckManager.enable flag decides whether recording
 * produces anything at all.
 */
package com.velrotor.asvsnap.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Base64;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.velrotor.asvsnap.ASVSnapAppProxy;
import com.velrotor.asvsnap.http.YamCheckManager;

import host.ExampleHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AliSVideoRecorderComponentTest {
    private final ExampleHost host = new ExampleHost();

    @Before
    public void openPage() throws Exception {
        ExampleHost.start().stop();
        host.openPage();
        // Registered before every test, because every assertion on types() or lastData() reads the
        // events gathered in host.received.
        host.runLine("component setRecordCallBack []");
        // The flag is static and one test turns it off, so it is set back on here and each test
        // starts enabled whatever an earlier one left.
        YamCheckManager.enable = true;
    }

    private AliyunIRecorder recorder() {
        // The host view is cast straight to AliSVideoRecorderView, so this throws
        // ClassCastException if the component ever returns another view type.
        return ((AliSVideoRecorderView) host.component.getHostView()).getRecorder();
    }

    private List<String> types() {
        // Event types in arrival order, which several tests compare as whole lists or by last
        // element.
        return host.received.stream().map(o -> ((JSONObject) o).getString("type")).collect(Collectors.toList());
    }

    private Object lastData() {
        // Reads the newest event's data; with no events received, size() - 1 is -1 and get throws.
        return ((JSONObject) host.received.get(host.received.size() - 1)).get("data");
    }

    /**
     * The assertions below expect a clip's duration to equal ms exactly, so "host wait" must
     * advance SystemClock uptime by that amount and run the recorder's 100 ms ticks on the way.
     */
    private void record(int ms) throws Exception {
        host.runLine("component startRecording []");
        host.runLine("host wait " + ms);
        host.runLine("component stopRecording []");
    }

    @Test
    public void viewPreviewAndCamera() throws Exception {
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.component.getHostView().getLayoutParams().height);
        // Enum arguments arrive as ordinals: videoQuality 3 indexes SSD, HD, SD, LD to give LD,
        // and cameraType 1 gives FRONT, as the expected string below shows.
        host.runLine("component initRecordConfig [{\"outputPath\":\"/tmp/o.mp4\",\"videoQuality\":3,\"videoBitrate\":9,\"gop\":4,"
                + "\"minDuration\":500,\"maxDuration\":800,\"cameraType\":1,\"beautyLevel\":7,\"beautyStatus\":true,\"mute\":true}]");
        AliyunIRecorder r = recorder();
        assertEquals("/tmp/o.mp4 LD 9 4 500 800 FRONT 7 true true", r.outputPath + " " + r.videoQuality + " " + r.videoBitrate + " " + r.gop + " "
                + r.getClipManager().getMinDuration() + " " + r.getClipManager().getMaxDuration() + " " + r.camera + " "
                + r.beautyLevel + " " + r.beautyStatus + " " + r.mute);
        // A null config is only checked not to throw; no field is asserted after it.
        host.runLine("component initRecordConfig [null]");
        host.runLine("component startPreview []");
        // The whole list is compared, so setRecordCallBack and initRecordConfig must emit no
        // events and startPreview exactly these two, in this order.
        assertEquals(List.of("onInitReady", "onDrawReady"), types());
        // The config above chose the front camera, which has no flash, so the torch is refused;
        // after switching to BACK (0) it is accepted, and a second switch returns 1 for FRONT.
        assertEquals(false, host.runLine("component setLight [\"torch\"]"));
        assertEquals(0, host.runLine("component switchCamera []"));
        assertEquals(true, host.runLine("component setLight [\"torch\"]"));
        assertEquals(1, host.runLine("component switchCamera []"));
        host.runLine("component setZoom [2.5]");
        host.runLine("component setExposureCompensationRatio [0.5]");
        host.runLine("component setFocusMode [1]");
        host.runLine("component setFocus [0.25,0.75]");
        assertEquals("2.5 0.5 1 0.25 0.75", r.zoom + " " + r.exposure + " " + r.focusMode + " " + r.focusX + " " + r.focusY);
    }

    @Test
    public void settingsReachTheRecorder() throws Exception {
        // Ordinals again: videoCodec 2 maps to H264_SOFT_FFMPEG and videoQuality 0 to SSD.
        for (String line : new String[]{"setMediaInfo [{\"videoWidth\":360,\"videoCodec\":2}]", "setOutputPath [\"/tmp/p.mp4\"]",
                "setVideoQuality [0]", "setVideoBitrate [2000]", "setGop [5]", "setMute [true]", "setRotation [90]",
                "setFaceDetectRotation [180]", "setRecordRotation [270]", "setMaxDuration [9000]", "setMinDuration [1000]"}) {
            host.runLine("component " + line);
        }
        AliyunIRecorder r = recorder();
        assertEquals(360, r.mediaInfo.videoWidth);
        assertEquals(VideoCodecs.H264_SOFT_FFMPEG, r.mediaInfo.videoCodec);
        // The clip manager values come in the order max then min, matching the two setters at the
        // end of the list.
        assertEquals("/tmp/p.mp4 SSD 2000 5 true 90 180 270 9000 1000", r.outputPath + " " + r.videoQuality + " " + r.videoBitrate + " "
                + r.gop + " " + r.mute + " " + r.rotation + " " + r.faceDetectRotation + " " + r.recordRotation + " "
                + r.getClipManager().getMaxDuration() + " " + r.getClipManager().getMinDuration());
    }

    @Test
    public void recordingFinishesIntoTheOutputPath() throws Exception {
        // The out folder does not exist yet; finishRecording must create it before writing.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out/v.mp4");
        host.runLine("component setOutputPath [\"" + out + "\"]");
        record(300);
        assertTrue(types().contains("onProgress"));
        // The newest event after stopRecording carries the finished clip, with validClip and its
        // duration in ms.
        JSONObject clip = (JSONObject) lastData();
        assertEquals(true, clip.get("validClip"));
        assertEquals(300L, clip.getLongValue("clipDuration"));
        host.runLine("component finishRecording []");
        assertEquals(out.toString(), lastData());
        // The recorder writes one byte per recorded millisecond and concatenates the parts, so one
        // 300 ms clip gives a 300-byte output file.
        assertEquals(300, out.length());
        // The recorder's own finishRecording keeps its parts, so this expects the component to
        // clear them after a finish.
        assertEquals(0, host.runLine("component getPartCount []"));
    }

    @Test
    public void recordingRulesRefusalMaxDurationCancelAndErrors() throws Exception {
        YamCheckManager.enable = false;
        record(100);
        // With the flag off, a full start, wait and stop cycle must produce no event of any kind.
        assertTrue(host.received.isEmpty());
        YamCheckManager.enable = true;

        host.runLine("component startRecording []");
        host.runLine("host wait 100");
        host.runLine("component cancelRecording []");
        // A cancelled clip is dropped rather than kept as a part.
        assertEquals(0, host.runLine("component getPartCount []"));

        host.runLine("component setMaxDuration [200]");
        // With a 200 ms limit, the 100 ms tick reports progress (0 + 100 < 200) and the 200 ms
        // tick stops the clip at min(200, 200 - 0) = 200 ms, then fires onMaxDuration. The later
        // stopRecording finds no running clip and adds nothing.
        record(500);
        assertEquals("onMaxDuration", types().get(types().size() - 1));
        assertEquals(200, host.runLine("component getDuration []"));

        host.runLine("component finishRecording []");
        // A part exists here, so under the stub recorder this error can only come from a missing
        // output path or a failed write.
        assertEquals("onError", types().get(types().size() - 1));
        host.runLine("component setOutputPath [\"/tmp/x.mp4\"]");
        host.runLine("component deleteAllPart []");
        host.runLine("component finishRecording []");
        // Now a path is set but no parts remain, so finishing fails again and the last two events
        // are both errors.
        assertEquals(List.of("onError", "onError"), types().subList(types().size() - 2, types().size()));
    }

    @Test
    public void clipsAreCountedListedAndDeleted() throws Exception {
        record(100);
        record(200);
        record(300);
        // Three clips of 100, 200 and 300 ms sum to 600.
        assertEquals(600, host.runLine("component getDuration []"));
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) host.runLine("component getVideoPathList []");
        host.runLine("component deletePart [0]");
        assertFalse(new File(paths.get(0)).exists());
        host.runLine("component deleteLastPart []");
        // After part 0 goes, the list is [paths[1], paths[2]], and deleting the last part leaves
        // only paths[1].
        assertEquals(List.of(paths.get(1)), host.runLine("component getVideoPathList []"));
        host.runLine("component deleteAllPart []");
        assertEquals(0, host.runLine("component getPartCount []"));
    }

    /**
     * Instance fields, so every test gets its own accelerometer; only the rotation test registers
     * it with the SensorManager.
     */
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private void tilt(float x, float y, float z) {
        // Delivers one accelerometer reading, gravity split over x, y and z, to every listener
        // registered with the shadow SensorManager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }

    @Test
    public void recordRotationFollowsTheDeviceAndMirrorsTheFrontCamera() throws Exception {
        // Added before the page is opened again, so the new page starts with the accelerometer
        // present.
        shadowOf(sensors).addSensor(accelerometer);
        host.openPage();
        // Gravity along negative x is expected to give 90 on the back camera and, after switching
        // to the front camera, the mirrored 270.
        tilt(-9.8f, 0, 0);
        host.runLine("component startRecording []");
        assertEquals(90, recorder().recordRotation);
        host.runLine("component cancelRecording []");
        host.runLine("component switchCamera []");
        host.runLine("component startRecording []");
        assertEquals(270, recorder().recordRotation);
        host.runLine("component cancelRecording []");
        host.runLine("component setRecordRotation [180]");
        // A reading with gravity along z alone is expected to leave the explicitly set 180
        // untouched.
        tilt(0, 0, 9.8f);
        host.runLine("component startRecording []");
        assertEquals(180, recorder().recordRotation);
    }

    @Test
    public void beautyAndFilters() throws Exception {
        host.runLine("component setBeautyLevel [60]");
        host.runLine("component setBeautyStatus [true]");
        // Only index 1 is expected to take effect: the final filter is effectDirs[1], so 29 and -1
        // must leave the earlier filter in place.
        host.runLine("component applyFilter [1]");
        host.runLine("component applyFilter [29]");
        host.runLine("component applyFilter [-1]");
        assertEquals(60, recorder().beautyLevel);
        assertTrue(recorder().beautyStatus);
        assertEquals(ASVSnapAppProxy.effectDirs[1], recorder().filter.getPath());
    }

    @Test
    public void picturesAreSavedOrSentAsJpeg() throws Exception {
        // takePicture(true) is expected to save a file and report its path, and takePhoto(false)
        // to send Base64 bytes. A JPEG starts with 0xFF 0xD8, so each result is checked against
        // one of those two bytes.
        host.runLine("component takePicture [true]");
        byte[] saved = Files.readAllBytes(new File((String) lastData()).toPath());
        host.runLine("component takePhoto [false]");
        byte[] sent = Base64.decode((String) lastData(), Base64.DEFAULT);
        assertEquals(List.of("onPictureBack", "onPictureDataBack"), types());
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, sent[1]);
    }
}
