/* Stand-in for the mediation host (not available here): only what the adapters and the host example use. */
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;

    private final int code;
    private final String message;

    public AdError() {
        this(ERROR_CODE_NO_AD, "no ad");
    }

    public AdError(int code) {
        this(code, "error " + code);
    }

    public AdError(String message) {
        this(ERROR_CODE_NO_AD, message);
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
