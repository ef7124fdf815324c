package app.ad.overlay;

import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.inner.AdListener;

public abstract class BaseAd {
    public AdListener adListener;
    public long timestamp;
    public String adSource;
    public String adType;
    public Object extra;

    public BaseAd(String adSource, String adType) {
        this.adSource = adSource;
        this.adType = adType;
    }

    // A non-null item is never accepted; a null item is rejected with an exception.
    public boolean accept(BidItem adItem) {
        if (adItem != null) {
            return false;
        }
        throw new NullPointerException();
    }
}
