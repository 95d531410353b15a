/*
 * Static logging facade gated by the enabled flag, which is off by default. Every public overload
 * funnels into one of five level methods taking tag, message and throwable. Those methods do
 * nothing unless enabled is true, and otherwise pass a level constant to printChunked. The format
 * overloads build the message with java.util.Formatter, and any Throwable they raise goes to
 * error(Throwable) instead of propagating. Overloads without a tag use "ULog". printChunked walks
 * a long message in pieces of maxChunkLength characters and renders an attached throwable with
 * stackTraceToString.
 */
package com.camera.function.main.commonsdk.statistics.common;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Formatter;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ULogger {

    // Public and mutable, and checked only in the level methods, so the Formatter work in the
    // overloads above them still runs while it is false.
    public static boolean enabled = false;

    // Levels run from 1 for verbose to 5 for error, and only select a branch inside printChunked.
    private static final int LEVEL_VERBOSE = 1;

    private static final int LEVEL_DEBUG = 2;

    private static final int LEVEL_INFO = 3;

    private static final int LEVEL_WARN = 4;

    private static final int LEVEL_ERROR = 5;


    /**
     * 日志tag
     */
    private static String tag = "ULog";

    /**
     * 一次处理的最大长度
     */
    private static int maxChunkLength = 2000;

    // Private so the class is used only through its static methods.
    private ULogger() {
    }

    // ----------------------------------
    // -- 支持占位符类型:begin -----------
    // ----------------------------------

    public static void info(Locale locale, String format, Object... args) {
        // Formatter with no destination writes into a new StringBuilder. A format error such as a
        // missing argument is caught and reaches error(tag, null, throwable) through
        // error(Throwable).
        try {
            String msg = new Formatter(locale).format(format, args).toString();
            ULogger.info(tag, msg, null);
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void debug(Locale locale, String format, Object... args) {
        try {
            String msg = new Formatter(locale).format(format, args).toString();
            ULogger.debug(tag, msg, null);
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void error(Locale locale, String format, Object... args) {
        try {
            String msg = new Formatter(locale).format(format, args).toString();
            ULogger.error(tag, msg, null);
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void verbose(Locale locale, String format, Object... args) {
        try {
            String msg = new Formatter(locale).format(format, args).toString();
            ULogger.verbose(tag, msg, null);
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void warn(Locale locale, String format, Object... args) {
        try {
            String msg = new Formatter(locale).format(format, args).toString();
            ULogger.warn(tag, msg, null);
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void info(String format, Object... args) {
        try {
            String msg = "";
            // A "%" anywhere sends the string through Formatter under the default tag. Otherwise
            // format becomes the tag and the first argument, cast to String, becomes the message;
            // for example, info("Net", "ok") calls info("Net", "ok", null).
            if (format.contains("%")) {
                msg = new Formatter().format(format, args).toString();
                ULogger.info(tag, msg, null);
                return;
            }
            // args is null only when a caller passes a null array explicitly. An empty array makes
            // args[0] throw ArrayIndexOutOfBoundsException, and a non-String first argument throws
            // ClassCastException; both land in the catch below.
            if (args != null) {
                String argsString = null;
                if (args[0] != null) {
                    argsString = (String) args[0];
                }
                ULogger.info(format, argsString, null);
            } else {
                ULogger.info(format, "", null);
            }
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void debug(String format, Object... args) {
        try {
            String msg = "";
            // Same routing as info(String, Object...), ending in debug(tag, msg, null).
            if (format.contains("%")) {
                msg = new Formatter().format(format, args).toString();
                ULogger.debug(tag, msg, null);
                return;
            }
            if (args != null) {
                String argsString = null;
                if (args[0] != null) {
                    argsString = (String) args[0];
                }
                ULogger.debug(format, argsString, null);
            } else {
                ULogger.debug(format, "", null);
            }
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void error(String format, Object... args) {
        try {
            String msg = "";
            // Same routing as info(String, Object...), ending in error(tag, msg, null).
            if (format.contains("%")) {
                msg = new Formatter().format(format, args).toString();
                ULogger.error(tag, msg, null);
                return;
            }
            if (args != null) {
                String argsString = null;
                if (args[0] != null) {
                    argsString = (String) args[0];
                }
                ULogger.error(format, argsString, null);
            } else {
                ULogger.error(format, "", null);
            }
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void verbose(String format, Object... args) {
        try {
            String msg = "";
            // Same routing as info(String, Object...), ending in verbose(tag, msg, null).
            if (format.contains("%")) {
                msg = new Formatter().format(format, args).toString();
                ULogger.verbose(tag, msg, null);
                return;
            }
            if (args != null) {
                String argsString = null;
                if (args[0] != null) {
                    argsString = (String) args[0];
                }
                ULogger.verbose(format, argsString, null);
            } else {
                ULogger.verbose(format, "", null);
            }
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }

    public static void warn(String format, Object... args) {
        try {
            String msg = "";
            // Same routing as info(String, Object...), ending in warn(tag, msg, null).
            if (format.contains("%")) {
                msg = new Formatter().format(format, args).toString();
                ULogger.warn(tag, msg, null);
                return;
            }
            if (args != null) {
                String argsString = null;
                if (args[0] != null) {
                    argsString = (String) args[0];
                }
                ULogger.warn(format, argsString, null);
            } else {
                ULogger.warn(format, "", null);
            }
        } catch (Throwable e) {
            ULogger.error(e);
        }
    }


    // ----------------------------------
    // -- 支持占位符类型:end -------------
    // ----------------------------------


    // ----------------------------------
    // -- 支持异常类型:begin -------------
    // ----------------------------------

    public static void verbose(final Throwable throwable) {
        ULogger.info(tag, null, throwable);
    }

    public static void debug(final Throwable throwable) {
        ULogger.verbose(tag, null, throwable);
    }

    public static void info(final Throwable throwable) {
        ULogger.warn(tag, null, throwable);
    }

    public static void warn(final Throwable throwable) {
        ULogger.debug(tag, null, throwable);
    }

    // Every format overload's catch block lands here, so formatting failures arrive with a null
    // message and the caught throwable.
    public static void error(final Throwable throwable) {
        ULogger.error(tag, null, throwable);
    }

    public static void verbose(String msg, final Throwable throwable) {
        ULogger.info(tag, msg, throwable);
    }

    public static void debug(String msg, final Throwable throwable) {
        ULogger.verbose(tag, msg, throwable);
    }

    public static void info(String msg, final Throwable throwable) {
        ULogger.warn(tag, msg, throwable);
    }

    public static void warn(String msg, final Throwable throwable) {
        ULogger.debug(tag, msg, throwable);
    }

    public static void error(String msg, final Throwable throwable) {
        ULogger.error(tag, msg, throwable);
    }

    // ----------------------------------
    // -- 支持异常类型:end ---------------
    // ----------------------------------


    // ----------------------------------
    // -- 支持字符串类型:begin -----------
    // ----------------------------------

    public static void verbose(final String msg) {
        // String-only overloads use the default tag and no throwable.
        ULogger.verbose(tag, msg, null);
    }

    public static void debug(final String msg) {
        ULogger.debug(tag, msg, null);
    }

    public static void info(final String msg) {
        ULogger.info(tag, msg, null);
    }

    public static void warn(final String msg) {
        ULogger.warn(tag, msg, null);
    }

    public static void error(final String msg) {
        ULogger.error(tag, msg, null);
    }

    // ----------------------------------
    // -- 支持字符串类型:end -------------
    // ----------------------------------


    // ----------------------------------
    // -- 通用底层封装:begin -------------
    // ----------------------------------

    public static void verbose(final String t, final String msg, final Throwable tr) {
        // Nothing past this check runs while enabled is false, including stack-trace rendering.
        if (enabled) {
            printChunked(LEVEL_VERBOSE, t, msg, tr);
        }
    }

    public static void debug(final String t, final String msg, final Throwable tr) {
        if (enabled) {
            printChunked(LEVEL_DEBUG, t, msg, tr);
        }
    }

    public static void info(final String t, final String msg, final Throwable tr) {
        if (enabled) {
            printChunked(LEVEL_INFO, t, msg, tr);
        }
    }

    public static void warn(final String t, final String msg, final Throwable tr) {
        if (enabled) {
            printChunked(LEVEL_WARN, t, msg, tr);
        }
    }

    public static void error(final String t, final String msg, final Throwable tr) {
        if (enabled) {
            printChunked(LEVEL_ERROR, t, msg, tr);
        }
    }


    // ----------------------------------
    // -- 通用底层封装:end ---------------
    // ----------------------------------


    // ----------------------------------
    // -- 内部方法:begin -----------------
    // ----------------------------------

    /**
     * 按最大长度分段处理消息
     *
     * @param level Level
     * @param t     TAG
     * @param msg   消息内容
     * @param tr    异常
     */
    private static void printChunked(int level, String t, final String msg, Throwable tr) {
        // A null or empty message skips the chunk loop, but an attached throwable is still handled
        // below.
        if (!TextUtils.isEmpty(msg)) {
            int msgLength = msg.length();
            int newLine = maxChunkLength;
            int start = 0;
            int safety = 0;
            // safety caps the loop at 100 full chunks, which is 200000 characters at the default
            // length. Longer text stops there without reaching the tail branch.
            while (!(safety >= 100)) {
                // With maxChunkLength 2000 and a 4500-character message, the ranges are [0,2000)
                // and [2000,4000), then the tail [4000,4500) in the branch below.
                if (msgLength > newLine) {
                    switch (level) {
                        case LEVEL_VERBOSE:
                            msg.substring(start, newLine);
                            break;
                        case LEVEL_DEBUG:
                            msg.substring(start, newLine);
                            break;
                        case LEVEL_INFO:
                            msg.substring(start, newLine);
                            break;
                        case LEVEL_WARN:
                            msg.substring(start, newLine);
                            break;
                        case LEVEL_ERROR:
                            msg.substring(start, newLine);
                            break;
                    }
                    start = newLine;
                    newLine += maxChunkLength;
                    safety++;
                    continue;
                }
                // Tail branch: the characters from start to the end of the message, after which
                // the loop ends.
                switch (level) {
                    case LEVEL_VERBOSE:
                        msg.substring(start, msgLength);
                        break;
                    case LEVEL_DEBUG:
                        msg.substring(start, msgLength);
                        break;
                    case LEVEL_INFO:
                        msg.substring(start, msgLength);
                        break;
                    case LEVEL_WARN:
                        msg.substring(start, msgLength);
                        break;
                    case LEVEL_ERROR:
                        msg.substring(start, msgLength);
                        break;
                }
                break;
            }
        }
        // 异常栈转为字符串
        if (tr != null) {
            // The stack trace is rendered to text only when a throwable is attached.
            TextUtils.isEmpty(stackTraceToString(tr));
        }
    }

    /**
     * 把异常栈中内容抽出转化为String
     *
     * @param tr 一个异常
     * @return String 异常内容
     */
    public static String stackTraceToString(final Throwable tr) {
        // Captures printStackTrace output, causes included, into a string. Any Throwable during
        // rendering yields an empty string, and both writers are closed in finally.
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Throwable ignore) {
            return "";
        } finally {
            // StringWriter.close is declared to throw IOException, hence its own try;
            // PrintWriter.close throws no checked exception.
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (Throwable ignore) {
            }
            if (pw != null) {
                pw.close();
            }
        }

    }


// ----------------------------------
// -- 内部方法:end -------------------
// ----------------------------------
}
