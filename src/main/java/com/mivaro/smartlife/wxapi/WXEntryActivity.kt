package com.mivaro.smartlife.wxapi

import com.mivaro.sdk.share.WXShareActivity

/**
 * The Activity that WeChat answers a share to: `<applicationId>.wxapi.WXEntryActivity`.
 */
class WXEntryActivity : WXShareActivity()
