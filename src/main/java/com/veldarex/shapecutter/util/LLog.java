/*
 * Static logging helpers over android.util.Log that put "shape-cutter:" in front of most tags so
 * the app's entries can be filtered together. The d, i, v and n families, println, printMethodLog,
 * toast and getStackTraceString act only when BuildConfig.IS_DEBUG is set, while e, w and force
 * always log. Format overloads run String.format and report any formatting failure as an error
 * entry instead of throwing. The single-argument d, e and n find their tag by inspecting the call
 * stack for the calling class.
 */
package com.veldarex.shapecutter.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.veldarex.shapecutter.BuildConfig;

public class LLog {
	private static Toast mToast = null;

	/**
	 * Joined to the caller's tag by plain concatenation, so tag "Main" is logged as
	 * "shape-cutter:Main" and a null tag becomes "shape-cutter:null".
	 */
	private static final String PREFIX = "shape-cutter:";
	/**
	 * Gains the prefix when formatting failures go through e, but is used bare in the getTag and
	 * toast fallbacks.
	 */
	private static final String TAG = "LLog";

	private LLog() {
		// no instance
	}

	public static void d(String message) {
		d(getTag(), message);
	}

	public static void d(String tag, String message) {
		if(BuildConfig.IS_DEBUG) {
			// A null message is logged as an empty string, and the same substitution is repeated
			// in every message overload below.
			if(message == null) {
				message = "";
			}
			Log.d(new StringBuilder(PREFIX).append(tag).toString(), message);
		}
	}

	public static void d(String tag, String message, Throwable throwable) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.d(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
		}
	}

	/**
	 * Two plain strings resolve to the non-varargs d(tag, message), so a lone "%" in a plain
	 * message is never formatted; only calls with extra arguments land here.
	 */
	public static void d(String tag, String format, Object... args) {
		if(BuildConfig.IS_DEBUG) {
			try {
				Log.d(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
			} catch (Exception e) {
				// A bad pattern, such as "%d" given a String, throws
				// IllegalFormatConversionException; e resolves to its Throwable overload rather
				// than the varargs one, so reporting the failure cannot fail the same way.
				e(TAG, "Exception : ", e);
			}
		}
	}

	public static void e(String message) {
        e(getTag(), message);
    }
	
	public static void e(String tag, Exception e) {
		// Unlike the other overloads, the log tag is the bare prefix and the given tag becomes the
		// message text; a null tag logs an empty message.
		Log.e(PREFIX, tag == null ? "" : tag, e);
	}
	
	public static void e(String tag, String message) {
		if(message == null) {
			message = "";
		}
		Log.e(new StringBuilder(PREFIX).append(tag).toString(), message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		if(message == null) {
			message = "";
		}
		Log.e(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
	}

	public static void e(String tag, String format, Object... args) {
		try {
			Log.e(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Always logs at warning priority, so these entries also appear when IS_DEBUG is false.
	 */
	public static void force(String tag, String message) {
		if(message == null) {
			message = "";
		}
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), message);
	}

	public static void force(String tag, String message, Throwable throwable) {
		if(message == null) {
			message = "";
		}
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
	}

	public static void force(String tag, String format, Object... args) {
		try {
			Log.w(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	public static void force(String tag, Throwable throwable) {
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), throwable);
	}

	public static String getStackTraceString(Throwable tr) {
		if(BuildConfig.IS_DEBUG) {
			// When IS_DEBUG is false the result is an empty string instead of the trace.
			return Log.getStackTraceString(tr);
		} else {
			return "";
		}
	}

	/**
	 * Frame 0 is this method, 1 is the public overload (d, e or n) and 2 is its caller. For
	 * example, a caller com.veldarex.shapecutter.MainActivity gives "#DEV#MainActivity", logged as
	 * "shape-cutter:#DEV#MainActivity". Calling this from anywhere else shifts the frame and picks
	 * the wrong class.
	 */
	private static String getTag() {
        String tag = "#DEV#";

        try {
            StackTraceElement[] temp = (new Throwable()).getStackTrace();
            StackTraceElement stack = null;

            // A shallower stack, or any exception while inspecting it, leaves the bare "#DEV#"
            // tag.
            if (temp.length >= 3) {
                stack = temp[2];
                // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name; a
                // nested class keeps its suffix, as in "#DEV#Outer$Inner".
                int pos = stack.getClassName().lastIndexOf(".");
                tag += stack.getClassName().substring(pos + 1);
            }
        } catch (Exception e) {
            Log.w(TAG, "#DEV#[" + e + "]", e);
        }

        return tag;
    }

	public static void i(String tag, String message) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.i(new StringBuilder(PREFIX).append(tag).toString(), message);
		}
	}

	public static void i(String tag, String message, Throwable throwable) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.i(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
		}
	}

	public static void i(String tag, String format, Object... args) {
		if(BuildConfig.IS_DEBUG) {
			try {
				Log.i(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
			} catch (Exception e) {
				e(TAG, "Exception : ", e);
			}
		}
	}

	public static void n(String message) {
        n(getTag(), message);
    }
	
	public static void n(String tag, String message) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			// Writes at error priority like e, but only when IS_DEBUG is set.
			Log.e(new StringBuilder(PREFIX).append(tag).toString(), message);
		}
	}

	public static void n(String tag, String message, Throwable throwable) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.e(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
		}
	}

	public static void n(String tag, String format, Object... args) {
		if(BuildConfig.IS_DEBUG) {
			try {
				Log.e(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
			} catch (Exception e) {
				e(TAG, "Exception : ", e);
			}
		}
	}

    public static void printMethodLog(String tag) {
        if(BuildConfig.IS_DEBUG) {
            StackTraceElement[] temp = (new Throwable()).getStackTrace();
            StackTraceElement stack = null;

            if (temp.length >= 2) {
                stack = temp[1];
                StringBuilder sb = new StringBuilder();
                sb.append(stack.getClassName()).append(".").append(stack.getMethodName()).append("(")
                        .append(stack.getFileName()).append(stack.getLineNumber()).append(") : start...");

                Log.d(tag, sb.toString());
            }
        }
    }

	/**
	 * priority goes straight to Log.println, so it should be one of the Log constants such as
	 * Log.INFO.
	 */
	public static void println(int priority, String tag, String message) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.println(priority, new StringBuilder(PREFIX).append(tag).toString(), message);
		}
	}

	/**
	 * The toast built on the first caller's application context is kept in the static field and
	 * reused after that. Any failure to show it is only logged.
	 */
	public static void toast(Context context, String message) {
		if (BuildConfig.IS_DEBUG) {
			try {
				// For example "saved" is shown as "[Debug] : saved", and a null message shows
				// "[Debug] : null".
				String dbgMessage = "[Debug] : " + message;

				if (mToast == null) {
					mToast = Toast.makeText(context.getApplicationContext(), dbgMessage, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(dbgMessage);
				}

				mToast.show();
			} catch (Exception e) {
				Log.e(TAG, "Can't show debug message!\n[NcLog] : " + message + "\nCause : ", e);
			}
		}
	}

	public static void v(String tag, String message) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.v(new StringBuilder(PREFIX).append(tag).toString(), message);
		}
	}

	public static void v(String tag, String message, Throwable throwable) {
		if(BuildConfig.IS_DEBUG) {
			if(message == null) {
				message = "";
			}
			Log.v(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
		}
	}

	public static void v(String tag, String format, Object... args) {
		if(BuildConfig.IS_DEBUG) {
			try {
				Log.v(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
			} catch (Exception e) {
				e(TAG, "Exception : ", e);
			}
		}
	}

	public static void w(String tag, String message) {
		if(message == null) {
			message = "";
		}
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), message);
	}

	public static void w(String tag, String message, Throwable throwable) {
		if(message == null) {
			message = "";
		}
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), message, throwable);
	}

	public static void w(String tag, String format, Object... args) {
		try {
			Log.w(new StringBuilder(PREFIX).append(tag).toString(), String.format(format, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	public static void w(String tag, Throwable throwable) {
		Log.w(new StringBuilder(PREFIX).append(tag).toString(), throwable);
	}
}
