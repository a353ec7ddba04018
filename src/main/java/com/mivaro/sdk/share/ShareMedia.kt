package com.mivaro.sdk.share

/**
 * The share targets; value is the share type that ShareSdk's event report carries.
 */
enum class ShareMedia(val value: Int) {
    NONE(0),
    WEIXIN(1),
    WEIXIN_CIRCLE(2),
    WEIXIN_MINI(3),
    QQ(4),
    QZONE(5),
    SINA(6),
    FEISHU(7),
    REDBOOK(8),
    DOUYIN(9),
    DOUYIN_FRIEND(10)
}
