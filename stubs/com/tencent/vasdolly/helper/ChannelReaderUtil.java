// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil: reads the channel written
// into the installed APK (here: its ZIP comment). This build writes none, so it finds none (null),
// as on an APK without one.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
