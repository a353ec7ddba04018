/*
 * Routes app logging through static methods gated by level, each returning early when its
 * android.util.Log priority is below DEBUG_LEVEL. Verbose and assert messages go straight to
 * android.util.Log. Debug, info, warn and error go through logWriter into the xlog library, but
 * only after LogModuleInitTask reports it is initialized. The Object overloads and print helpers
 * take their tag and call-site text from fixed stack-trace depths. flush and close forward to
 * LogModuleInitTask.
 */
package android.dreame.module.util;

import android.dreame.module.task.LogModuleInitTask;
import android.util.Log;

/**
 * 日志打印工具类
 */
public final class LogUtil {
	public final static boolean DEBUG_SYSOUT = false;
	
    /** 日志级别 */
    public static int DEBUG_LEVEL = Log.INFO;
    /**
     * 私有构造方法，使之不可实例化当前类
     * 
     * @throws Error
     */
    private LogUtil() throws Error {
        // 不允许实例化
        throw new Error("Do not need instantiate!");
    }

    /**
     * 显示日志打印调用最初行至此处当前行的调用关系，Log.v级
     **/
    public static void printCallHierarchy() {
        if (Log.VERBOSE >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            v(getClassName(), callMethodAndLine() + getCallHierarchy());
    }

    /**
     * 当前类内、本方法被调用时所在类链接中、最外层的调用代码所在行代码
     */
    private static String callMethodAndLine() {
        // Frame 0 is this method and frame 1 is the public LogUtil method that called it, so index
        // 2 is the user's call site. Calling this through an extra helper layer would report the
        // wrong place. The result looks like "at com.x.Afoo(A.java:12)  ".
        final StackTraceElement targetElement = new Exception()
                .getStackTrace()[2];
        String result = "at ".concat(targetElement.getClassName() + "");
        result += targetElement.getMethodName() + "";
        result += "(".concat(targetElement.getFileName() + "");
        result += ":" + targetElement.getLineNumber() + ")  ";
        return result;
    }

    /**
     * 输出方法调用层次
     */
    private static String getCallHierarchy() {
        final StackTraceElement[] stackTraceElement = new Exception()
                .getStackTrace();
        String result = "";
        // Starts at 2 to skip this method and printCallHierarchy, then appends each remaining
        // caller after a "\r\t" separator.
        for (int i = 2, len = stackTraceElement.length; i < len; i++) {
            result += "\r\t" + stackTraceElement[i].getClassName()
                    + stackTraceElement[i].getMethodName() + "():"
                    + stackTraceElement[i].getLineNumber();
        }
        return result;
    }

    /**
     * 当前所在类的全路径，调用其所在方法被调用时
     */
    private static String getClassName() {
        // Uses the same depth rule as callMethodAndLine: index 2 is the caller of the public
        // method, and its class name becomes the tag.
        return new Exception().getStackTrace()[2].getClassName();
    }

    //本方法被调用方法所在行代码，用于记录行码
    public static void print() {
        if (Log.VERBOSE >= DEBUG_LEVEL) {
            v(getClassName(), callMethodAndLine());
        }
    }

    public static void printError(final Object msgSM) {
        if (Log.ERROR >= DEBUG_LEVEL) {// 当设置日志输出级别大于此级别时则不进行日志打印输出。
            String className = getClassName();
            String currentLine = callMethodAndLine();
            // A null message becomes a " ##" marker, so the call site is still logged; both
            // branches append padding and the location.
            String MSG = msgSM != null ? msgSM.toString() + "                    ----    " + currentLine : " ##                     ----    " + currentLine;
            e(className, MSG);
        }
    }

    private static final String MYLOG = "MYLOG";
    /**
     * 打印自定义日志
     */
    public static void printMyLog(final Object msgSM) {
        if (Log.DEBUG >= DEBUG_LEVEL) {// 当设置日志输出级别大于此级别时则不进行日志打印输出。
            String currentLine = callMethodAndLine();
            String MSG = msgSM != null ? msgSM.toString() + "                    ----    " + currentLine : " ##                 ----    " + currentLine;
            // Uses the fixed MYLOG tag instead of the caller's class name.
            d(MYLOG, MSG);
        }
    }

    public static void print(final Object msgSM) {
        if (Log.DEBUG >= DEBUG_LEVEL) {// 当设置日志输出级别大于此级别时则不进行日志打印输出。
            String className = getClassName();
            String currentLine = callMethodAndLine();
            String MSG = msgSM != null ? msgSM.toString() + "                    ----    " + currentLine : " ##                 ----    " + currentLine;
            d(className, MSG);
        }
    }

    public static void v(final Object msgSM) {
        if (Log.VERBOSE >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            v(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void d(final Object msgSM) {
        if (Log.DEBUG >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            d(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void i(final Object msgSM) {
        if (Log.INFO >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            i(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void w(final Object msgSM) {
        if (Log.WARN >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            w(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void e(final Object msgSM) {
        if (Log.ERROR >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            e(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void wtf(final Object msgSM) {
        if (Log.ASSERT >= DEBUG_LEVEL) // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            wtf(getClassName(), msgSM != null ? msgSM.toString() : "obj == null");
    }

    public static void v(final String tag, final String msg) {
        if (Log.VERBOSE >= DEBUG_LEVEL) { // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            // Verbose output goes only to android.util.Log and is not passed to logWriter or xlog.
            Log.v(tag, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (Log.DEBUG >= DEBUG_LEVEL) { // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            // logWriter drops the message when the xlog module is not initialized, and nothing
            // from this call then reaches logcat.
            logWriter(tag, msg, Log.DEBUG);
        }
    }

    public static void i(final String tag, final String msg) {
        if (Log.INFO >= DEBUG_LEVEL) { // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            logWriter(tag, msg, Log.INFO);
        }
    }

    public static void w(final String tag, final String msg) {
        if (Log.WARN >= DEBUG_LEVEL) { // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            logWriter(tag, msg, Log.WARN);
        }
    }

    public static void e(final String tag, final String msg) {
        if (Log.ERROR >= DEBUG_LEVEL) {
            logWriter(tag, msg, Log.ERROR);
        }
    }

    public static void wtf(final String tag, final String msg) {
        if (Log.ASSERT >= DEBUG_LEVEL) { // 当设置日志输出级别大于此级别时则不进行日志打印输出。
            Log.wtf(tag, msg);
        }
    }




    /**
     * 向日志中打印本条日志，然后清缓存
     */
    public static void flush() {
        flush(getClassName());
    }

    public static void flush(String tag) {
        // Logged at error level, so the note passes the default threshold and is written before
        // the buffer is flushed.
        e(tag, "flush log to file");
        logFlush();
    }

    public static void close() {
        e("close", "close log to file");
        // Unlike logFlush, exceptions thrown while closing are not caught here.
        logClose();
    }

    private static boolean loganIsInit() {
        return false;
    }


    /** 写入 xlog */
    private static void xlogWrite(final String tag, final String msg, final int level) {
        // ASSERT shares the error call; any other level value writes nothing.
        switch (level) {
            case Log.VERBOSE:
                com.tencent.mars.xlog.Log.v(tag, msg);
                break;
            case Log.DEBUG:
                com.tencent.mars.xlog.Log.d(tag, msg);
                break;
            case Log.INFO:
                com.tencent.mars.xlog.Log.i(tag, msg);
                break;
            case Log.WARN:
                com.tencent.mars.xlog.Log.w(tag, msg);
                break;
            case Log.ASSERT:
            case Log.ERROR:
                com.tencent.mars.xlog.Log.e(tag, msg);
                break;
        }
    }


    private static void logWriter(final String tag, final String msg, final int level) {
        try {
            // Messages sent before the init task sets its flag are discarded, not queued.
            // Exceptions from the check or the write are printed and noted in logcat instead of
            // propagating.
            if (LogModuleInitTask.getLOG_INIT()) {
                xlogWrite(tag, msg, level);
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("ERROR", "WRITE logan need init first");
        }
    }

    private static void logClose() {
        LogModuleInitTask.Companion.logClose();
    }

    private static void logFlush() {
        try {
            LogModuleInitTask.Companion.logFlush();
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("ERROR", "FLUSH logan need init first");
        }
    }

}
