package com.ixvonia.sdk.tracker

/**
 * topic is only a constructor parameter, so the instance does not keep it.
 */
class TopicHolder(topic: String)
