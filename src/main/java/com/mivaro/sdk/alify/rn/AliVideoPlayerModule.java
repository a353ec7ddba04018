/*
 * Bridges JavaScript calls to a single AliVideoPlayer that native code installs through
 * setAliVideoPlayer, which destroys any player already held. The playback and intercom methods
 * forward to that player and do nothing when none is set, while the snapshot and recording methods
 * answer through a callback, answering false at once if no player is set. Snapshot and recording
 * work runs on the RxJava io scheduler, and the recordingFile field carries the output file from
 * startRecord to stopRecord, so stopRecord only returns a video after a startRecord whose file
 * still exists. The player is destroyed by destroy() or when the React instance is torn down.
 */
package com.mivaro.sdk.alify.rn;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivaro.sdk.alify.AliFySdk;
import com.mivaro.sdk.alify.FileThumbnailUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = AliVideoPlayerModule.MODULE_NAME)
public class AliVideoPlayerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    public static final String MODULE_NAME = "AliVideoPlayerModule";
    public static final String PREFIX = "com.mivaro.sdk";
    private static final String TAG = "AliVideoPlayerModule";
    private static final String SUFFIX_MP4 = ".mp4";
    private static final String SUFFIX_JPG = ".jpg";

    /**
     * Directory under the app's private files dir where snapshots and recordings are written, each
     * named by the current time in milliseconds, such as "<millis>.jpg".
     */
    private final String CACHE_PATH;
    private AliVideoPlayer aliVideoPlayer;

    /**
     * Set by startRecord on a background thread and read by stopRecord; it is cleared only after a
     * recording produced a usable thumbnail or duration, so a failed stop leaves it in place.
     */
    private File recordingFile = null;

    public AliVideoPlayerModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        CACHE_PATH = reactContext.getFilesDir() + File.separator
                + File.separator + "plugin_cache" + File.separator
                + "cache" + File.separator;
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exposes PREFIX to JavaScript as the constant "prefix"; the map is sized for that one
        // entry.
        final Map<String, Object> constants = new HashMap<>(1);
        constants.put("prefix", PREFIX);
        return constants;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Releasing before the superclass teardown frees the player once JavaScript can no longer
        // call this module.
        releasePlayer();
        super.onCatalystInstanceDestroy();
    }

    /**
     * Destroys the held player and nulls the field, so repeated calls and later forwarding methods
     * become no-ops.
     */
    private void releasePlayer() {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.onDestroy();
            aliVideoPlayer = null;
        }
    }

    @ReactMethod
    public void getRegionId(Promise promise) {
        promise.resolve(AliFySdk.getInstance().getRegionId());
    }

    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(int count) {

    }

    @ReactMethod
    public void destroy() {
        releasePlayer();
    }

    /**
     * The module owns the player from here on: a later set, destroy() or React teardown calls its
     * onDestroy.
     */
    public void setAliVideoPlayer(AliVideoPlayer aliVideoPlayer) {
        releasePlayer();
        this.aliVideoPlayer = aliVideoPlayer;
    }

    @ReactMethod
    public void setReconnectCount(int reconnectCount) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.setReconnectCount(reconnectCount);
        }
    }

    //播放参数
    @ReactMethod
    public void startPlay(String url) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.startPlay(url);
        }
    }

    @ReactMethod
    public void setPlayerMute(boolean isOn) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.setPlayerMute(isOn);
        }
    }

    @ReactMethod
    public void stopPreview() {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.stopPreview();
        }
    }

    @ReactMethod
    public void setVolume(float volume) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.setVolume(volume);
        }
    }

    @ReactMethod
    public void startPreview(String url) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.startPreview(url);
        }
    }

    @ReactMethod
    public void snapShot(Callback callback) {
        if (aliVideoPlayer != null) {
            // Captured so the background work uses the player present at call time even if the
            // field is replaced or released meanwhile.
            final AliVideoPlayer player = aliVideoPlayer;
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .subscribe(integer -> {
                        File snapShotFile = new File(CACHE_PATH, System.currentTimeMillis() + SUFFIX_JPG);
                        boolean snapShot =
                                player.snapShot(snapShotFile);
                        AliFySdk.getInstance().printLog("snapShot 截图, result:" + snapShot + ",path:" + snapShotFile.getPath());
                        // Runs on the io thread; the path is returned even when the snapshot
                        // reports false.
                        callback.invoke(snapShot, snapShotFile.getPath());
                    }, e -> {
                        // Any exception in the work above still produces one callback with false
                        // and an empty path, since a React Native callback may be invoked only
                        // once.
                        AliFySdk.getInstance().printLog("snapShot error:" + e.toString());
                        callback.invoke(false, "");
                    });
        } else {
            callback.invoke(false, "");
        }
    }

    @ReactMethod
    public void startRecord(Callback callback) {
        if (aliVideoPlayer != null) {
            final AliVideoPlayer player = aliVideoPlayer;
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .subscribe(integer -> {
                        // Stored in the shared field so stopRecord can find the file that this
                        // recording writes to.
                        recordingFile = new File(CACHE_PATH, System.currentTimeMillis() + SUFFIX_MP4);
                        boolean result = player.startRecording(recordingFile);
                        AliFySdk.getInstance().printLog("startRecord 开始录制, result:" + result + ",path:" + recordingFile.getPath());
                        callback.invoke(result, recordingFile.getPath());
                    }, e -> {
                        AliFySdk.getInstance().printLog("startRecord error:" + e.toString());
                        // Failure reports only false, with no path argument, unlike snapShot.
                        callback.invoke(false);
                    });
        } else {
            callback.invoke(false);
        }

    }

    @ReactMethod
    public void stopRecord(Callback callback) {
        if (aliVideoPlayer != null) {
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .subscribe(integer -> {
                                boolean result = aliVideoPlayer.stopRecording();
                                // When the player reports a failed stop, JavaScript gets a single
                                // false argument without a map.
                                if (result) {
                                    WritableMap map = Arguments.createMap();
                                    // A successful stop with no file, or a missing file, flips the
                                    // result to false and returns an empty map.
                                    if (recordingFile != null && recordingFile.exists()) {
                                        int videoWidth = aliVideoPlayer.getLivePlayer().getVideoWidth();
                                        int videoHeight = aliVideoPlayer.getLivePlayer().getVideoHeight();
                                        // The pair's first value is used as the thumbnail path and
                                        // its second as the duration, with the live player's video
                                        // size passed in.
                                        Pair<String, Long> pair = FileThumbnailUtils.extractedThumbnail(recordingFile, videoWidth, videoHeight);
                                        String thumbnailPath = pair.first;
                                        long duration = pair.second;
                                        // Fails only when both are missing: duration 0 with a
                                        // thumbnail path still succeeds, as does a duration of
                                        // 3000 with a null path.
                                        if (duration <= 0 && (thumbnailPath == null || thumbnailPath.length() == 0)) {
                                            AliFySdk.getInstance().printLog("stopRecord 录制异常, thumb fail");
                                            callback.invoke(false, map);
                                            return;
                                        }
                                        map.putString("thumbPath", thumbnailPath);
                                        map.putString("videoPath", recordingFile.getPath());
                                        // Narrowed to int for the bridge map; the unit is whatever
                                        // the thumbnail helper returns.
                                        map.putInt("duration", (int) duration);
                                        // Cleared only on success, so a stop after an early return
                                        // above still sees the same file.
                                        recordingFile = null;
                                    } else {
                                        result = false;
                                    }
                                    AliFySdk.getInstance().printLog("stopRecord 结束录制, result:" + result + ",data:" + map);
                                    callback.invoke(result, map);
                                } else {
                                    AliFySdk.getInstance().printLog("stopRecord sdk失败");
                                    callback.invoke(false);
                                }
                            }, e -> {
                                // Errors from the background work are handled, so the callback
                                // still fires if anything above throws.
                                AliFySdk.getInstance().printLog("stopRecord 录制异常, error:" + e.toString());
                                callback.invoke(false);
                            }
                    );

        } else {
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void startIntercom() {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.startIntercom();
        }
    }

    @ReactMethod
    public void setIntercomMute(boolean isOn) {
        if (aliVideoPlayer != null) {
            // Intercom mute maps to the player's setMute, which is separate from setPlayerMute
            // used for playback audio.
            aliVideoPlayer.setMute(isOn);
        }
    }

    @ReactMethod
    public void setGainLevel(int level) {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.setGainLevel(level);
        }
    }

    @ReactMethod
    public void stopIntercom() {
        if (aliVideoPlayer != null) {
            aliVideoPlayer.stopIntercom();
        }
    }

}
