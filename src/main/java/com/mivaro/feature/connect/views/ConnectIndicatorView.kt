package com.mivaro.feature.connect.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The step indicator of the connect screens (a view type in activity_router_connect_password). */
class ConnectIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
