/*
 * Manages a patch file, named from the app version name plus "v28.apk", in the app's external
 * downloads directory. isExists reports whether that file is present, loadOnNotExists copies the
 * bundled raw resource there when it is missing, and loadOnExists passes the file name to
 * HotPatchManager's backdoor with a silent-mode option. All paths are built through getDir, so
 * every method looks in the same place. The public methods catch their exceptions, log them and
 * report through their boolean result instead of throwing.
 */
package com.taobao.tao;

import android.app.Application;
import android.os.Environment;
import android.taobao.util.TaoLog;

import com.taobao.tao.util.TaoHelper;
import com.taobao.taobaocompat.R;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * hurdle辅助类
 * 
 *
 */
public class BarrierHelper {
    private static final String TAG = "BarrierHelper";

    private static final String APK = "v28.apk";

    public static String getDir(Application app) {
        // 注意,这个sdcard必须是可写的，否则请使用/data/data/...
        File download = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so
        // getAbsolutePath then throws; the callers' catch blocks turn that into a logged failure.
        // The trailing separator makes the result usable as a plain path prefix.
        return download.getAbsolutePath() + File.separator;
    }

    public static boolean isExists(Application app){
        try {
            // For a version name "1.0", the file looked for is "1.0v28.apk".
            String fileName = TaoHelper.getVersionName()+APK;
            File dexFile = new File(getDir(app), fileName);
            if (!dexFile.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.toString());
            return false;
        }
    }

    public static boolean loadOnExists(Application app) {
        try {
            String fileName = TaoHelper.getVersionName()+APK;

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("hurdle_silent_mode", true);

            // Only the bare file name is passed, not the directory, and the file's presence is not
            // checked here; true means only that backdoor did not throw.
            HotPatchManager.getInstance().backdoor(app, fileName, map);
            return true;
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.toString());
            return false;
        }
    }

    /**
     * copy the bundled patch apk to the download dir if it is missing
     * @param app
     * @return always false
     */
    public static boolean loadOnNotExists(Application app){
        try {
            String fileName = TaoHelper.getVersionName()+APK;
            File dexFile = new File(getDir(app), fileName);
            if (!dexFile.exists()) {
                // fetchAssetFile reports failure by returning null rather than throwing, and that
                // result is ignored here.
                fetchAssetFile(app, fileName);
            }
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.toString());
        }

        // The result is false even after a successful copy, so callers must use isExists to learn
        // whether the file is now present.
        return false;
    }



    /**
     * copy the raw resource taobao_barrier into the download dir
     * 
     * @param app
     * @param fileName
     * @return the written file, or null on failure
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static File fetchAssetFile(Application app, String fileName) throws FileNotFoundException,
                                                                        IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = app.getResources().openRawResource(R.raw.taobao_barrier);
            File file = new File(getDir(app), fileName);
            outputStream = new FileOutputStream(file);

            byte[] buffers = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read into the 1024-byte buffer.
            while ((length = inputStream.read(buffers)) > 0) {
                outputStream.write(buffers, 0, length);
            }
            outputStream.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file would pass isExists, so it is removed.
            new File(getDir(app), fileName).delete();
            // Copy errors are absorbed here, so null is the caller's only sign of failure.
            return null;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
