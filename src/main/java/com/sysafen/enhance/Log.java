package com.sysafen.enhance;

/**
 * The library's log, written to android.util.Log.
 */
public class Log
{
    /**
     * Passes the throwable on so its stack trace is logged with the message.
     */
    public static void e(String tag, String message, Throwable throwable)
    {
        android.util.Log.e(tag, message, throwable);
    }
}
