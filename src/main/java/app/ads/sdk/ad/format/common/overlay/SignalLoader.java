package app.ads.sdk.ad.format.common.overlay;

import app.ads.model.ReportListener;

public class SignalLoader {

    public interface Listener {
        void onSuccess(String message);

        void onFailure(int code, String message);
    }

    // The ReportListener that holds the real listener of a report.
    public static class RequestCallback implements ReportListener {
        public final Listener listener;

        public RequestCallback(Listener listener) {
            this.listener = listener;
        }
    }
}
