/*
 * Wraps android.util.Log so every message is prefixed with the thread id and the caller's simple
 * class name, method and line. The caller is found by walking the current stack past this class's
 * own frames. Only v(String), i(String) and i(String,String) also pass the message to
 * LogFileUtils2.save; the rest go to logcat only. All output depends on isDebug.
 */
package com.Log;

import android.util.Log;

import java.util.Locale;

public class LogUtil2 {

    /**
     * Filled as, e.g., "ThreadID=1-->MainActivity.onCreate(L:42): ".
     */
    private static final String TAG_DEFAULT_LOCATION = "%s-->%s.%s(L:%d): "; //打印日志默认的定位
    private static final String TAG = "calmevan2";
    /**
     * Nothing shown changes it; when false every method returns without logging.
     */
    private static boolean isDebug = true;

    private LogUtil2() {
        // Throwing blocks creation even through reflection on the private constructor.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Log.v()的封装
     * @param str 打印的Log日志信息
     */
    public static void v(String str) {
        if (isDebug) {
            Log.v(TAG, generatePosition()+str);

            LogFileUtils2.save(TAG+generatePosition()+str);
        }
    }

    /**
     * Log.v()的封装
     * @param TAG 打印日志时的Tag
     * @param str 打印的Log日志信息
     */
    public static void v(String TAG,String str) {
        if (isDebug) {
            Log.v(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.d()的封装
     * @param str 打印的Log日志信息
     */
    public static void d(String str) {
        if (isDebug) {
            Log.d(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.d()的封装
     * @param TAG 打印日志时的Tag
     * @param str 打印的Log日志信息
     */
    public static void d(String TAG,String str) {
        if (isDebug) {
            Log.d(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.i()的封装
     * @param str 打印的Log日志信息
     */
    public static void i(String str) {
        if (isDebug) {
            Log.i(TAG, generatePosition()+str);
            Log.i("devtrace","上传东西2");
            Log.i("devtrace","上传东西3"+generatePosition());
            LogFileUtils2.save("I/"+TAG+":"+generatePosition()+str);
        }
    }

    /**
     * Log.i()的封装
     * @param TAG 打印日志时的Tag
     * @param str 打印的Log日志信息
     */
    public static void i(String TAG,String str) {
        if (isDebug) {
            Log.i(TAG, generatePosition()+str);

            // LogUtil2.TAG is named explicitly because the parameter shadows the field, so the
            // file copy always carries this class's own tag.
            LogFileUtils2.save("I/"+LogUtil2.TAG+":"+generatePosition()+str);
        }
    }

    /**
     * Log.w()的封装
     * @param str 打印的Log日志信息
     */
    public static void w(String str) {
        if (isDebug) {
            Log.w(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.w()的封装
     * @param TAG 打印日志时的Tag
     * @param str 打印的Log日志信息
     */
    public static void w(String TAG,String str) {
        if (isDebug) {
            Log.w(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.e()的封装
     * @param str 打印的Log日志信息
     */
    public static void e(String str) {
        if (isDebug) {
            Log.e(TAG, generatePosition()+str);
        }
    }

    /**
     * Log.e()的封装
     * @param TAG 打印日志时的Tag
     * @param str 打印的Log日志信息
     */
    public static void e(String TAG,String str) {
        if (isDebug) {
            Log.e(TAG, generatePosition()+str);
        }
    }

    /**
     * 获取要输出的某行堆栈信息
     */
    private static StackTraceElement getTargetStackTraceElement() {

        //获取栈跟踪的数组
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();

        //该标志位用于判断调用链中的当前方法是否为Log类中的方法，因为无论log什么，输出位置都是一样的
        boolean shouldTrace = false;

        StackTraceElement targetStackTraceElement = null;

        // The stack begins with the frames of the stack-reading machinery, then this class's
        // frames (getTargetStackTraceElement, generatePosition, the logging method), then the
        // caller. The first frame that is not from this class but follows one that is, is
        // therefore the caller, e.g. MainActivity.onCreate.
        for(StackTraceElement e : traceElements) {

            //获取当前方法所在的类名
            boolean isLogMethod = e.getClassName().equals(LogUtil2.class.getName());

            if(shouldTrace && !isLogMethod) {
                targetStackTraceElement = e;
                break;
            }

            // Tracks only whether the previous frame belonged to this class, so earlier non-log
            // frames never match.
            shouldTrace = isLogMethod;
        }

        return targetStackTraceElement;
    }

    /**
     * 构建定位信息
     * @return 定位信息：什么类的什么方法，第几行
     */
    private static String generatePosition() {
        StackTraceElement caller = getTargetStackTraceElement();
        // Cutting after the last dot keeps the simple name; a class name with no dot gives -1+1 =
        // 0 and stays whole, and nested classes keep their "$" part.
        return String.format(Locale.CHINA, TAG_DEFAULT_LOCATION,
                "ThreadID="+Thread.currentThread().getId(),
                caller.getClassName().substring(caller.getClassName().lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());
    }
}
