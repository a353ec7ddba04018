package com.miverio.flutter_ali_auth.utils

/** Defaults of the model-driven page (MivaroFullPortConfig), in dp. */
object Constant {
    const val kLogoSize = 80
    const val kLogoOffset = 60
    const val kPadding = 20
    const val Font_24 = 24
    const val Font_20 = 20
}
