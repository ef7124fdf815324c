package com.tornerel.tax.api;

public class TorneRelAdError {
    // internal errors and no fill; these are not reported to the server
    public static final int INTERNAL_ERROR = 3;
    public static final int SHOW_FAILED = 4;

    public final int code;
    public final String message;

    public TorneRelAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TorneRelAdError internalError(String message) {
        return new TorneRelAdError(INTERNAL_ERROR, message);
    }

    public static TorneRelAdError showFailedError(String message) {
        return new TorneRelAdError(SHOW_FAILED, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TorneRelAdError{code=" + code + ", message=" + message + "}";
    }
}
