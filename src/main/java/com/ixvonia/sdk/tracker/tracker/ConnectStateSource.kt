package com.ixvonia.sdk.tracker.tracker

/** The tag under which error processing logs (error/Process.kt). */
class ConnectStateSource
