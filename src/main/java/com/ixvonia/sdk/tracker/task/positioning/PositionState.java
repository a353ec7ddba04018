/*
 * Two integer position states, 0 finished and 1 positioning, with a private constructor and a
 * single shared INSTANCE.
 */
package com.ixvonia.sdk.tracker.task.positioning;

import org.jetbrains.annotations.NotNull;

public final class PositionState {

    //结束 stop
    public static final int FINISHED_POSITION = 0;
    //定位中
    public static final int POSITIONING = 1;

    private PositionState() {
    }

    @NotNull
    public static final PositionState INSTANCE = new PositionState();
}
