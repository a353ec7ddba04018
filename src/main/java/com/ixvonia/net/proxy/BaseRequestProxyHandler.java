/*
 * Abstract InvocationHandler base that stores one mutable, nullable INetAdapter target; concrete
 * subclasses must supply invoke and can reach the target only through the final accessors.
 */
package com.ixvonia.net.proxy;

import com.ixvonia.net.adapter.INetAdapter;

import java.lang.reflect.InvocationHandler;

import org.jetbrains.annotations.Nullable;

public abstract class BaseRequestProxyHandler implements InvocationHandler {

    @Nullable
    private INetAdapter target;

    @Nullable
    public final INetAdapter getTarget() {
        return target;
    }

    public final void setTarget(@Nullable INetAdapter target) {
        this.target = target;
    }

}
