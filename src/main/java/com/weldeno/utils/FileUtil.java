/*
 * Keeps the SDK's files in the app's external files directory, or in the internal files directory
 * when that is not available. It appends time-stamped lines to a log file, and saves and reads the
 * device id in a second file.
 */
package com.weldeno.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's files on the device: its log and the saved device id.
 */
public class FileUtil {
    /**
     * Appended to and never cleared by this class, so it only grows.
     */
    private static final String LOG_FILE = "muu_sdk_log.txt";
    /**
     * Holds the device id as raw UTF-8 text with no newline.
     */
    private static final String DEVICE_FILE = "muu_device_no";

    /**
     * Appends one time-stamped line to the SDK log file.
     */
    public static synchronized void saveLogToDevice(Context context, String log) {
        // The time is taken before the file is opened, so each line carries the moment of the
        // call.
        String time = TimeUtils.getTimeString2();
        // The true flag opens the file for appending; synchronized on the class keeps lines from
        // two threads from interleaving.
        try (FileOutputStream out = new FileOutputStream(new File(dir(context), LOG_FILE), true)) {
            out.write((time + " " + log + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.errorLog("saveLogToDevice:" + e.getMessage());
        }
    }

    /**
     * The saved device id, or null when none has been saved.
     */
    public static String readDeviceFile(Context context) {
        File file = new File(dir(context), DEVICE_FILE);
        // A missing file means no id has been saved yet; a read error also gives null.
        if (!file.exists()) {
            return null;
        }
        try {
            // The whole file is returned untrimmed, exactly as saveDeviceFilePath wrote it.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.errorLog("readDeviceFile:" + e.getMessage());
            return null;
        }
    }

    /**
     * Overwrites any earlier id; a null deviceNo throws before any bytes are written.
     */
    public static void saveDeviceFilePath(Context context, String deviceNo) {
        try (FileOutputStream out = new FileOutputStream(new File(dir(context), DEVICE_FILE))) {
            out.write(deviceNo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.errorLog("saveDeviceFilePath:" + e.getMessage());
        }
    }

    private static File dir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // directory keeps every read and write working.
        return dir != null ? dir : context.getFilesDir();
    }
}
