/*
 * Writes tagged Android log lines, with flags copied from AppConfig's settings once, when the
 * class initializes, so later changes to those settings don't reach these fields unless they're
 * reassigned. Every output method is gated on debug alone. All of them route through format, which
 * applies printf-style arguments and prepends the thread id and the first caller outside Logger.
 */
package com.cyrador.core.log;

import android.util.Log;

import com.cyrador.core.asset.AppConfig;

import java.util.Locale;

public class Logger
{
  public static String tag = "CoreLog";
  public static boolean debug = AppConfig.debugSetting.getValue();
  public static boolean verbose = AppConfig.verboseSetting.getValue();
  public static boolean dbDebug = AppConfig.dbDebugSetting.getValue();
  public static boolean showToast = AppConfig.showToastSetting.getValue();
  public static boolean traceView = AppConfig.traceViewSetting.getValue();
  public static boolean DEBUG = debug, verboseEnabled = verbose, dbDebugEnabled = dbDebug, showToastEnabled = showToast, traceViewEnabled = traceView;

  static
  {
    // Runs at class load, so this line is itself subject to debug and names the first frame
    // outside Logger, which is the code that triggered loading.
    v("LogTag : debug = " + debug + ", verbose = " + verbose + ", dbdebug = " + dbDebug);
  }

  public static void v(String message, Object... args)
  {
    if (debug) {
      Log.v(tag, format(message, args));
    }
  }

  public static void verbose(String message, Object... args) { v(message, args); }

  public static void debug(String message) { d(message); }

  public static void error(Throwable error, String message) { e(error, message); }

  public static void error(String message, Throwable error) { e(error, message); }

  public static void logError(String message, Throwable error) { e(error, message); }

  public static void e(Throwable error, String message, Object... args)
  {
    if (debug) {
      Log.e(tag, format(message, args), error);
    }
  }

  public static void d(String message, Object... args)
  {
    if (debug) {
      Log.d(tag, format(message, args));
    }
  }

  public static void wtf(Throwable error, String message, Object... args)
  {
    if (debug) {
      Log.wtf(tag, format(message, args), error);
    }
  }

  public static void e(String message, Object... args)
  {
    if (debug) {
      Log.e(tag, format(message, args));
    }
  }

  // Prefixes the message with the thread id and the calling class and method.
  private static String format(String message, Object... args)
  {
    // Without arguments the message isn't passed to String.format, so a literal '%' in it is kept
    // as is.
    if (args != null && args.length > 0) {
      message = String.format(Locale.US, message, args);
    }
    StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
    String caller = "<unknown>";
    // Index 0 is format and index 1 is the public logging method; skipping further Logger frames
    // also covers wrappers such as verbose calling v.
    for (int i = 2; i < stackTrace.length; i++) {
      if (stackTrace[i].getClassName().equals(Logger.class.getName())) {
        continue;
      }
      String className = stackTrace[i].getClassName();
      String simpleName = className.substring(className.lastIndexOf('.') + 1);
      // For example, "com.app.Outer$Inner" in run gives "Inner.run", and a stack holding only
      // Logger frames leaves "<unknown>".
      caller = simpleName.substring(simpleName.lastIndexOf('$') + 1) + "." + stackTrace[i].getMethodName();
      break;
    }
    return String.format(Locale.US, "[%d] %s: %s", Long.valueOf(Thread.currentThread().getId()), caller, message);
  }

}
