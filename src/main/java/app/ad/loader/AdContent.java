package app.ad.loader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.adx.content.TrackingItem;

/**
 * A VAST video as NativeAdLoader read it: its media file, downloaded, and its tracking.
 */
public class AdContent implements Serializable {
    public String adId;
    // the media file's URL and where it was downloaded
    public String videoUrl;
    public String videoPath;
    public int duration;
    // the media's click-through URL
    public String mediaUrl;
    public ArrayList<TrackingItem> trackingItems = new ArrayList<>();
    public ArrayList<String> errorUrls = new ArrayList<>();
}
