/*
 * Keeps an area-code list cached as JSON text, both in memory and in a file under the app's files
 * directory, and opens the phone login dialog with it. init reads the file through checkCacheFile.
 * If no text was obtained, it requests the list from the server, and writeFile stores the response
 * in both places. login and bind each show an XhWhatsLoginDialog fed with the cached text; login
 * also closes the caller's dialog. clearCache removes only the file.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhWhatsLoginDialog;
import xh.sdk.tool.XhRetrofitHelper;

public class XhWhatsHelper {
    /**
     * FILE_PATH and FILE_NAME together give a path relative to getFilesDir(), resolved the same
     * way by clearCache, checkCacheFile and writeFile.
     */
    private static final String FILE_NAME = XhString.decrypt(new byte[]{}, new byte[]{});
    private static final String FILE_PATH = XhString.decrypt(new byte[]{}, new byte[]{});

    /**
     * Null until checkCacheFile or writeFile fills it; login and bind pass it as is, even before
     * init's request completes.
     */
    private String mJsonStr;

    private XhWhatsHelper() {

    }

    private static class InnerHolder {
        private static final XhWhatsHelper sInstance = new XhWhatsHelper();
    }

    public static XhWhatsHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(final Activity activity) {
        XhLogger.invoke();

        //判断区号文件是否已经存在
        if (checkCacheFile(activity)) {
            // Runs only when no cached text is available; the response refreshes both the file and
            // mJsonStr.
            XhRetrofitHelper.getInstance().service().initAreaCodeList().enqueue(new XhResponseBaseCallBack<JsonObject>() {
                @Override
                protected void processData(JsonObject response) {
                    writeFile(activity, response);
                }
            });
        }
    }

    public void login(Activity activity, XhBaseDialog mLoginDialog) {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        boolean isBind = false;
        XhWhatsLoginDialog loginDialog = new XhWhatsLoginDialog(activity, isBind);
        loginDialog.setCounter(mJsonStr);
        loginDialog.show();
        // The caller's dialog must be non-null here, unlike bind, which takes none.
        mLoginDialog.dismiss();
    }

    public void bind(Activity activity) {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        boolean isBind = true;
        XhWhatsLoginDialog loginDialog = new XhWhatsLoginDialog(activity, isBind);
        loginDialog.setCounter(mJsonStr);
        loginDialog.show();
    }

    //清除区号缓存文件
    public void clearCache(Activity activity) {
        File sFile = new File(FILE_PATH, FILE_NAME);
        File file = new File(activity.getFilesDir(), sFile.getPath());
        if (file.exists()) {
            // mJsonStr is left untouched, so dialogs keep the list already in memory.
            boolean delete = file.delete();
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + delete);
        }
    }

    /**
     * 检查区号文件是否已经存在
     */
    private boolean checkCacheFile(Context context) {
        XhLogger.invoke();
        File sFile = new File(FILE_PATH, FILE_NAME);
        File file = new File(context.getFilesDir(), sFile.getPath());

        if (file.exists()) {//区号文件存在
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                XhLogger.invoke();
                String line;
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so the lines are joined with nothing between them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                mJsonStr = sb.toString();
            } catch (Exception e) {
                XhLogger.invoke();
                //文件读取异常，删除文件，重新请求
                boolean delete = file.delete();
                XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + delete);
            }
        }

        // True means a server request is needed; a value kept from an earlier call also counts,
        // since mJsonStr is a field.
        return TextUtils.isEmpty(mJsonStr);
    }

    /**
     * 写入区号文件
     */
    private void writeFile(Context context, JsonObject response) {
        File sFile = new File(FILE_PATH, FILE_NAME);
        File file = new File(context.getFilesDir(), sFile.getPath());
        // The directories are created first, because FileWriter fails when the parent directory is
        // missing.
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            boolean mkDir = parentDir.mkdirs();
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + mkDir);
        }

        String jsonStr = CommonUtils.sGson.toJson(response);
        // Set before writing, so the in-memory list is usable even if the file write fails.
        mJsonStr = jsonStr;

        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + response);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            int strLen = jsonStr.length();
            int size = 1024;
            // Writes in 1024-character chunks; a 2500-character string goes out as 1024, 1024 and
            // 452.
            for (int i = 0; i < strLen; i += size) {
                writer.write(jsonStr.substring(i, Math.min(i + size, strLen)));
            }
            writer.flush();
        } catch (Exception e) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    private void logD(String from) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + from);
    }
}
