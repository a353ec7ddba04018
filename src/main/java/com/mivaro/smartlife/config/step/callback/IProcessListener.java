/*
 * Base step callback with scan start, scan stop carrying a step number, and completion;
 * DefaultImpls.onComplete is the empty body where the derived listeners' default completion chains
 * end.
 */
package com.mivaro.smartlife.config.step.callback;

import org.jetbrains.annotations.NotNull;

public interface IProcessListener {
    void onScanStart();

    void onScanStop(int step);

    void onComplete();

    /**
     * 使用 DefaultImpls 来通用化实现，所有步骤只需要实现 IProcessListener 就可以
     *
     * 如果单个步骤不想实现某个方法，可以自行重写
     */
    final class DefaultImpls {
        public static void onComplete(@NotNull IProcessListener $this) {

        }
    }
}
