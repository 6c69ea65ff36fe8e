package com.ld.sdk_api.base;

/**
 * Receiver for SDK log messages. Install one with
 * {@link Logging#injectLoggable(Loggable, Logging.Severity)}; it then gets every message at or above
 * the severity given there.
 */
public interface Loggable {
  void onLogMessage(String tag, Logging.Severity severity, String msg);
}
