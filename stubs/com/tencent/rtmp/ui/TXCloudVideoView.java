// Stand-in for Tencent LiteAV's TXCloudVideoView: a plain FrameLayout holding the render view.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addVideoView(TextureView view) {
        addView(view);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
