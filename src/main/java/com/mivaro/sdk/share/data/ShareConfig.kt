/*
 * Holds the app ids and keys for each share platform, plus per-platform support switches. The id,
 * key and redirect fields without defaults must always be supplied; redBookID defaults to empty.
 * The switches are var, so they can change after construction; Feishu starts off and the rest
 * start on.
 */
package com.mivaro.sdk.share.data

data class ShareConfig(val wxAppId: String,
                       val wxAppKey: String,
                       val qqAppId: String,
                       val qqAppKey: String,
                       val sinaAppId: String,
                       val sinaAppKey: String,
                       val sinaRedirectUrl: String,
                       val redBookID: String = "",
                       val douYinClientKey: String = "YOUR_DOUYIN_CLIENT_KEY",
                       var isQQSuppport: Boolean = true,
                       var isWBSuppport: Boolean = true,
                       var isWXSuppport: Boolean = true,
                       var isFeishuSuppport: Boolean = false,
                       var isRedBookSuppport: Boolean = true,
                       var isDouYinSuppport: Boolean = true,
                      var isDouYinFriendSuppport: Boolean = true

)
