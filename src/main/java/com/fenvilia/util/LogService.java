/*
 * Wraps the Android Log calls so that messages longer than MAX_CHUNK_LENGTH are split into
 * consecutive pieces, each sent as its own log entry with the same tag and priority. Shorter
 * messages pass straight through and return the Log call's own result. Every method repeats the
 * same loop and differs only in which Log call it makes.
 */
package com.fenvilia.util;

import android.util.Log;

/**
 * {@link LogService} is a service for Log.
 * Long messages are logged in chunks; in that case the number of characters
 * logged is returned instead of the result of the underlying Log call.
 */
public final class LogService {
    /**
     * max chunk length
     */
    private static final int MAX_CHUNK_LENGTH = 4048;

    /*
     * Log.d
     */
    public static int d(String tag, String msg) {
        int logResult = 0;
        // A message of exactly 4048 characters is still logged in one call; a null msg throws
        // NullPointerException here.
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                // The last piece takes whatever remains: a 10000-character message goes out as
                // pieces of 4048, 4048 and 1904, and i ends at 10000.
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // A non-positive Log result stops the loop before i advances, so the return value
                // counts only the characters in pieces logged before the failure.
                if (Log.d(tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            // The value returned here is a character count, not the byte count that Log itself
            // returns.
            logResult = i;
        } else {
            logResult = Log.d(tag, msg);
        }
        return logResult;
    }

    /*
     * Log.d
     */
    public static int d(String tag, String msg, Throwable throwable) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // The throwable is passed with every piece, so its stack trace is logged once per
                // piece.
                if (Log.d(tag, msg.substring(i, i + nextIdx), throwable) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.d(tag, msg, throwable);
        }
        return logResult;
    }

    /*
     * Log.e
     */
    public static int e(String tag, String msg) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // Same chunking as d, at error priority.
                if (Log.e(tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.e(tag, msg);
        }
        return logResult;
    }

    /*
     * Log.e
     */
    public static int e(String tag, String msg, Throwable throwable) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // As with the d overload taking a throwable, the stack trace repeats with each
                // piece.
                if (Log.e(tag, msg.substring(i, i + nextIdx), throwable) <= 0) {
                    break;
                }
            }
            // On a failed piece, i marks where logging stopped within msg.
            logResult = i;
        } else {
            logResult = Log.e(tag, msg, throwable);
        }
        return logResult;
    }

    /*
     * Log.i
     */
    public static int i(String tag, String msg) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // Same chunking, at info priority.
                if (Log.i(tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.i(tag, msg);
        }
        return logResult;
    }

    /*
     * Log.println
     */
    public static int println(int priority, String tag, String msg) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // priority is passed unchanged to each piece, so one long message keeps a single
                // level across all its entries.
                if (Log.println(priority, tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.println(priority, tag, msg);
        }
        return logResult;
    }

    /*
     * Log.v
     */
    public static int v(String tag, String msg) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // Same chunking, at verbose priority.
                if (Log.v(tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.v(tag, msg);
        }
        return logResult;
    }

    /*
     * Log.w
     */
    public static int w(String tag, String msg) {
        int logResult = 0;
        if (msg.length() > MAX_CHUNK_LENGTH) {
            int i;
            int nextIdx;
            for (i = 0; i < msg.length(); i += nextIdx) {
                nextIdx = (msg.length() - i < MAX_CHUNK_LENGTH) ? (msg.length() - i) : MAX_CHUNK_LENGTH;
                // Same chunking, at warning priority.
                if (Log.w(tag, msg.substring(i, i + nextIdx)) <= 0) {
                    break;
                }
            }
            logResult = i;
        } else {
            logResult = Log.w(tag, msg);
        }
        return logResult;
    }
}
