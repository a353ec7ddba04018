/*
 * Abstract InvocationHandler base that stores one mutable, nullable IResult target; concrete
 * subclasses must supply invoke and cannot override how the target is stored.
 */
package com.ixvonia.net.proxy;

import com.ixvonia.net.adapter.result.IResult;

import java.lang.reflect.InvocationHandler;

import org.jetbrains.annotations.Nullable;

public abstract class BaseResultProxyHandler implements InvocationHandler {

    @Nullable
    private IResult target;

    @Nullable
    public final IResult getTarget() {
        return target;
    }

    public final void setTarget(@Nullable IResult target) {
        this.target = target;
    }

}
