package com.mivaro.sdk.share.data

/**
 * The one default ShareConfig that initSdk without a config uses and that changeConfig and
 * resetConfig change in place. The platform ids are placeholders until the app is given its own.
 */
private val shareDefaultConfig = ShareConfig(
    wxAppId = "YOUR_WX_APP_ID",
    wxAppKey = "YOUR_WX_APP_KEY",
    qqAppId = "YOUR_QQ_APP_ID",
    qqAppKey = "YOUR_QQ_APP_KEY",
    sinaAppId = "YOUR_SINA_APP_ID",
    sinaAppKey = "YOUR_SINA_APP_KEY",
    sinaRedirectUrl = "https://api.weibo.com/oauth2/default.html",
    redBookID = "YOUR_REDBOOK_ID"
)

fun getDefaultConfig(): ShareConfig = shareDefaultConfig
