/*
 * Exposes a React Native module named JsExecutor, through which JS creates extra script executors,
 * calls methods in them and removes them. createExecutor turns file: URIs into plain paths and
 * hands the rest to a new thread. That thread first downloads http(s) bundles into the cache
 * directory, then builds a JSCImpl and registers it with JSCManager. It answers the callback with
 * true and the executor id, or false and a message. executeMethod and removeExecutor look the
 * executor up by that id in JSCManager.
 */
package com.mivaro.sdk.js_executor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsExecutorModule extends ReactContextBaseJavaModule {
    private static final String TAG = JsExecutorModule.class.getName();
    /**
     * Optional; when null, JSCImpl falls back to its own JSC executor factory.
     */
    private JavaScriptExecutorFactory mJavaScriptExecutorFactory;

    public JsExecutorModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public JsExecutorModule(@NonNull ReactApplicationContext reactContext, JavaScriptExecutorFactory javaScriptExecutorFactory) {
        super(reactContext);
        mJavaScriptExecutorFactory = javaScriptExecutorFactory;
    }

    @NonNull
    @Override
    public String getName() {
        return "JsExecutor";
    }

    @ReactMethod
    public void createExecutor(String fileName, String initProps, final Callback callback) {
        ReactApplicationContext context = getReactApplicationContext();
        if(!TextUtils.isEmpty(fileName)){
            if (fileName.startsWith("file:///")){
                fileName = fileName.substring(7);
            }else if(fileName.startsWith("file://")){
                fileName = fileName.substring(6);
            }else if(fileName.startsWith("file:/")){
                fileName = fileName.substring(5);
            }else if(fileName.startsWith("file:")){
                fileName = File.separator + fileName.substring(5);
            }
        }
        // Download and bridge start-up run on a new thread, so this method returns at once and the
        // callback is invoked later from that thread.
        new Thread(new CreateExecutorRunnable(context, fileName, initProps, mJavaScriptExecutorFactory, callback)).start();
    }

    @ReactMethod
    public void executeMethod(String executorId, String module, String method, final Callback callback) {
        JSCManager.Executor executor = JSCManager.getInstance().getExecutor(executorId);
        // The jsc check covers an executor whose close has already cleared it.
        if (executor != null && executor.jsc != null) {
            Log.d(TAG, "execute threadName:  " + Thread.currentThread().getName());

            executor.jsc.executeMethod(module, method, new ExecuteCallback() {
                @Override
                public void executeSuccess(String data) {
                    Log.d(TAG, "jsc execute onSuccess threadName:  " + Thread.currentThread().getName());
                    // Success reports true with the returned string; failure reports false with
                    // the error message.
                    callback.invoke(true, data);
                }

                @Override
                public void executeFail(String error) {
                    Log.d(TAG, "jsc execute onFailure threadName:  " + Thread.currentThread().getName());
                    callback.invoke(false, error);
                }
            });
        } else {
            // Only this path passes a third argument, "destroyed", which sets a missing executor
            // apart from a failed call.
            callback.invoke(false, "jsContext is destroyed", "destroyed");
        }
    }

    @ReactMethod
    public void removeExecutor(String executorId) {
        JSCManager manager = JSCManager.getInstance();
        // An id whose context has been collected yields null here, and JSCManager then cleans that
        // executor up itself.
        JSCManager.Executor executor = manager.getExecutor(executorId);
        if (executor != null) {
            Log.d(TAG, "jsc remove: thread is: " + Thread.currentThread().getName() + ", id is " + executorId);
            executor.close();
            manager.removeExecutor(executor);
        }
    }

    public static class CreateExecutorRunnable implements Runnable{

        private final ReactApplicationContext reactApplicationContext;
        /**
         * Not final because downloadFile replaces the URL with the local cache path it saves to.
         */
        private String fileName;
        private final String initProps;
        private JavaScriptExecutorFactory mJavaScriptExecutorFactory;
        private final Callback callback;
        public CreateExecutorRunnable(ReactApplicationContext context, String fileName, String initProps,
                                       JavaScriptExecutorFactory javaScriptExecutorFactory, final Callback callback) {
            this.reactApplicationContext = context;
            this.fileName = fileName;
            this.initProps = initProps;
            mJavaScriptExecutorFactory = javaScriptExecutorFactory;
            this.callback = callback;
        }

        private boolean downloadFile(){
            try {
                String url = fileName;
                // This is the app cache directory, created when missing.
                File logFile = new File(reactApplicationContext.getCacheDir().getAbsolutePath());
                if (!logFile.exists()){
                    logFile.mkdirs();
                }
                // Named by the MD5 hex of the URL plus ".jx", so the same URL always maps to the
                // same cache file and a new download replaces the old one.
                File saveFile = new File(logFile.getAbsolutePath() + File.separator + getMD5Str(url) + ".jx");
                // Switched to the cache path before the request, so a failed download also leaves
                // it pointing there; run does not load it in that case.
                fileName = saveFile.getAbsolutePath();
                if (!saveFile.exists()){
                    saveFile.createNewFile();
                }
                OkHttpClient okHttpClient = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                Request request = requestBuilder.url(url).build();
                Call call = okHttpClient.newCall(request);
                // Blocking call, made on the thread started by createExecutor.
                Response response = call.execute();
                // A response that is not successful is closed and reported as failure; any
                // exception, including I/O errors, also returns false.
                if (!response.isSuccessful()) {
                    response.close();
                    return false;
                }
                ResponseBody responseBody = response.body();
                String responseString = null;
                if(responseBody != null){
                    responseString = responseBody.string();
                }
                // The writer replaces any earlier contents of the cache file.
                try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(saveFile))) {
                    bufferedWriter.write(responseString);
                    bufferedWriter.flush();
                }
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }

        private String getMD5Str(String str) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(str.getBytes(), 0, str.length());
            } catch (NoSuchAlgorithmException e) {
                // Returns null when MD5 is unavailable, which names the cache file "null.jx".
                return null;
            }
            byte[] byteArray = messageDigest.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte value : byteArray) {
                // Rebuilds the byte's unsigned value, 0 to 255: a byte of -1 gives 127 + 128 =
                // 255, written "ff". Values below 16 get a leading zero so each byte yields two
                // hex digits, 32 characters in all.
                int temp = (value & 0x7F) + (value < 0 ? 0x80 : 0);
                md5StrBuff.append(temp < 0x10 ? "0" : "").append(Integer.toHexString(temp).toLowerCase());
            }
            return md5StrBuff.toString();
        }

        @Override
        public void run() {
            boolean isDownloadFile = true;
            if(fileName.startsWith("http://") || fileName.startsWith("https://")){
                isDownloadFile = downloadFile();
            }
            if(isDownloadFile) {
                JSCManager.Executor executor = new JSCManager.Executor(reactApplicationContext);
                try {
                    executor.jsc = new JSCImpl();
                    executor.jsc.createExecutor(reactApplicationContext, fileName, initProps, mJavaScriptExecutorFactory);
                    // The executor is added to JSCManager before its id is handed to JS, and only
                    // once its bundle has run.
                    if(executor.jsc.isReady()){
                        JSCManager.getInstance().addExecutor(executor);
                        callback.invoke(true, executor.jsc.getId());
                    }else{
                        // On failure the half-built executor is closed so its bridge is destroyed
                        // before the failure is reported.
                        executor.close();
                        callback.invoke(false, "failed to load jx");
                    }

                } catch (Exception e) {
                    executor.close();
                    callback.invoke(false, "failed to load jx:" + e.getMessage());
                }
            }else{
                callback.invoke(false, "failed to download jx");
            }
        }
    }
}
