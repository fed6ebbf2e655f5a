/*
 * Drives the module through ExampleHost the way JS calls would: permission checks answered by the
 * host, the crop screen opened and closed by click or back, and crop settings built from the
 * call's JSON. Each test starts the plug-in, opens a page and then forces the licence flag on,
 * because the local server refuses the check. Callback payloads are read back from host.received.
 */
package com.velrotor.asvsnap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.snap.crop.AliyunVideoCropActivity;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.velrotor.asvsnap.http.YamCheckManager;

import host.ExampleHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ASVSnapModuleTest {
    /**
     * The full permission names, in the order the module asks for them.
     */
    private static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO",
            READ = "android.permission.READ_EXTERNAL_STORAGE", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final ExampleHost host = new ExampleHost();

    @Before
    public void openPage() throws Exception {
        ExampleHost.start().stop();
        host.openPage();
        // Forced on after start, so the crop calls pass the licence gate.
        YamCheckManager.enable = true;
    }

    /**
     * The most recent callback payload; this fails if nothing has called back yet.
     */
    private JSONObject last() {
        return (JSONObject) host.received.get(host.received.size() - 1);
    }

    @Test
    public void permissionsAreAskedForThenAnsweredAtOnce() throws Exception {
        host.granted.addAll(Arrays.asList(CAMERA, AUDIO, READ, WRITE));
        host.runLine("module checkPermissions []");
        ShadowActivity.PermissionsRequest asked = shadowOf(host.page).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, AUDIO, READ, WRITE}, asked.requestedPermissions);
        assertEquals(0, last().getIntValue("code"));

        host.runLine("module checkPermissions []");
        assertSame(asked, shadowOf(host.page).getLastRequestedPermission());
        assertEquals(2, host.received.size());
        assertEquals(0, last().getIntValue("code"));
    }

    @Test
    public void aDeniedPermissionIsNamed() throws Exception {
        host.granted.addAll(Arrays.asList(CAMERA, READ, WRITE));
        host.runLine("module checkPermissions []");
        assertEquals(-1, last().getIntValue("code"));
        assertEquals(AUDIO, last().getString("msg"));
    }

    @Test
    public void cropScreenGivesThePathOrTheCancel() throws Exception {
        host.runLine("module startCrop [{}]");
        assertTrue(host.screen instanceof AliyunVideoCropActivity);
        assertEquals(28, host.screenRequest);
        host.runLine("host click");
        assertEquals("onCropSuccess", last().getString("type"));
        assertTrue(new File(last().getString("data")).isFile());

        host.runLine("module startCrop [{}]");
        host.runLine("host back");
        assertEquals("onCropCancel", last().getString("type"));

        host.module.onActivityResult(28, Activity.RESULT_OK, new Intent().putExtra("result_type", 4002));
        host.module.onActivityResult(27, Activity.RESULT_CANCELED, null);
        assertEquals(2, host.received.size());
    }

    @Test
    public void cropNeedsTheLicenceAndAnObject() throws Exception {
        host.runLine("module startCrop [null]");
        YamCheckManager.enable = false;
        host.runLine("module startCrop [{}]");
        assertNull(host.screen);
    }

    /**
     * Reads the settings object the crop screen was started with, then backs out so the next crop
     * starts with no screen open.
     */
    private AliyunSnapVideoParam crop(String json) throws Exception {
        host.runLine("module startCrop [" + json + "]");
        AliyunSnapVideoParam param = (AliyunSnapVideoParam) host.screen.getIntent().getSerializableExtra(AliyunVideoCropActivity.VIDEO_PARAM);
        host.runLine("host back");
        return param;
    }

    @Test
    public void cropParamFollowsTheKeys() throws Exception {
        // Replaced with a small array so the default filter list can be checked as the very same
        // array.
        ASVSnapAppProxy.effectDirs = new String[]{null, "filter/a"};
        AliyunSnapVideoParam param = crop("{\"videoQuality\":0,\"cameraType\":1,\"flashType\":\"Torch\",\"cropMode\":1,\"needRecord\":true}");
        assertEquals(VideoQuality.SSD, param.videoQuality);
        assertEquals(CameraType.FRONT, param.cameraType);
        assertEquals(FlashType.TORCH, param.flashType);
        assertEquals(VideoDisplayMode.FILL, param.cropMode);
        assertEquals(ASVSnapAppProxy.effectDirs, param.filterList);
        assertTrue(param.needRecord && !param.needClip);
        assertEquals(0, param.sortMode);

        param = crop("{\"videoQuality\":9,\"cameraType\":0,\"flashType\":\"x\",\"filterList\":[],\"needRecord\":true,\"needClip\":true,\"sortMode\":2}");
        assertEquals(VideoQuality.SD, param.videoQuality);
        assertEquals(CameraType.BACK, param.cameraType);
        assertEquals(FlashType.OFF, param.flashType);
        assertNull(param.filterList);
        assertTrue(param.needRecord && param.needClip);
        assertEquals(2, param.sortMode);
    }
}
