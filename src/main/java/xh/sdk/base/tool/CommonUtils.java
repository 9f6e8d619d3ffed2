package xh.sdk.base.tool;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import xh.sdk.base.XhString;
import xh.sdk.common.base.XhLogger;

public class CommonUtils {
    public static Gson sGson = new GsonBuilder().setLenient().create();
    private static final String SALT = XhString.decrypt("",
            "");

    /**
     * 根据JsonObject数据生成签名
     */
    public static String genSign(JsonObject jsonObject) {
        if (jsonObject.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<String> strSet = jsonObject.keySet();
        List<String> keyList = new ArrayList<>(strSet);
        Collections.sort(keyList);
        for (int i = 0; i < jsonObject.size(); i++) {
            String key = keyList.get(i);
            String val = jsonObject.get(key).getAsString();
            if (!TextUtils.isEmpty(val)) {
                if (i > 0) {
                    sb.append(XhString.decrypt("", ""));
                }
                sb.append(key).append(XhString.decrypt("", "")).append(val);
            }
        }
        sb.append(SALT);
        return encryptionMd5(sb.toString().toLowerCase(Locale.ROOT));
    }

    /**
     * 根据map数据生成签名
     */
    public static String genSign(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<String> strSet = map.keySet();
        List<String> keyList = new ArrayList<>(strSet);
        Collections.sort(keyList);
        for (int i = 0; i < map.size(); i++) {
            String key = keyList.get(i);
            String val = map.get(key);
            if (!TextUtils.isEmpty(val)) {
                if (i > 0) {
                    sb.append(XhString.decrypt("", ""));
                }
                sb.append(key).append(XhString.decrypt("", "")).append(val);
            }
        }
        sb.append(SALT);
        return encryptionMd5(sb.toString().toLowerCase(Locale.ROOT));
    }

    /**
     * MD5加密
     */
    public static String encryptionMd5(String text) {
        String reStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(XhString.decrypt("", ""));
            digest.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] md5Bytes = digest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte md5Byte : md5Bytes) {
                int r = md5Byte;
                // 转为无符号值
                if (md5Byte < 0) {
                    r += 256;
                }
                if (r < 16) {
                    stringBuilder.append(XhString.decrypt("", ""));
                }
                stringBuilder.append(Integer.toHexString(r));
            }
            reStr = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    /**
     * 下载图片
     *
     * @param imgUrl  图片地址
     * @param saveDir 本地保存路径
     */
    public static void downloadImage(String imgUrl, String saveDir) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        String fileName = imgUrl.substring(imgUrl.lastIndexOf(XhString.decrypt("", "")) + 1);
        okHttpDownloadFile(imgUrl, saveDir, fileName);
    }

    /**
     * 使用OkHttp下载文件
     *
     * @param url           下载链接
     * @param localPath     本地保存路径
     * @param localFileName 本地保存文件名
     */
    public static void okHttpDownloadFile(String url, String localPath, String localFileName) {
        File noCompleteFile = new File(localPath, localFileName + XhString.decrypt("", ""));
        String uniqueFileName = url.hashCode() + localFileName;
        File completeFile = new File(localPath, uniqueFileName);
        if (completeFile.exists()) {
            XhLogger.d(XhString.decrypt("", "") + completeFile.getPath());
            return;
        }
        if (!noCompleteFile.exists()) {
            try {
                noCompleteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                noCompleteFile.delete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    noCompleteFile.delete();
                    return;
                }
                BufferedSink sink = Okio.buffer(Okio.sink(noCompleteFile));
                if (response.body() != null) {
                    sink.writeAll(response.body().source());
                }
                sink.close();
                noCompleteFile.renameTo(completeFile);
                sink.close();
                SpHelper.getInstance().putFullImgPath(completeFile.getPath());
                XhLogger.d(XhString.decrypt("", "")
                        + completeFile.getPath());
            }
        });
    }
}
