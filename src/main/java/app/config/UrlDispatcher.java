/*
 * Routes a URL string through a set of DeepLinkHandler values and reports the outcome to a
 * UrlListener. dispatchUrl parses the string with Uri.parse and offers it to each handler in the
 * set. The first handler whose shouldTryHandlingUrl accepts the URI and whose handleUrl returns
 * without an exception ends the dispatch with true. A handler that throws is logged, and the loop
 * moves on to the next one. Empty input, or no successful handler, is reported as unhandled
 * through notifyListener, and the handled flag carries over across calls on one instance.
 */
package app.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.crypto.StringDecryptor;

import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;

public class UrlDispatcher {
    /**
     * Receives onUrlHandled only while handled is false, and onUrlUnhandled on every failed
     * dispatch.
     */
    public UrlListener listener;
    public EnumSet<DeepLinkHandler> handlers;
    /**
     * Set once the first successful dispatch has notified the listener and never reset here. Later
     * successes on the same instance still return true, but without a callback.
     */
    public boolean handled;
    /**
     * EnumSet iterates in the enum's declaration order, not the order written in EnumSet.of, so
     * the enum's order sets handler priority.
     */
    public static final EnumSet<DeepLinkHandler> defaultHandlers = EnumSet.of(
            DeepLinkHandler.HANDLE_PHONE_SCHEME,
            DeepLinkHandler.OPEN_APP_MARKET,
            DeepLinkHandler.OPEN_NATIVE_BROWSER,
            DeepLinkHandler.FOLLOW_DEEP_LINK_WITH_FALLBACK,
            DeepLinkHandler.FOLLOW_DEEP_LINK
    );

    public UrlDispatcher(EnumSet<DeepLinkHandler> handlers, UrlListener listener) {
        // Copied so later changes to the caller's set do not change dispatch membership.
        // EnumSet.copyOf accepts an empty EnumSet.
        this.handlers = EnumSet.copyOf(handlers);
        this.listener = listener;
        this.handled = false;
    }

    /**
     * Shared listener whose callbacks do nothing; getDefaultListener returns this instance.
     */
    public static final UrlListener noopListener = new UrlListener() {
        @Override
        public void onUrlHandled(String url, DeepLinkHandler handler) {
        }

        @Override
        public void onUrlUnhandled(String url, DeepLinkHandler handler) {
        }
    };

    public static UrlListener getDefaultListener() {
        return noopListener;
    }

    public boolean dispatchUrl(Context context, String url) {
        // Empty or null input is reported as unhandled with NOOP as the handler and returns false
        // without parsing.
        if (TextUtils.isEmpty(url)) {
            // Decrypted message is not used
            byte[] errorEnc = new byte[30];
            errorEnc[0] = -81;
            errorEnc[1] = -65;
            errorEnc[2] = -102;
            errorEnc[3] = -82;
            errorEnc[4] = -125;
            errorEnc[5] = -69;
            errorEnc[6] = -102;
            errorEnc[7] = -82;
            errorEnc[8] = -118;
            errorEnc[9] = -21;
            errorEnc[10] = -102;
            errorEnc[11] = -92;
            errorEnc[12] = -50;
            errorEnc[13] = -93;
            errorEnc[14] = -113;
            errorEnc[15] = -91;
            errorEnc[16] = -118;
            errorEnc[17] = -89;
            errorEnc[18] = -117;
            errorEnc[19] = -21;
            errorEnc[20] = -117;
            errorEnc[21] = -90;
            errorEnc[22] = -98;
            errorEnc[23] = -65;
            errorEnc[24] = -105;
            errorEnc[25] = -21;
            errorEnc[26] = -101;
            errorEnc[27] = -71;
            errorEnc[28] = -126;
            errorEnc[29] = -27;

            byte[] errorSec = new byte[2];
            errorSec[0] = -18;
            errorSec[1] = -53;

            StringDecryptor.fog.decrypt(errorEnc, errorSec);
            
            notifyListener(url, null, null);
            return false;
        }

        // 记录最后的执行者
        DeepLinkHandler lastHandler = DeepLinkHandler.NOOP;
        // lastHandler stays NOOP when no handler accepts the URI. Otherwise it ends as the last
        // handler that accepted the URI and then threw.
        Uri uri = Uri.parse(url);

        for (DeepLinkHandler curHandler : handlers) {
            // 如果可以处理, 则尝试处理
            if (curHandler.shouldTryHandlingUrl(uri)) {
                try {
                    curHandler.handleUrl(this, context, uri);
                    if (!handled) {
                        // 首次成功才回调
                        listener.onUrlHandled(uri.toString(), curHandler);
                        handled = true;
                    }
                    // Returns true even when the callback was skipped because handled was already
                    // set.
                    return true;
                } catch (Exception e) {
                    // Decrypt log message prefix
                    byte[] handleErrorEnc = new byte[8];
                    // Only Exception is caught here; an Error thrown by a handler propagates out
                    // of dispatchUrl.
                    handleErrorEnc[0] = 60;
                    handleErrorEnc[1] = -94;
                    handleErrorEnc[2] = 43;
                    handleErrorEnc[3] = -65;
                    handleErrorEnc[4] = 43;
                    handleErrorEnc[5] = -16;
                    handleErrorEnc[6] = 99;
                    handleErrorEnc[7] = -16;

                    byte[] handleErrorSec = new byte[2];
                    handleErrorSec[0] = 89;
                    handleErrorSec[1] = -48;

                    String handleErrorMessage = StringDecryptor.fog.decrypt(handleErrorEnc, handleErrorSec);
                    // Decrypt log tag
                    byte[] tagEnc = new byte[7];
                    tagEnc[0] = 33;
                    tagEnc[1] = -125;
                    tagEnc[2] = 32;
                    tagEnc[3] = -112;
                    tagEnc[4] = 32;
                    tagEnc[5] = -111;
                    tagEnc[6] = 45;

                    byte[] tagSec = new byte[2];
                    tagSec[0] = 85;
                    tagSec[1] = -30;

                    String decryptedTag = StringDecryptor.fog.decrypt(tagEnc, tagSec);

                    LogUtil.iv(decryptedTag, handleErrorMessage + e);
                }
                // Reached only after a caught exception, since a successful handler returns above.
                lastHandler = curHandler;
            }
        }

        // Decrypted message is built but not logged
        byte[] noHandlerEnc = new byte[36];
        noHandlerEnc[0] = -31;
        noHandlerEnc[1] = 109;
        noHandlerEnc[2] = -61;
        noHandlerEnc[3] = 111;
        noHandlerEnc[4] = -115;
        noHandlerEnc[5] = 109;
        noHandlerEnc[6] = -54;
        noHandlerEnc[7] = 106;
        noHandlerEnc[8] = -62;
        noHandlerEnc[9] = 118;
        noHandlerEnc[10] = -56;
        noHandlerEnc[11] = 96;
        noHandlerEnc[12] = -125;
        noHandlerEnc[13] = 36;
        noHandlerEnc[14] = -8;
        noHandlerEnc[15] = 106;
        noHandlerEnc[16] = -52;
        noHandlerEnc[17] = 102;
        noHandlerEnc[18] = -63;
        noHandlerEnc[19] = 97;
        noHandlerEnc[20] = -115;
        noHandlerEnc[21] = 112;
        noHandlerEnc[22] = -62;
        noHandlerEnc[23] = 36;
        noHandlerEnc[24] = -59;
        noHandlerEnc[25] = 101;
        noHandlerEnc[26] = -61;
        noHandlerEnc[27] = 96;
        noHandlerEnc[28] = -63;
        noHandlerEnc[29] = 97;
        noHandlerEnc[30] = -115;
        noHandlerEnc[31] = 113;
        noHandlerEnc[32] = -33;
        noHandlerEnc[33] = 104;
        noHandlerEnc[34] = -105;
        noHandlerEnc[35] = 36;

        byte[] noHandlerSec = new byte[2];
        noHandlerSec[0] = -83;
        noHandlerSec[1] = 4;

        String noHandlerMessage = StringDecryptor.fog.decrypt(noHandlerEnc, noHandlerSec);
        String errorText = noHandlerMessage + url;

        // 没有处理者
        notifyListener(url, lastHandler, null);
        return false;
    }

    /**
     * Maps a null handler to NOOP, so onUrlUnhandled does not receive null from here.
     */
    public final void notifyListener(String url, DeepLinkHandler handler, Throwable throwable) {
        if (handler == null) {
            handler = DeepLinkHandler.NOOP;
        }
        listener.onUrlUnhandled(url, handler);
    }

    /**
     * Both callbacks are made synchronously from dispatchUrl on the calling thread.
     */
    public interface UrlListener {
        void onUrlUnhandled(String url, DeepLinkHandler lastHandler);
        void onUrlHandled(String url, DeepLinkHandler handler);
    }
}
