package xh.sdk.base.tool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;

public class FileUtils {

    /**
     * 根据文件名读取assets中的文件内容
     */
    public static String readFileFromAssets(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = AppGlobals.getApplication().getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            XhLogger.e(fileName);
        }
        return stringBuilder.toString();
    }
}
