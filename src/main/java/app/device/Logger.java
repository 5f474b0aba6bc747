/*
 * Wraps android.util.Log with an on/off switch, a prefix naming the calling location, and
 * splitting of long messages. Each public method passes a level, an optional tag and a message to
 * dispatch. dispatch has buildLogInfo find the calling frame and format the text. Then, only when
 * ENABLED is true, printChunked splits the text and printLog writes each piece. An empty or null
 * tag falls back to TAG. dispatch prints only the six levels in its switch, so notice and trace
 * produce no output.
 */
package app.device;

import android.text.TextUtils;
import android.util.Log;

import app.manager.PushManager2;

public class Logger {

    public static String TAG = "AcmePush";
    private static final int LEVEL_VERBOSE = Log.VERBOSE;
    private static final int LEVEL_DEBUG = Log.DEBUG;
    private static final int LEVEL_INFO = Log.INFO;
    private static final int LEVEL_WARN = Log.WARN;
    private static final int LEVEL_ERROR = Log.ERROR;
    private static final int LEVEL_WTF = 7;
    private static final int LEVEL_NOTICE = 8;
    private static final int LEVEL_TRACE = 9;

    /**
     * Read once when the class loads, so PushManager2 must be usable by then. Later changes in the
     * manager are not seen unless this public field is assigned again.
     */
    public static boolean ENABLED = PushManager2.getInstance().isEnabled();

    public static void wtf(String info) {
        dispatch(LEVEL_WTF, null, info);
    }

    public static void wtf(String tag, String info) {
        dispatch(LEVEL_WTF, tag, info);
    }

    public static void debug(String info) {
        dispatch(LEVEL_DEBUG, null, info);
    }

    public static void debug(String tag, String info) {
        dispatch(LEVEL_DEBUG, tag, info);
    }

    public static void error(String info) {
        dispatch(LEVEL_ERROR, null, info);
    }

    public static void error(String tag, String info) {
        dispatch(LEVEL_ERROR, tag, info);
    }


    /**
     * One element becomes its toString, or "null" when it is null. Several elements become one
     * numbered line each after a leading newline: ("a", null) gives "\nparam[0] = a\nparam[1] =
     * null\n". buildLogInfo only ever passes a one-element array.
     */
    private static String formatParams(Object... params) {
        String result = "null";

        if (params.length > 1) {
            StringBuilder sb = new StringBuilder("\n");
            for (int i = 0; i < params.length; i++) {
                Object info = params[i];
                if (info == null) {
                    sb.append("param").append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    sb.append("param").append("[").append(i).append("]").append(" = ").append(info.toString()).append("\n");
                }
            }
            result = sb.toString();
        } else {
            Object info = params[0];
            if (info != null) {
                result = info.toString();
            }
        }
        return result;
    }

    /**
     * Joins every argument with a trailing comma, so info("id", 5) logs "id,5,". The joined string
     * is then handled as a single message.
     */
    public static void info(Object... objects) {
        StringBuilder sb = new StringBuilder();

        for (Object object : objects) {
            sb.append(object).append(",");
        }
        dispatch(LEVEL_INFO, null, sb.toString());
    }

    public static void notice(String info) {
        dispatch(LEVEL_NOTICE, null, info);
    }

    public static void notice(String tag, String info) {
        dispatch(LEVEL_NOTICE, tag, info);
    }


    private static void dispatch(int level, String tag, Object object) {
        // The caller prefix is built before the ENABLED check, so the stack walk runs even when
        // logging is off.
        String[] tagAndInfo = buildLogInfo(tag, object);
        tag = tagAndInfo[0];
        String message = tagAndInfo[1];
        String prefix = tagAndInfo[2];

        if (ENABLED) {
            switch (level) {
                case LEVEL_VERBOSE:
                case LEVEL_DEBUG:
                case LEVEL_INFO:
                case LEVEL_WARN:
                case LEVEL_ERROR:
                case LEVEL_WTF:
                    printChunked(level, tag, prefix + message);
                    break;
            }
        }
    }


    /**
     * Splits messages longer than 4000 characters, since logcat truncates long entries. With 9500
     * characters, chunkCount is 2: the loop prints 0–4000 and 4000–8000, and the tail prints
     * 8000–9500. At exactly 8000, startIndex equals the length after the loop, so no tail is
     * printed.
     */
    private static void printChunked(int level, String tag, String info) {
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        int segmentSize = 4 * 1000;
        if (info.length() > segmentSize) {

            int chunkCount = info.length() / segmentSize;     // integer division
            int startIndex = 0;
            int endIndex = startIndex + segmentSize;
            for (int i = 0; i < chunkCount; i++) {
                String logContent = info.substring(startIndex, endIndex);
                printLog(level, tag, logContent);
                startIndex = endIndex;
                endIndex += segmentSize;
            }
            // remaining tail shorter than one segment
            if (startIndex < info.length()) {
                printLog(level, tag, info.substring(startIndex));
            }
        } else {
            printLog(level, tag, info);
        }
    }

    private static void printLog(int level, String tag, String message) {
        if (tag == null) {
            tag = TAG;
        }
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(tag, message);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, message);
                break;
            case LEVEL_INFO:
                Log.i(tag, message);
                break;
            case LEVEL_WARN:
                Log.w(tag, message);
                break;
            case LEVEL_ERROR:
                Log.e(tag, message);
                break;
            case LEVEL_WTF:
                Log.wtf(tag, message);
                break;
        }
    }

    public static void verbose(String info) {
        dispatch(LEVEL_VERBOSE, null, info);
    }

    public static void verbose(String tag, String info) {
        dispatch(LEVEL_VERBOSE, tag, info);
    }

    public static void warn(String info) {
        dispatch(LEVEL_WARN, null, info);
    }

    public static void warn(String tag, String info) {
        dispatch(LEVEL_WARN, tag, info);
    }


    /**
     * Returns {tag, formatted message, caller prefix}, for example a prefix of
     * "[(Foo.java:42)#OnCreate ] ".
     */
    private static String[] buildLogInfo(String tag, Object... args) {
        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }

        StackTraceElement[] callerStack = Thread.currentThread().getStackTrace();
        // The frame five levels down is taken as the code that called the public Logger method.
        // This depends on the fixed chain public method, dispatch, buildLogInfo; adding or
        // removing a layer makes the prefix name the wrong frame.
        StackTraceElement traceElement = callerStack[5];

        String className = traceElement.getClassName();
        // Keeps only the simple class name, so app.device.Foo becomes Foo.java. A nested class
        // keeps its $ suffix.
        String[] nameItems = className.split("\\.");
        String fileName = className;
        if (nameItems.length > 0) {
            fileName = nameItems[nameItems.length - 1] + ".java";
        }

        String methodName = traceElement.getMethodName();
        int lineNum = traceElement.getLineNumber();

        // getLineNumber is negative when no line is known; that case is shown as 0.
        if (lineNum < 0) {
            lineNum = 0;
        }

        // Capitalises the first letter, so onCreate becomes OnCreate.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

        String info = "Log with null object";
        // dispatch passes one Object, which Java wraps in a one-element array, so formatParams
        // takes its single-value branch.
        if (args != null) {
            info = formatParams(args);
        }

        String prefix = "[(" + fileName + ":" + lineNum + ")#" + methodName + " ] ";

        return new String[]{tag, info, prefix};
    }

    public static void trace(String info) {
        dispatch(LEVEL_TRACE, null, info);
    }

    public static void trace(String tag, String info) {
        dispatch(LEVEL_TRACE, tag, info);
    }

}
