/*
 * Uploads a file's contents or a byte array to a pre-signed URL with an HTTP PUT. Both upload
 * overloads share one OkHttp client that the static initializer builds once. That client logs each
 * exchange through LogUtil.i, bypasses any proxy, and blocks each call until the server answers or
 * a timeout fires.
 */
package android.dreame.module.util;

import android.dreame.module.LocalApplication;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class FileUploadUtils {
    private static OkHttpClient mOkHttpClient;

    private static final long DEFAULT_TIMEOUT = 10000;

    static {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            LogUtil.i("Lumenapp okhttp", message);
        });
        HttpLoggingInterceptor.Level logLevel;
        // The flag is read once, when the class initializes, so changing it later does not change
        // the level. BODY logs full payloads; BASIC logs only request and response lines.
        if (LocalApplication.isLogHttpBODY) {
            logLevel = HttpLoggingInterceptor.Level.BODY;
        } else {
            logLevel = HttpLoggingInterceptor.Level.BASIC;
        }

        httpLoggingInterceptor.setLevel(logLevel);
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)//10秒
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    public static Response upload(String preSignedUrl, String objectKey, File file) throws Exception {
        // A null media type means the body adds no Content-Type header; the file is read when the
        // request is written.
        RequestBody body = RequestBody.create(file, null);

        Request request = new Request.Builder()
                .url(preSignedUrl)
                .put(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // execute() blocks the calling thread and returns a Response for any HTTP status, error
        // codes included, and the caller must close it. Network failures and timeouts throw
        // instead.
        Response response = call.execute();

        return response;
    }

    public static Response upload(String preSignedUrl, String objectKey, byte[] fileBytes) throws Exception {
        RequestBody body = RequestBody.create(fileBytes, null);

        Request request = new Request.Builder()
                .url(preSignedUrl)
                .put(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        Response response = call.execute();

        return response;
    }
}
