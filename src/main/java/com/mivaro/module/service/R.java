package com.mivaro.module.service;

public final class R {

    private R() { }
}
