package app.ad.bid;

import app.ad.content.AdContent;
import app.ad.inner.AdListener;
import app.ad.tracking.EventTracker;

import common.base.AdMeta;

public class NativeAsset {
    public AdListener placement;
    public String text;
    public boolean required;
    public int width;
    public int height;
    public String url;
    public int minWidth;
    public int minHeight;
    public AdContent media;
    public AdMeta meta;
    public BidResponse actionType;
    public EventTracker eventTracker;
    public boolean clickable;
}
