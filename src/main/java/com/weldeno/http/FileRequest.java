/*
 * Uploads log files in one multipart request. It builds a fresh Retrofit client with 15-second
 * connect, write and read timeouts, adds the user id, the getAdid() value and the date as text
 * parts, and attaches each of the two files that exists. It logs the server's answer or the
 * failure and returns nothing to the caller.
 */
package com.weldeno.http;

import com.weldeno.local.SdkSession;
import com.weldeno.utils.LogUtil;
import com.rallero.api.MuuApi;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileRequest {
    private static String url="https://log.example";

    public static void upLoadFile(File file, File meltFile, String date) {

        // A new client is built on every call, so no connection pool or settings are shared with
        // other requests.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS).
                writeTimeout(15000, TimeUnit.MILLISECONDS).
                readTimeout(15000, TimeUnit.MILLISECONDS).
                build();
        Retrofit retrofit=new Retrofit.Builder().baseUrl(url).client(httpClient).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).build();

        MuuApi service=retrofit.create(MuuApi.class);

        Map<String, RequestBody> map=new HashMap<>();
        // The value joins both ids; for example, user id 42 and getAdid() value abc give 42(abc).
        RequestBody userid_body=RequestBody.create(MediaType.parse("text/plain"), SdkSession.getInstance().getCurrentUserId()+"("+ SdkSession.getInstance().getAdid()+")");
        RequestBody date_body=RequestBody.create(MediaType.parse("text/plain"), date);
        map.put("userid", userid_body);
        map.put("date", date_body);

        // A missing file is left out rather than causing a failure, so the request can go out with
        // only the text parts.
        if (file.exists()){
            RequestBody logFile_body=RequestBody.create(MediaType.parse("multipart/form-dara"), file);
            map.put("file\"; filename=\"" + file.getName(), logFile_body);
        }
        if (meltFile.exists()){
            RequestBody meltFile_body=RequestBody.create(MediaType.parse("multipart/form-dara"), meltFile);
            map.put("melt_file\"; filename=\"" + meltFile.getName(), meltFile_body);
        }

        // enqueue returns at once, and the callbacks below run later, after this method has
        // returned.
        service.uploadLogFile(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // response.body() is null on non-2xx responses, so the status code is logged
                    // instead; only IOException is caught.
                    ResponseBody body = response.body();
                    LogUtil.debugLog("upLoadFile_onsuccess:"+(body != null ? body.string() : "code " + response.code()));
                } catch (IOException e) {
                    LogUtil.debugLog("upLoadFile_Exection:"+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // getMessage() may be null for some throwables; concatenation logs it
                        // as null.
                        LogUtil.debugLog("upLoadFile_Failed:"+t.getMessage());
            }
        });
    }
}
