/*
 * Integer constants naming three launch modes, valued 0 through 2.
 */
package android.dreame.module.base;

public interface LaunchMode {
    /**
     * 标准模式
     */
    int STANDARD = 0;

    /**
     * 栈顶复用模式
     */
    int SINGLE_TOP = 1;

    /**
     * 栈内复用模式
     */
    int SINGLE_TASK = 2;
}
