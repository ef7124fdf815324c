package app.ad.sdk.adx.content;

import java.io.Serializable;

/**
 * One VAST tracking URL: its event, and the ad (requestId) it belongs to.
 */
public class TrackingItem implements Serializable {
    public String event;
    public String url;
    public String requestId;
    public boolean sent;
}
