package com.ld.sdk_api.base;

import android.util.Log;

/**
 * Static logger of the SDK.
 *
 * <p>Each message has a {@link Severity}: {@link #d} is {@link Severity#LS_VERBOSE}, {@link #i} is
 * {@link Severity#LS_INFO}, {@link #w} is {@link Severity#LS_WARNING} and {@link #e} is
 * {@link Severity#LS_ERROR}. While a {@link Loggable} is injected, messages at or above its minimum
 * severity go to it; all other messages, and every message while none is injected, go to
 * {@link android.util.Log}.
 */
public final class Logging {
  /** Message severities, least severe first. {@link #LS_NONE} as a minimum lets nothing through. */
  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  private static final Object lock = new Object();
  private static Loggable loggable;
  private static Severity loggableMinSeverity = Severity.LS_NONE;

  private Logging() {}

  /**
   * Sends messages at or above {@code minSeverity} to {@code injected} from now on, replacing any
   * Loggable injected before. A null Loggable (or a null severity, read as LS_NONE) removes it.
   */
  public static void injectLoggable(Loggable injected, Severity minSeverity) {
    synchronized (lock) {
      loggable = injected;
      loggableMinSeverity = (injected == null || minSeverity == null) ? Severity.LS_NONE : minSeverity;
    }
  }

  /** Removes the injected Loggable; messages go to android.util.Log again. */
  public static void deleteInjectedLoggable() {
    injectLoggable(null, Severity.LS_NONE);
  }

  /**
   * Logs one message. Messages with severity LS_NONE (or null) are dropped. A Loggable that throws
   * does not break the caller: that message is written to android.util.Log instead.
   */
  public static void log(Severity severity, String tag, String msg) {
    if (severity == null || severity == Severity.LS_NONE) {
      return;
    }
    Loggable target;
    Severity min;
    synchronized (lock) {
      target = loggable;
      min = loggableMinSeverity;
    }
    if (target != null && min != Severity.LS_NONE && severity.ordinal() >= min.ordinal()) {
      try {
        target.onLogMessage(tag, severity, msg);
        return;
      } catch (RuntimeException | UnsatisfiedLinkError ex) {
        Log.w("sdk-Logging", "Loggable failed, writing to android.util.Log: " + ex);
      }
    }
    Log.println(priorityOf(severity), tag, String.valueOf(msg));
  }

  public static void d(String tag, String msg) {
    log(Severity.LS_VERBOSE, tag, msg);
  }

  public static void i(String tag, String msg) {
    log(Severity.LS_INFO, tag, msg);
  }

  public static void w(String tag, String msg) {
    log(Severity.LS_WARNING, tag, msg);
  }

  public static void e(String tag, String msg) {
    log(Severity.LS_ERROR, tag, msg);
  }

  public static void e(String tag, String msg, Throwable t) {
    log(Severity.LS_ERROR, tag, msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
  }

  private static int priorityOf(Severity severity) {
    switch (severity) {
      case LS_ERROR:
        return Log.ERROR;
      case LS_WARNING:
        return Log.WARN;
      case LS_INFO:
        return Log.INFO;
      default:
        return Log.DEBUG;
    }
  }
}
