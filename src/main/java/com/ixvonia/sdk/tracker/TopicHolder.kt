package com.ixvonia.sdk.tracker

/**
 * topic is only a constructor parameter, so the instance does not keep it. status is 0 for a
 * topic subscribed, -1 (the default) for one that failed.
 */
class TopicHolder(topic: String, status: Int = -1)
