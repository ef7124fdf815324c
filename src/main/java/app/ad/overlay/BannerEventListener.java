/*
 * Handles callbacks from one banner's web ad view. A click notifies the banner's listener and
 * sends click tracking plus a CLICK event. A jump either opens the page or reports an AUTO_JUMP
 * event. Detaching ends the ad session. The clicked and autoJumped flags read and set here live on
 * the shared BannerAdCore.
 */
package app.ad.overlay;

import android.util.Log;

import app.ads.model.AppInfo;
import app.ads.model.ReportSender;
import app.config.PlaceholderResolver;
import app.device.info.CipherUtil;
import app.webview.AdViewComponent;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerEventListener implements AdViewComponent.EventListener {

    public final BannerAdCore banner;

    public BannerEventListener(BannerAdCore banner) {
        this.banner = banner;
    }

    @Override
    public void onClicked(AppInfo info) {
        Log.v("InnerSDK", "onClicked");
        BannerAdCore.setClicked(this.banner, true);
        if (this.banner.listener != null) {
            this.banner.listener.onAdClicked();
        }
        // Tracking runs only while banner.clicked is false, and the flag is set right after, so
        // click trackers and the CLICK event go out at most once per banner.
        if (!this.banner.clicked) {
            ReportSender.sendReports(this.banner.component.getContext(), PlaceholderResolver.replaceTokens(this.banner.adItem.clickTrackers, info), "");
            JSONObject adClickInfo = ReportSender.toJson(info);
            ReportSender.sendEventWithExtras(this.banner.component.getContext(), this.banner.adItem.trackUrlPrefix, "CLICK", 0L, this.banner.payload, adClickInfo, null);
            this.banner.clicked = true;
        }
    }

    @Override
    public void onJump(String url) {
        CipherUtil.log("InnerSDK", "onJump :" + url);
        // URLs starting with data:text are ignored: no page opens and no event is sent.
        if (url.startsWith("data:text")) {
            return;
        }
        if (this.banner.openInBrowser) {
            this.banner.openWebPage(this.banner.view.getContext(), url, this.banner.tracker.requestId, this.banner.tracker.placementId);
        } else if (!this.banner.autoJumped) {
            JSONObject adClickInfo = new JSONObject();
            try {
                adClickInfo.put("html", this.banner.adItem.content);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ReportSender.sendEventWithExtras(this.banner.component.getContext(), this.banner.adItem.trackUrlPrefix, "AUTO_JUMP", 0L, this.banner.payload, adClickInfo, null);
            this.banner.autoJumped = true;
        }
    }

    @Override
    public void onViewableChanged(boolean isViewable) {
    }

    @Override
    public void onDetached() {
        // Clearing the session after finishing it keeps a second detach from finishing it again.
        if (this.banner.adSession != null) {
            this.banner.adSession.finish();
            this.banner.adSession = null;
        }
    }
}
