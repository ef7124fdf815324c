/*
 * Immutable pair of an error code and message, handed to onAdLoadFailed callbacks.
 */
package app.ad.inner;

/**
 * 错误信息
 */
public class AdError {
    /** 错误码 */
    public final int code;
    /** 错误信息 */
    public final String message;
    
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
