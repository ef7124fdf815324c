/*
 * Keeps one shared object whose debug flag is read once, when it is built, from whether a marker
 * file exists on disk. Callers reach it through getInstance and may later override the flag with
 * setDebugMode.
 */
package com.tornerel.tax.td.common.util;

import android.content.Context;
import android.os.Environment;

import com.tornerel.tax.api.TorneRelAds;

import java.io.File;

public class TaxDataManager {
    /**
     * Volatile lets double-checked locking in getInstance hand other threads a fully built object.
     */
    public static volatile TaxDataManager instance;

    public Context context;

    public boolean debugMode;

    public TaxDataManager() {
        // Must be set before checkDebugMode runs, since that method's cache-directory branch reads
        // context.
        context = TorneRelAds.getContext();
        // The file check happens only here, so adding or deleting the file later changes nothing
        // until setDebugMode is called.
        debugMode = checkDebugMode();
    }

    public static TaxDataManager getInstance() {
        if (instance == null) {
            synchronized (TaxDataManager.class) {
                if (instance == null) {
                    instance = new TaxDataManager();
                }
            }
        }
        return instance;
    }

    // Debug mode is on when a flag file exists in the Downloads folder (or the cache dir if external storage is unavailable)
    public boolean checkDebugMode() {
        String filename = "tp_debug_mode.flag";
        String savePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            savePath = context.getCacheDir().getPath();
        }
        File flagFile = new File(savePath + File.separator + filename);
        return flagFile.exists();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
