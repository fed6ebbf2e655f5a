/*
 * Checks the plug-in's start-up: the module and view are registered under their names, the bundled
 * filter folders are copied to the cache, and the effect list is built from them. It also checks
 * that the refused licence check turns YamCheckManager.enable off.
 */
package com.velrotor.asvsnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aliyun.common.utils.StorageUtils;
import com.taobao.weex.WXSDKEngine;
import com.velrotor.asvsnap.http.YamCheckManager;
import com.velrotor.asvsnap.recorder.AliSVideoRecorderComponent;

import host.ExampleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ASVSnapAppProxyTest {
    @Test
    public void startRegistersCopiesFiltersAndTakesTheRefusedCheck() throws Exception {
        // Set true first, so the final assertion shows the refusal cleared it.
        YamCheckManager.enable = true;
        ExampleHost.start().stop();
        // The check's answer can take effect after start returns, hence this extra wait.
        ExampleHost.loopUntil(() -> !YamCheckManager.enable, 5000);

        assertEquals(ASVSnapModule.class, WXSDKEngine.modules.get("ASV-Recorder"));
        assertEquals(AliSVideoRecorderComponent.class, WXSDKEngine.components.get("asv_recorder_view"));
        File filter = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "AliyunDemo/filter");
        assertEquals(28, filter.list().length);
        assertTrue(new File(filter, "马赛克/icon.png").length() > 0);
        // One entry more than the 28 copied folders: the first is null and the next points into
        // the copied filter folder.
        assertEquals(29, ASVSnapAppProxy.effectDirs.length);
        assertNull(ASVSnapAppProxy.effectDirs[0]);
        assertTrue(ASVSnapAppProxy.effectDirs[1].endsWith("filter/柔柔"));
        assertFalse(YamCheckManager.enable);
    }
}
