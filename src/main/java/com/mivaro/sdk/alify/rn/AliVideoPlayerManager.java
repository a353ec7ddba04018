/*
 * Exposes AliVideoPlayer to React Native under the name "AliVideoPlayer" and forwards the data and
 * renderMode props to it. Each view it creates is handed to AliVideoPlayerModule, so module calls
 * reach the most recently created view.
 */
package com.mivaro.sdk.alify.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

@ReactModule(name = AliVideoPlayerManager.REACT_CLASS)
public class AliVideoPlayerManager extends SimpleViewManager<AliVideoPlayer> {

    static final String REACT_CLASS = "AliVideoPlayer";

    private ThemedReactContext reactContext = null;

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactProp(name = "data")
    public void setData(final AliVideoPlayer aliVideoPlayer, final ReadableMap data) {
        final String channelId = data.getString("channelId");
        // An absent intercomMode becomes -1, which AliVideoPlayer parses to DoubleTalk.
        final int intercomMode = data.hasKey("intercomMode")?data.getInt("intercomMode"):-1;
        aliVideoPlayer.setData(channelId,intercomMode);
    }

    @ReactProp(name = "renderMode")
    public void setRenderMode(final AliVideoPlayer aliVideoPlayer, final int renderMode) {
        aliVideoPlayer.setRenderMode(renderMode);
    }

    @Override
    @NonNull
    public AliVideoPlayer createViewInstance(@NonNull final ThemedReactContext reactContext) {
        // Only the latest context is kept; each new view replaces it.
        this.reactContext = reactContext;
        final AliVideoPlayer aliVideoPlayer = new AliVideoPlayer(reactContext);
        AliVideoPlayerModule aliVideoPlayerModule = reactContext.getNativeModule(AliVideoPlayerModule.class);
        // Replaces any earlier view the module held, so with two players on screen module calls go
        // to the newer one.
        aliVideoPlayerModule.setAliVideoPlayer(aliVideoPlayer);
        return aliVideoPlayer;
    }
}
