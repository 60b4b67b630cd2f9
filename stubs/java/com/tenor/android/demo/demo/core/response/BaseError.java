/*
 * Stand-in for the GIF search client code: why a request to the GIF search server failed.
 */
package com.tenor.android.demo.demo.core.response;

import androidx.annotation.NonNull;

public class BaseError {

    private final int code;
    private final String message;

    /** code is the HTTP status, or 0 when no answer was read (no connection, unreadable body). */
    public BaseError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{" + code + ", " + message + "}";
    }
}
