package app.ad.overlay;

import android.view.View;

import app.ads.init.RemoteConfig;

public class ClickListener implements View.OnClickListener {

    public final NativeAdView owner;

    public ClickListener(NativeAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openWebPage(v.getContext(), RemoteConfig.getPrivacyUrl(), "", owner.placementId);
    }
}
