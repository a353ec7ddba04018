package com.mivaro.event_tracker

/** An event that EventTracker.trackEvent sends to Dart: Gson writes the subclass's properties. */
abstract class IEvent
