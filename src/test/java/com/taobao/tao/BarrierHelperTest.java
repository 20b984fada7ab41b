/*
 * Checks that BarrierHelper copies a bundled patch APK into its directory when the copy is absent,
 * then hands that copy to HotPatchManager as its backdoor file.
 */
package com.taobao.tao;

import static org.junit.Assert.*;

import android.app.Application;

import com.taobao.updatecenter.hotpatch.HotPatchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BarrierHelperTest {
    @Test
    public void bundledPatchIsCopiedThenLoadedThroughBackdoor() {
        Application app = Globals.getApplication();
        File copy = new File(BarrierHelper.getDir(app), TaoPackageInfo.getVersion() + "v28.apk");
        // Deleting the copy first starts the test from the absent state, whatever an earlier run
        // left behind.
        copy.delete();
        assertFalse(BarrierHelper.isExists(app));
        // loadOnNotExists reports false here, yet the copy exists afterwards and is not empty.
        assertFalse(BarrierHelper.loadOnNotExists(app));
        assertTrue(BarrierHelper.isExists(app));
        assertTrue(copy.length() > 0);
        assertTrue(BarrierHelper.loadOnExists(app));
        assertEquals(copy, HotPatchManager.getInstance().getBackdoorFile());
    }
}
