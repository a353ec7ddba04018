/*
 * Adds integer progress reporting to IProcessListener; its DefaultImpls.onComplete only hands off
 * to the parent's empty default.
 */
package com.mivaro.smartlife.config.step.callback;

import org.jetbrains.annotations.NotNull;

public interface IProgressListener extends IProcessListener {
    void onProgress(int progress);

    /**
     * 使用 DefaultImpls 来通用化实现，所有步骤只需要实现 IProgressListener 就可以
     *
     * 如果单个步骤不想实现某个方法，可以自行重写
     */
    final class DefaultImpls {
        public static void onComplete(@NotNull IProgressListener $this) {
            IProcessListener.DefaultImpls.onComplete($this);
        }
    }
}
