/*
 * Wraps another exception and reports that exception's message and stack trace as its own, so logs
 * show the underlying failure rather than this wrapper.
 */
package com.vivo.adloadsdk.loader;

import java.io.PrintWriter;

public class PluginLoadException extends Exception {
    public Exception cause;

    public PluginLoadException(Exception cause) {
        this.cause = cause;
    }

    public String getMessage() {
        return this.cause.getMessage();
    }

    public void printStackTrace(PrintWriter s) {
        this.cause.printStackTrace(s);
    }

    public void printStackTrace() {
        this.cause.printStackTrace();
    }

    public StackTraceElement[] getStackTrace() {
        return this.cause.getStackTrace();
    }
}
