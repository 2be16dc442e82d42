// Stand-in for AdMixer SDK: log level switch.
package com.admixer.common;

public class Logger {
    public enum LogLevel { Verbose, None }

    static LogLevel level = LogLevel.None;

    public static void setLogLevel(LogLevel l) {
        level = l;
    }
}
