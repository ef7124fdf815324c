package app.ad.overlay;

import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.inner.AdListener;

public abstract class BaseAd {
    public AdListener listener;
    public long timestamp;
    public String placementId;
    public String payloadString;
    public Object extra;

    public BaseAd(String placementId, String payloadString) {
        this.placementId = placementId;
        this.payloadString = payloadString;
    }

    // A non-null item is never accepted; a null item is rejected with an exception.
    public boolean accept(BidItem adItem) {
        if (adItem != null) {
            return false;
        }
        throw new NullPointerException();
    }
}
