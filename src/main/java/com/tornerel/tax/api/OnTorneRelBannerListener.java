package com.tornerel.tax.api;

public interface OnTorneRelBannerListener {
    void onAdLoaded();

    void onAdFailedToLoad(TorneRelAdError error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
