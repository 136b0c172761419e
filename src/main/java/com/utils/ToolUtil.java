/*
 * Builds folders under the app's folder on external storage, after first checking that the storage
 * is mounted.
 */
package com.utils;

import android.os.Environment;

import java.io.File;

public class ToolUtil {

    /**
     * The app's folder on external storage.
     */
    private static final String APP_FOLDER = "fishing";

    /**
     * The sub folder under the app's folder on external storage, created, as a path ending in "/";
     * null when external storage is not mounted.
     */
    public static String getAppSdcardDateFolder(String subFolder) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // For subFolder "img" this is the external storage root followed by fishing/img.
        File folder = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/" + subFolder);
        // mkdirs returns false when the folder already exists, and the path is returned in either
        // case.
        folder.mkdirs();
        return folder.getAbsolutePath() + "/";
    }
}
