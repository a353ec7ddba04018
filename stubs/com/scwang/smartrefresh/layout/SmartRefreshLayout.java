// Stand-in for SmartRefreshLayout 1.x's view type (com.scwang.smartrefresh.layout, not on Maven
// Central): a plain FrameLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
