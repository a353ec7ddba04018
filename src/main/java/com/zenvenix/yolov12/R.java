package com.zenvenix.yolov12;

public final class R {
    private R() {
    }
}
