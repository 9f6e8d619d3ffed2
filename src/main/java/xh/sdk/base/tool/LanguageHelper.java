package xh.sdk.base.tool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

import xh.sdk.base.XhString;
import xh.sdk.common.base.XhLogger;

public class LanguageHelper {
    private static final String  LANGUAGE_VERSION_KEY=XhString.decrypt("", "");
    private static final String FILE_NAME = XhString.decrypt("", "");
    private static final String FILE_PATH = XhString.decrypt("", "");
    private static String sDefLanguage = XhString.decrypt("", "");
    private String mLangeAreaTag;

    private JsonObject mLangeJson;

    private static class InnerHolder {
        private static final LanguageHelper sInstance = new LanguageHelper();
    }

    public static LanguageHelper getInstance() {
        return LanguageHelper.InnerHolder.sInstance;
    }

    public void setDefLanguage(String defLanguage) {
        sDefLanguage = defLanguage;
    }

    public boolean checkCacheFile(Context context, String newLanVersion) {
        XhLogger.invoke();
        String curLanVersion = SpHelper.getInstance().getStringValue(LANGUAGE_VERSION_KEY);
        boolean isWriteFile = !curLanVersion.equals(newLanVersion);
        if (!isWriteFile) {
            // 读取
            File file = new File(FILE_PATH, FILE_NAME);
            File newFile = new File(context.getFilesDir(), file.getPath());
            if (newFile.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(newFile))) {
                    XhLogger.invoke();
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    mLangeJson = CommonUtils.sGson.fromJson(stringBuilder.toString(), JsonObject.class);
                } catch (Exception e) {
                    XhLogger.invoke();
                    boolean delete = newFile.delete();
                    XhLogger.e(XhString.decrypt("", "") + delete);
                    return true;
                }
            }
        }
        return isWriteFile;
    }

    public void upCacheFile(Context context, JsonObject contentObj, String newLanVersion) {
        XhLogger.invoke();
        File file = new File(FILE_PATH, FILE_NAME);
        File newFile = new File(context.getFilesDir(), file.getPath());
        File pFile = newFile.getParentFile();
        if (pFile != null && !pFile.exists()) {
            boolean mkdirs = pFile.mkdirs();
            XhLogger.d(XhString.decrypt("", "")
                + mkdirs);
        }

        // set new json
        mLangeJson = contentObj;

        String json = CommonUtils.sGson.toJson(contentObj);
        XhLogger.d(XhString.decrypt("", "")
            + contentObj);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(newFile))) {
            // 分块写入
            int chunkSize = 1024; // 每块的大小
            int startIndex = 0;
            int strLength = json.length();
            while (startIndex < strLength) {
                int endIndex = Math.min(startIndex + chunkSize, strLength);
                String chunk = json.substring(startIndex, endIndex);
                writer.write(chunk);
                startIndex = endIndex;
            }
            writer.flush();
            SpHelper.getInstance().putStringValue(LANGUAGE_VERSION_KEY,newLanVersion);
        } catch (Exception e) {
            XhLogger.e(XhString.decrypt("", "") + e.getMessage());
        }
    }

    public String getString(String key) {
        return getString(key, mLangeAreaTag);
    }

    private String getString(String key, String langeAreaTag) {
        if (mLangeJson == null) {
            initDefault();
        }
        String v;
        if (mLangeJson != null && mLangeJson.has(key)) {
            JsonObject jsonObject = mLangeJson.getAsJsonObject(key);
            if (jsonObject != null) {
                String lang = langeAreaTag;
                if (!jsonObject.has(langeAreaTag)) {
                    if (jsonObject.has(sDefLanguage)) {
                        lang = sDefLanguage;
                    } else {
                        lang = XhString.decrypt("", "");
                    }
                }
                v = jsonObject.get(lang).getAsString();
            } else {
                v = "";
            }

        } else {
            v = "";
        }

        if (TextUtils.isEmpty(v)) {
            XhLogger.e(
                    XhString.decrypt("", "")
                            + key);
        } else {
            return v;
        }
        return key;
    }

    private LanguageHelper() {
        mLangeAreaTag = DevicesCacheHelper.getInstance().language;
        mLangeAreaTag = mLangeAreaTag.toLowerCase(Locale.ROOT);
    }

    private void initDefault() {
        String content = FileUtils.readFileFromAssets(FILE_NAME);
        mLangeJson = CommonUtils.sGson.fromJson(content, JsonObject.class);
    }
}
