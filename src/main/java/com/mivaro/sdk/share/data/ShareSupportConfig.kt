package com.mivaro.sdk.share.data

/**
 * Every target defaults to false, so a no-argument instance enables no sharing; each flag stays
 * mutable afterwards.
 */
data class ShareSupportConfig
/**
 * @param isQQSuppport 是否分享到qq
 * @param isWBSuppport 是否分享到新浪微博
 * @param isWXSuppport 是否分享到微信好友
 * @param isFeishuSuppport 是否分享到飞书
 * @param isRedBookSuppport 是否分享到小红书
 * @param isDouYinSuppport 是否分享 到抖音
 * @param isDouYinFriendSuppport 是否分享 到抖音好友
 *
 */
constructor(
    var isQQSuppport: Boolean = false,
    var isWBSuppport: Boolean = false,
    var isWXSuppport: Boolean = false,
    var isFeishuSuppport: Boolean = false,
    var isRedBookSuppport: Boolean = false,
    var isDouYinSuppport: Boolean = false,
    var isDouYinFriendSuppport: Boolean = false
)
