package com.ixvonia.sdk.tracker

/** The tag that the request and result proxies log the tracker's HTTP traffic under. */
object NetLogTag
