/*
 * Installs itself as the process's default uncaught-exception handler. When
 * SdkConfig.crashCatchEnabled is set, it turns a crash into a text trace for
 * ObvadexAgent.onCrashCatch, then passes the crash to the handler that was installed before it.
 * init must run first, since it sets both the context used for reporting and the saved earlier
 * handler.
 */
package com.obvavo.sdk.mix.crash;

import android.content.Context;

import com.obvavo.sdk.agent.ObvadexAgent;
import com.obvavo.sdk.mix.config.SdkConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide uncaught exception handler; crash traces go to ObvadexAgent.onCrashCatch.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Map<String, String> infos = new HashMap<String, String>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns "" for null; otherwise it prints the throwable's trace and then each link of its
     * cause chain into one StringWriter, and returns the collected text.
     */
    public static String getStackTrace(Throwable throwable) {
        if(throwable != null){
            PrintWriter pw = null;
            Throwable cause = throwable;
            String info = "";
            try {
                info = throwable.getMessage();
                Writer writer = new StringWriter();
                pw = new PrintWriter(writer);
                throwable.printStackTrace(pw);
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                info = writer.toString();
                pw.close();
                pw = null;
            } catch (Throwable throwable2){
                throwable2.printStackTrace();
            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
            return info;
        }else {
            return "";
        }
    }

    /**
     * A null throwable is not reported and yields false; otherwise the full trace is sent along
     * with the context saved by init.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        String info = getStackTrace(ex);
        ObvadexAgent.onCrashCatch(context,info);
        return true;
    }

    public void init(Context ctx) {
        context = ctx;
        // Captured before replacing it, so it can still be chained; a second init keeps it.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When the flag is off, the crash is neither logged nor reported.
        if(SdkConfig.crashCatchEnabled){
            DebugLog.log("TrycatchCrashUtisl:" + ex.getMessage());
            handleException(ex);
        }
        // The earlier handler runs after the report, or alone when catching is off.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
