/*
 * Writes a byte array to a file under the app's external Downloads directory and handles the
 * write-external-storage permission around it. saveTextFile first checks that storage is mounted,
 * then checks the permission. When the permission is missing it starts a request and returns null,
 * so the caller must retry after the permission result arrives. The permission helpers can also be
 * called on their own from an activity or fragment.
 */
package pt.LanreTra.imc_inf.utils.files;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Request code passed with every permission request here; match it in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_CODE = 1;

    public static File saveTextFile(Activity activity, String filename, byte[] data) {
        return saveTextFile(activity, null, filename, data);
    }

    public static File saveTextFile(Activity activity, String subDirectory, String filename, byte[] data) {
        // Returns null when external storage is not mounted, before the permission is checked.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        if (!hasPermission(activity)) {
            requestPermission(activity);
            return null;
        }
        File rootDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (subDirectory != null) {
            // The subdirectory path is built by joining strings, and mkdir below creates only this
            // last level.
            rootDir = new File(rootDir.getAbsolutePath() + "/" + subDirectory + "/");
        }
        // The result of mkdir is ignored; it returns false when the directory already exists.
        rootDir.mkdir();

        File newFile = new File(rootDir, filename);
        try (FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
            fileOutputStream.write(data); //TXT FILE
        } catch (IOException e) {
            // On failure the stack trace is printed and the same File is still returned, so a
            // non-null result does not prove the write succeeded.
            e.printStackTrace();
        }

        return newFile;
    }

    public static boolean hasPermission(Activity c) {
        // Below API 23 this permission is granted at install time, so it is treated as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
    }

    public static void requestPermission(Fragment frag) {
        frag.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_CODE);
    }
}
