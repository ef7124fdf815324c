package app.ad.sdk.adx.inner.overlay.video;

import com.tornerel.tax.api.TorneRelAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ad.loader.AdContent;
import app.ad.sdk.adx.content.TrackingItem;
import app.ads.model.ReportSender;

/**
 * Sends a VAST video's progress tracking (start, quartiles, complete) once each, as the play progress reaches it.
 */
public class VideoProgressTracker {
    public static VideoProgressTracker instance;

    public final Map<String, Integer> thresholds = new HashMap<>();

    public VideoProgressTracker() {
        thresholds.put("start", 0);
        thresholds.put("firstQuartile", 25);
        thresholds.put("midpoint", 50);
        thresholds.put("thirdQuartile", 75);
        thresholds.put("complete", 100);
    }

    public static synchronized VideoProgressTracker getInstance() {
        if (instance == null) {
            instance = new VideoProgressTracker();
        }
        return instance;
    }

    // progress in percent of the video
    public void onProgress(int progress, AdContent content) {
        if (content == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        synchronized (content) {
            for (TrackingItem item : content.trackingItems) {
                Integer threshold = thresholds.get(item.event);
                if (threshold != null && progress >= threshold && !item.sent) {
                    item.sent = true;
                    urls.add(item.url);
                }
            }
        }
        ReportSender.sendReports(TorneRelAds.getContext(), urls, "vast-progress");
    }
}
