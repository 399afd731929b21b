// Stand-in for com.wansir.lib.logger.Logger (the wansir utility library, not served by any registry).
// Logs through android.util.Log; t(tag) gives a printer that logs once under that tag.
package com.wansir.lib.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static final Printer DEFAULT = new Printer(DEFAULT_TAG);

    private Logger() {
    }

    public static Printer t(String tag) {
        return new Printer(tag == null || tag.isEmpty() ? DEFAULT_TAG : tag);
    }

    public static void d(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    public static void e(String message, Object... args) {
        DEFAULT.e(message, args);
    }

    public static void i(String message, Object... args) {
        DEFAULT.i(message, args);
    }

    public static void v(String message, Object... args) {
        DEFAULT.v(message, args);
    }

    public static void json(String json) {
        DEFAULT.json(json);
    }

    /** Logs under one tag. */
    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, message, args);
        }

        public void e(String message, Object... args) {
            log(Log.ERROR, message, args);
        }

        public void i(String message, Object... args) {
            log(Log.INFO, message, args);
        }

        public void v(String message, Object... args) {
            log(Log.VERBOSE, message, args);
        }

        /** Pretty-prints a JSON object or array; anything else is logged as an error. */
        public void json(String json) {
            if (json == null || json.trim().isEmpty()) {
                log(Log.DEBUG, "Empty/Null json content");
                return;
            }
            try {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    log(Log.DEBUG, new JSONObject(trimmed).toString(2));
                } else if (trimmed.startsWith("[")) {
                    log(Log.DEBUG, new JSONArray(trimmed).toString(2));
                } else {
                    log(Log.ERROR, "Invalid Json: " + json);
                }
            } catch (JSONException e) {
                log(Log.ERROR, "Invalid Json: " + json);
            }
        }

        private void log(int priority, String message, Object... args) {
            String text = message == null ? "null" : message;
            Throwable throwable = null;
            if (args != null && args.length > 0) {
                Object last = args[args.length - 1];
                if (last instanceof Throwable) {
                    throwable = (Throwable) last;
                }
                try {
                    text = String.format(text, args);
                } catch (RuntimeException ignored) {
                    // a message with no or wrong format specifiers is logged as it is
                }
            }
            if (throwable != null) {
                text = text + "\n" + Log.getStackTraceString(throwable);
            }
            Log.println(priority, tag, text);
        }
    }
}
