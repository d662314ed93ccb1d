/*
 * Debug logging helpers that write to logcat only while Constants.isDebug is set. The single-line
 * log and error calls prefix each message with the calling file, line and method, found by walking
 * the current thread's stack. url, params, json and headerLog print framed blocks instead. A
 * static list lets code gather entries first, with initLogList to clear and logListAdd to append,
 * and then print them together with printLogList, which prints tagged entries as framed blocks and
 * the rest as single lines before emptying the list.
 */
package com.meldanor.speedgo.utils;

import android.util.Log;

import com.meldanor.speedgo.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUtils {
    /**
     * Marker at the start of log(String) and error(String) messages, which makes them easy to
     * filter in logcat.
     */
    public static String tagFlag = "###**###";
    /**
     * Logcat tag for every message; log(tag, msg) appends its own tag to it after a colon.
     */
    public static String tagMain = "LogUtils";


    /**
     * Shared static buffer filled by logListAdd and emptied by printLogList or initLogList;
     * entries are added even while debugging is off.
     */
    private static List<LogItem> logList = new ArrayList<>();

    public static void logListAdd(String tag, String log) {
        LogItem logItem = new LogItem(tag, log);
        logList.add(logItem);
    }

    /**
     * Each entry becomes an untagged "key = value" line in HashMap iteration order; null or empty
     * maps add nothing.
     */
    public static void logListAdd(HashMap<String, String> log) {
        if (log == null || log.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : log.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            LogItem logItem = new LogItem("", key + " = " + value);
            logList.add(logItem);
        }
    }

    public static void logListAdd(String log) {
        LogItem logItem = new LogItem("", log);
        logList.add(logItem);
    }

    /**
     * Entries with an empty tag print through log and the others as a headerLog block, e.g. an
     * entry tagged "url" prints between "=== url ===" and "=== end url ======".
     */
    public static void printLogList() {
        if (!Constants.isDebug) {
            // When isDebug is off nothing is printed, but the list is still emptied.
            logList.clear();
            return;
        }
        // An empty list prints a notice line rather than nothing.
        if (logList.size() == 0) {
            log("logList is empty");
            return;
        }
        for (LogItem logItem : logList) {
            if (logItem.tag.equals("")) {
                log(logItem.msg);
            } else {
                headerLog(logItem.tag, logItem.msg);
            }
        }
        logList.clear();
    }

    public static void initLogList() {
        logList.clear();
    }


    /**
     * Here the tag goes into the logcat tag as "LogUtils:tag" and the message has no tagFlag, e.g.
     * "HttpUtils:N method:go | text" for a call from go at line N of HttpUtils.java.
     */
    public static void log(String tag, String logMsg) {
        if (!Constants.isDebug) {
            return;
        }
        StackTraceElement stackTraceElement = getCallerStackTraceElement();
        // Without a caller frame nothing is logged at all.
        if (stackTraceElement != null) {
            // Removing ".java" from the source file name leaves the bare name, e.g.
            // "LogUtils.java" becomes "LogUtils".
            String className = stackTraceElement.getFileName().replace(".java", "");
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            String message = String.format("%s:%s method:%s | %s", className, lineNumber, methodName, logMsg);
            Log.d(tagMain + ":" + tag, message);
        }
    }


    public static void log(String logMsg) {
        if (!Constants.isDebug) {
            return;
        }
        StackTraceElement stackTraceElement = getCallerStackTraceElement();
        if (stackTraceElement != null) {
            String className = stackTraceElement.getFileName().replace(".java", "");
            String methodName = stackTraceElement.getMethodName();
            Integer lineNumber = stackTraceElement.getLineNumber();
            String message = String.format("%s %s:%s method:%s | %s", tagFlag, className, lineNumber, methodName, logMsg);
            Log.d(tagMain, message);
        }
    }

    /**
     * Same layout as log(String), but at error level.
     */
    public static void error(String logMsg) {
        if (!Constants.isDebug) {
            return;
        }
        StackTraceElement stackTraceElement = getCallerStackTraceElement();
        if (stackTraceElement != null) {
            String className = stackTraceElement.getFileName().replace(".java", "");
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            String message = String.format("%s %s:%s method:%s | %s", tagFlag, className, lineNumber, methodName, logMsg);
            Log.e(tagMain, message);
        }
    }


    /**
     * The given tag takes tagFlag's place inside the message, while the logcat tag stays tagMain.
     */
    public static void error(String tag, String logMsg) {
        if (!Constants.isDebug) {
            return;
        }
        StackTraceElement stackTraceElement = getCallerStackTraceElement();
        if (stackTraceElement != null) {
            String className = stackTraceElement.getFileName().replace(".java", "");
            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();
            String message = String.format("%s %s:%s method:%s | %s", tag, className, lineNumber, methodName, logMsg);
            Log.e(tagMain, message);
        }
    }


    /**
     * Prints the pairs between framed header and footer lines; null and empty maps print a "No
     * parameters" line instead, so the frame always appears.
     */
    public static void params(HashMap<String, String> parameters) {
        if (!Constants.isDebug) {
            return;
        }
        Log.d(tagMain, "=====");
        Log.d(tagMain, "=== parameters ===");
        Log.d(tagMain, "=====");

        if (parameters == null || parameters.isEmpty()) {
            Log.d(tagMain, "No parameters.!!!!!");
        }

        if (parameters != null && !parameters.isEmpty()) {
            for (Map.Entry<String, String> param : parameters.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                Log.d(tagMain, key + " = " + value);
            }
        }
        Log.d(tagMain, "=====");
        Log.d(tagMain, "====== end parameters ========");
        Log.d(tagMain, "=====");

    }


    /**
     * Logs the raw text first through log(tag, msg) and then a pretty-printed copy from Gson;
     * input Gson cannot parse adds an error line after the raw text.
     */
    public static void json(String jsonData) {
        if (!Constants.isDebug) {
            return;
        }
        log("==原始数据==", jsonData);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // Parse the JSON string into a generic object
            Object element = gson.fromJson(jsonData, Object.class);
            // Generate a formatted string representation of the JSON data
            String formattedJson = gson.toJson(element);

            // Print the formatted JSON string
            Log.d(tagMain, formattedJson);
        } catch (JsonParseException e) {
            Log.e(tagMain, "Not valid JSON: " + e.getMessage());
        }
    }


    /**
     * Prints the url between framed header and footer lines.
     */
    public static void url(String url) {
        if (!Constants.isDebug) {
            return;
        }
        Log.d(tagMain, "=====");
        Log.d(tagMain, "=== url ===");
        Log.d(tagMain, "=====");
        Log.d(tagMain, url);
        Log.d(tagMain, "=====");
        Log.d(tagMain, "====== end url ======");
        Log.d(tagMain, "=====");
    }

    /**
     * Frames msg with start and end markers built from header_tag, e.g. "url" gives "=== url ==="
     * and "=== end url ======".
     */
    public static void headerLog(String header_tag, String msg) {
        if (!Constants.isDebug) {
            return;
        }
        String header_tag_start = "=== " + header_tag + " ===";
        String header_tag_end = "=== end " + header_tag + " ======";
        Log.d(tagMain, "=====");
        Log.d(tagMain, header_tag_start);
        Log.d(tagMain, "=====");
        Log.d(tagMain, msg);
        Log.d(tagMain, "=====");
        Log.d(tagMain, header_tag_end);
        Log.d(tagMain, "=====");
    }

    /**
     * The fixed depth only finds the code that called the public LogUtils method when that method
     * calls this helper directly, so an extra wrapper level would shift the frame reported; a
     * shorter stack gives null.
     */
    private static StackTraceElement getCallerStackTraceElement() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length >= 4) {
            // Index 4 is meant to skip the stack-walk frames, this helper and the LogUtils method
            // itself.
            return stackTrace[4];
        }
        return null;
    }

    /**
     * One buffered log entry; an empty tag marks a plain line, and any other tag marks a framed
     * block.
     */
    static class LogItem {
        String tag;
        String msg;

        public LogItem(String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
        }
    }

}
