package com.mivaro.sdk.countly;

/** Where Countly's page life events and view clicks are reported. */
public interface IConfigProvider {
    void reportLifeEvent(String cls, String event);

    void reportEvent(String page, String view);
}
