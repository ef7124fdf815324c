/*
 * Builds analytics event records as JSON and hands each one to the event cache of the
 * TorneRelAdsCore singleton. Every record carries the event name, the current wall-clock time, the
 * placement id and a request id, so all events from one tracker instance share a request id.
 * Before building a record, each track method checks its event name against the RemoteConfig
 * blocked-event list and drops blocked events silently. JSON errors are rethrown as unchecked
 * exceptions.
 */
package app.ad.tracking;

import app.ads.init.RemoteConfig;

import com.tornerel.tax.core.TorneRelAdsCore;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * A fresh random UUID is used, so each instance built this way has its own request id.
     */
    public EventTracker(String placementId) {
        this.placementId = placementId;
        this.requestId = UUID.randomUUID().toString();
    }

    /**
     * Use this constructor to tie this tracker's events to an existing request id.
     */
    public EventTracker(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }

    public String requestId;
    public String placementId;

    /**
     * Re-reads the remote blocked list on every call and scans it linearly, ignoring case; name
     * must not be null. Returns false for an empty list.
     */
    public final boolean isBlocked(String name) {
        boolean blocked = false;
        JSONArray blockedEvents = RemoteConfig.getBlockedEvents();
        for (int i = 0; i < blockedEvents.length(); i++) {

            try {
                if (name.equalsIgnoreCase(blockedEvents.getString(i))) {
                    blocked = true;
                    break;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return blocked;
    }

    /**
     * The record holds only the four common fields.
     */
    public void trackEvent(String name) {
        if (isBlocked(name)) {
            return;
        }

        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", name);
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * downloadTime is a start timestamp in milliseconds, and the record stores the elapsed time: a
     * start 3000 ms ago gives 3000. The clock is read separately for event_time and for the
     * elapsed value.
     */
    public void trackDownloadFailed(String name, int errorCode, String msg, long downloadTime) {
        if (isBlocked(name)) {
            return;
        }

        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", name);
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            extras.put("msg", msg);
            extras.put("errorCode", errorCode);
            extras.put("downloadTime", System.currentTimeMillis() - downloadTime);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void trackImpression() {
        // Impressions use the fixed event name "1004", so listing "1004" in the remote blocked
        // list suppresses them.
        if (isBlocked("1004")) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", "1004");
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void trackError(int errorCode) {
        // Errors are recorded under the fixed name "1005" and carry the caller's error code.
        if (isBlocked("1005")) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", "1005");
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            extras.put("errorCode", errorCode);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void trackClick(float x, float y) {
        // Clicks use the fixed name "1006" and store the x and y values exactly as passed in.
        if (isBlocked("1006")) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", "1006");
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            extras.put("x", x);
            extras.put("y", y);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * loadedTime is a start timestamp; the elapsed milliseconds go under the key spelled
     * "loaded_Time", so readers must match that exact spelling.
     */
    public void trackLoaded(long loadedTime) {
        if (isBlocked("1007")) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("event_name", "1007");
            // The elapsed time is computed before event_time, so it uses an earlier clock read
            // than event_time does.
            extras.put("loaded_Time", System.currentTimeMillis() - loadedTime);
            extras.put("event_time", System.currentTimeMillis());
            extras.put("pid", this.placementId);
            extras.put("request", this.requestId);
            TorneRelAdsCore.getInstance().getEventCache().addEvent(extras);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


}
