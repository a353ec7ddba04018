/*
 * Hosts live video for a React Native screen: a FrameLayout holding a TextureView that an
 * LVLivePlayer renders into, plus an LVLiveIntercom for talk-back that is created on first need.
 * Player and intercom callbacks are packed into WritableMaps and sent to JavaScript through
 * onReceiveNativeEvent. setData or startPlay store channelId, and setData stores intercomMode;
 * startIntercom reads both later, so one of them must run first. onDestroy releases and nulls both
 * SDK objects, after which the methods that use them do nothing. The exceptions are startIntercom,
 * which recreates the intercom, and startPreview, which never touches them.
 */
package com.mivaro.sdk.alify.rn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.mivaro.sdk.alify.AliFySdk;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;

public class AliVideoPlayer extends FrameLayout {
    private static final String TAG = "AliVideoPlayer";
    private LVLivePlayer livePlayer;
    private LVLiveIntercom liveIntercomV2;
    private final Context context;
    /**
     * Set by setData and startPlay and cleared by onDestroy; startIntercom passes it to the
     * intercom, so a later startPlay also changes which channel the talk-back joins.
     */
    private String channelId;
    /**
     * Raw mode number from JavaScript, read only by parseIntercomMode; it is -1 when the prop
     * omits it, which parses to DoubleTalk.
     */
    private int intercomMode;

    public AliVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public AliVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs once from the constructor. The player gets the application context, while the
     * TextureView uses the view's own context; every listener callback forwards to
     * onReceiveNativeEvent.
     */
    private void initView() {
        TextureView textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        livePlayer = new LVLivePlayer(context.getApplicationContext());
        livePlayer.setTextureView(textureView);
        livePlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError error) {
                AliFySdk.getInstance().printLog("LivePlayer onError, 播放异常 code:" + error.getCode() +", subCode:"+error.getSubCode()+", message:"+error.getMessage());
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", error.getCode());
                writableMap.putInt("subCode", error.getSubCode());
                writableMap.putString("message", error.getMessage());
                onReceiveNativeEvent("onChannelError",writableMap);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                AliFySdk.getInstance().printLog("onVideoSizeChanged: " + width + " ,height: " + height);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("width", width);
                writableMap.putInt("height", height);
                onReceiveNativeEvent("onVideoSizeChanged",writableMap);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                AliFySdk.getInstance().printLog("LivePlayer onPlayerStateChange, 播放器状态:" + lvPlayerState);
                WritableMap writableMap = Arguments.createMap();
                // Player states map to the numbers JavaScript expects: IDLE 0, READY 1, BUFFERING
                // 2, ENDED 3; any other state still emits the event, with an empty map.
                if (lvPlayerState == LVPlayerState.STATE_BUFFERING) {
                    writableMap.putInt("state", 2);
                } else if (lvPlayerState == LVPlayerState.STATE_IDLE) {
                    writableMap.putInt("state", 0);
                } else if (lvPlayerState == LVPlayerState.STATE_READY) {
                    writableMap.putInt("state", 1);
                } else if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                    writableMap.putInt("state", 3);
                }
                onReceiveNativeEvent("onRemoteVideoStateChanged",writableMap);
            }

            @Override
            public void onRenderedFirstFrame(int surfaceType) {
                // The first rendered frame is what JavaScript receives as a successful channel
                // join, not the data source or start call.
                AliFySdk.getInstance().printLog("onRenderedFirstFrame , join success 收到第一帧");//首帧
                onReceiveNativeEvent("onJoinChannelSuccess",Arguments.createMap());
            }

            @Override
            public void onVideoJitterBufferEmpty() {
                Log.d(TAG, "onVideoJitterBufferEmpty: ");
            }

            @Override
            public void onStandardSeiInfoUpdate(final byte[] bytes, final int length, final long timeStamp) {}

            @Override
            public void onSeiInfoUpdate(
                    final byte[] bytes, final int length, final long timeStamp) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("length", length);
                // WritableMap has no long setter, so the timestamp is sent as a decimal string
                // rather than narrowed to int or double.
                writableMap.putString("timeStamp", String.valueOf(timeStamp));
                // The whole array is encoded, not only the first length bytes, and NO_WRAP keeps
                // line breaks out of the string.
                writableMap.putString("buffer", Base64.encodeToString(bytes,Base64.NO_WRAP));
                onReceiveNativeEvent("onSeiInfoUpdate",writableMap);
            }
        });
    }


    /**
     * The null check makes this idempotent: repeated setData calls keep the first intercom. It
     * uses mono 16 kHz G.711 A-law audio parameters.
     */
    private void initLiveIntercomV2() {
        //创建对讲对象
        if (liveIntercomV2 == null) {
            liveIntercomV2 = new LVLiveIntercom(context.getApplicationContext(),
                    com.aliyun.iotx.linkvisual.media.audio.AudioParams.AUDIOPARAM_MONO_16K_G711A);
            liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
                @Override
                public void onError(LVLiveIntercomError exception) {
                    //exception.getCode() 错误码 exception.getMessage() 错误信息
                    Log.d(TAG, "onError: LiveIntercomException " + exception);
                    AliFySdk.getInstance().printLog("intercom onError: 对讲出错 code:" + exception.getCode() +", message:"+exception.getMessage());
                    WritableMap writableMap = Arguments.createMap();
                    // Intercom state numbers used in this class: 0 talk ready, 1 error, 2
                    // recording started, 3 recording ended.
                    writableMap.putInt("state", 1);
                    writableMap.putInt("code", mapIntercomErrorCode(exception));
                    writableMap.putInt("subCode", exception.getSubCode());
                    writableMap.putString("message", exception.getMessage());
                    onReceiveNativeEvent("onIntercomStateChanged",writableMap);
                }

                @Override
                public void onTalkReady() {
                    AliFySdk.getInstance().printLog("intercom 对讲 onTalkReady");//表示开始对讲
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("state", 0);
                    onReceiveNativeEvent("onIntercomStateChanged",writableMap);
                }

                @Override
                public void onRecorderStart() {
                    AliFySdk.getInstance().printLog("intercom 对讲 onRecordStart");//开始录音
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("state", 2);
                    onReceiveNativeEvent("onIntercomStateChanged",writableMap);
                }

                @Override
                public void onRecorderEnd() {
                    AliFySdk.getInstance().printLog("intercom 对讲 onRecordEnd");//结束录音
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("state", 3);
                    onReceiveNativeEvent("onIntercomStateChanged",writableMap);
                }

                @Override
                public void onRecorderVolume(int volume) {
                }
            });
        }
    }
    /**
     * Raised when setLiveDataSource or start throws; the fixed code 6 and subCode 1008 go out on
     * the same onChannelError event as player errors.
     */
    private void channelIdError(String channelId){
        AliFySdk.getInstance().printLog("LivePlayer channelId异常 ,channelId:" + channelId);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", 6);
        writableMap.putInt("subCode", 1008);
        writableMap.putString("message", "channelId异常 ,channelId:" + channelId);
        onReceiveNativeEvent("onChannelError",writableMap);
    }
    /**
     * Only 1 to 5 are recognized; any other value, such as the -1 default, falls through to
     * DoubleTalk, the same as 2.
     */
    private LVLiveIntercomMode parseIntercomMode(int intercomMode) {
        LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalk;
        if (intercomMode == 1) {
            mode = LVLiveIntercomMode.SingleTalk;
        } else if (intercomMode == 2) {
            mode = LVLiveIntercomMode.DoubleTalk;
        } else if (intercomMode == 3) {
            mode = LVLiveIntercomMode.DoubleTalkWithLive;
        } else if (intercomMode == 4) {
            mode = LVLiveIntercomMode.HalfDuplexTalk;
        } else if (intercomMode == 5) {
            mode = LVLiveIntercomMode.HalfDuplexTalkWithLive;
        }
        return mode;
    }

    /**
     * Sent when startIntercom finds no intercom object; state 1 marks it as an error, and code
     * 1030 sits just below the 1031 to 1038 range used by mapIntercomErrorCode.
     */
    private void startIntercomError(){
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("state", 1);
        writableMap.putInt("code", 1030);
        writableMap.putInt("subCode", 1030);
        writableMap.putString("message", "startIntercom liveIntercomV2 is null reCreate");
        onReceiveNativeEvent("onIntercomStateChanged",writableMap);
    }

    /**
     * Turns SDK error codes 2, 3 and 5 to 10 into 1031 to 1038 in order, for example 7 becomes
     * 1035; codes not listed, including 4, yield 0.
     */
    private int mapIntercomErrorCode(LVLiveIntercomError exception){
        int v = 0;
        switch (exception.getCode()){
            case 10:
                v=1038;
                break;
            case 9:
                v=1037;
                break;
            case 8:
                v=1036;
                break;
            case 7:
                v=1035;
                break;
            case 6:
                v=1034;
                break;
            case 5:
                v=1033;
                break;
            case 3:
                v=1032;
                break;
            case 2:
                v=1031;
                break;
        }
        return v;
    }

    /**
     * Sets the source but does not call start, so nothing plays until startPlay. A throwing source
     * is reported through channelIdError rather than propagated, and the intercom is created
     * either way.
     */
    public void setData(String channelId,int intercomMode) {
        this.channelId = channelId;
        this.intercomMode = intercomMode;
        if (livePlayer !=null){
            try {
                livePlayer.setLiveDataSource(channelId, LVStreamType.LV_STREAM_TYPE_MAJOR);
            }catch (Exception e){
                channelIdError(channelId);
            }
        }
        initLiveIntercomV2();
    }

    /**
     * Listeners are detached before stop and release so the view stops forwarding events while
     * tearing down. Nulling the fields makes repeated calls harmless.
     */
    public void onDestroy() {
        channelId = null;

        if (livePlayer != null){
            livePlayer.setPlayerListener(null);
            livePlayer.stop();
            livePlayer.release();
            livePlayer = null;
        }
        if (liveIntercomV2 != null){
            liveIntercomV2.setLiveIntercomListener(null);
            liveIntercomV2.stop();
            liveIntercomV2.release();
            liveIntercomV2 = null;
        }
    }

    /**
     * Sends a JS event named "com.mivaro.sdk" plus eventName with no separator, e.g.
     * "com.mivaro.sdkonChannelError". The view's context must be a ReactContext, or the cast
     * throws; the manager builds views with a ThemedReactContext, which is one.
     */
    public void onReceiveNativeEvent(String eventName, WritableMap event) {
        ReactContext context = (ReactContext)this.getContext();
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("com.mivaro.sdk" + eventName, event);
    }

    /**
     * Returns false when the player has been released or the SDK code is not success; file is
     * dereferenced only when a player exists.
     */
    public boolean snapShot(File file) {
        boolean ret = false;
        if (livePlayer != null){
            if (livePlayer.snapShotToFile(file.getPath()) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Same result rules as snapShot: true only on an LV_PLAYER_SUCCESS code from the SDK.
     */
    public boolean startRecording(File file) {
        boolean ret = false;
        if (livePlayer != null){
            if(livePlayer.startRecordingContent(file.getPath()) == LVPlayerCode.LV_PLAYER_SUCCESS){
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The SDK code is logged before the comparison, so failures can be traced even though the
     * caller only gets false.
     */
    public boolean stopRecording() {
        boolean ret = false;
        if (livePlayer != null){
            LVPlayerCode code = livePlayer.stopRecordingContent();
            AliFySdk.getInstance().printLog("stopRecording code: " + code);
            if(code == LVPlayerCode.LV_PLAYER_SUCCESS){
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns 0 once the player has been released.
     */
    public long getRecordDuration() {
        long ret = 0;
        if (livePlayer != null){
            ret = livePlayer.getCurrentRecordingContentDurationInMs();
        }
        return ret;
    }

    /**
     * Ignored after onDestroy; nothing stores the count for a later player.
     */
    public void setReconnectCount(int count) {
        if (livePlayer != null){
            livePlayer.setReconnectCount(count);
        }
    }

    /**
     * Mode is applied just before each start, so a setData between calls takes effect. When the
     * intercom is missing, it is recreated but not started: the caller gets an error event and
     * must call again.
     */
    public void startIntercom() {
        if (liveIntercomV2 != null) {
            liveIntercomV2.setLiveIntercomMode(parseIntercomMode(this.intercomMode));
            liveIntercomV2.start(this.channelId);
        } else {
            initLiveIntercomV2();
            startIntercomError();
            String msg = "startIntercom liveIntercomV2 is null reCreate";
            AliFySdk.getInstance().printLog(msg);
        }
    }

    /**
     * Stops talk-back but keeps the object, so startIntercom can run again without recreating it.
     */
    public void stopIntercom() {
        if (liveIntercomV2 != null) {
            liveIntercomV2.stop();
        }
    }

    public void setGainLevel(int number){
        if (liveIntercomV2 != null) {
            liveIntercomV2.setGainLevel(number);
        }
    }

    /**
     * Pre-connects through the LVMedia singleton by device id, independent of this view's player
     * and channelId; stopPreview, by contrast, stops this view's player.
     */
    public void startPreview(String iotId) {
        LVMedia.getInstance().preConnectByIotId(
                iotId,
                LVStreamType.LV_STREAM_TYPE_MAJOR);
    }

    public void stopPreview() {
        if (livePlayer != null){
            livePlayer.stop();
        }
    }

    /**
     * Overwrites the channelId that startIntercom uses. Errors from either the source or start are
     * reported as a channel error.
     */
    public void startPlay(String channelId){
        this.channelId = channelId;
        if (livePlayer != null){
            try {
                livePlayer.setLiveDataSource(channelId, LVStreamType.LV_STREAM_TYPE_MAJOR);
                livePlayer.start();
            }catch (Exception e){
                channelIdError(channelId);
            }
        }
    }

    public LVLivePlayer getLivePlayer(){
        return livePlayer;
    }

    public void setVolume(float v){
    }

    /**
     * Acts on the intercom only; setPlayerMute below controls the playback audio.
     */
    public void setMute(boolean mute){
        if (liveIntercomV2 != null) {
            liveIntercomV2.mute(mute);
        }
    }

    public void setPlayerMute(boolean mute){
        if (livePlayer != null){
            livePlayer.mute(mute);
        }
    }

    /**
     * 1 selects FILL and any other number FIT; the choice is dropped if the player is already
     * released.
     */
    public void setRenderMode(int number){
        LVVideoScalingMode mode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
        if (number == 1){
            mode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
        }
        if (livePlayer !=null){
            livePlayer.setVideoScalingMode(mode);
        }
    }

}
