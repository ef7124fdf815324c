/*
 * Plain mutable holder with public fields and no logic. It bundles an asset's text, URL and size
 * limits with the bid item, bid response, event tracker and listener it belongs to, plus click,
 * mute and timing settings.
 */
package app.ad.bid;

import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.loader.AdContent;
import app.ad.inner.AdListener;
import app.ad.tracking.EventTracker;

public class NativeAsset {
    public AdListener listener;
    public String text;
    public boolean required;
    public int width;
    public int height;
    public String url;
    public int minWidth;
    public int minHeight;
    public AdContent video;
    public BidItem bidItem;
    public BidResponse bidResponse;
    public EventTracker tracker;
    public boolean clickable;
    public boolean created;
    public String adUnitId;
    public int expireTime;
    public int actionType;
    public boolean muted;
    public int closeButtonSeconds;
    public int countdownSeconds;
    public int rewardSkipSeconds;
}
