package app.webview;

import app.ad.overlay.BaseAd;
import app.ads.model.ReportSender;

/**
 * The report callback of a rewarded ad: the reward check's answer goes to the ad's listener.
 */
public class RewardAdapter implements ReportSender.ReportCallback {
    public BaseAd ad;
}
