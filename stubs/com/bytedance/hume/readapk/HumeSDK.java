// Stand-in for HumeSDK's com.bytedance.hume.readapk.HumeSDK: reads the channel written into the
// installed APK (here: its ZIP comment). This build writes none, so it finds "" as on an APK
// without one.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class HumeSDK {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
