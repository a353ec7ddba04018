/*
 * Lists package names in one array, and @Keep stops shrinking tools from stripping the class.
 */
package com.ixvonia.sdk.tracker.constant;

import androidx.annotation.Keep;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@Keep
public final class Pkg {

    @JvmField
    @NotNull
    public static final String[] uclPkg = new String[]{
            "com.wws.glocalme", "com.baseus.ucl.iot", "com.ixvonia.iot", "com.ixvonia.petwoof"
    };

    @NotNull
    public static final Pkg INSTANCE = new Pkg();

    private Pkg() {
    }
}
