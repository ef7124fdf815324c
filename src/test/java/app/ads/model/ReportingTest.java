package app.ads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.core.TorneRelAdsCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.ad.bid.BidResponse;
import app.ad.inner.AdListener;
import app.ad.overlay.FullscreenAd;
import app.ad.tracking.EventTracker;
import app.ads.sdk.ad.format.common.overlay.SignalLoader;
import app.webview.RewardAdapter;

public class ReportingTest extends SdkTestBase {

    public BidResponse bid() {
        BidResponse bid = new BidResponse();
        bid.code = "req-1";
        bid.label = "banner";
        bid.placementId = "unit-1";
        return bid;
    }

    public Callable<Boolean> hit(final String path, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.hits(path).size() >= count;
            }
        };
    }

    @Test
    public void impressionTrackersEventsAndCachedEventsReachTheServer() throws Exception {
        startSdk("app-1");
        ReportSender.sendReports(app, Collections.singletonList(server.url() + "/track/imp?unit=unit-1"), "ad-imp");
        ReportSender.sendEvent(app, server.url() + "/event", "IMP", 0L, bid());
        EventTracker tracker = new EventTracker("unit-1");
        tracker.trackImpression();
        tracker.trackError(1);

        await("tracker", hit("/track/imp", 1));
        final JSONObject[] posted = new JSONObject[1];
        await("event", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (adserver.AdServer.Hit hit : server.hits("/event")) {
                    posted[0] = hit.path.equals("/event") ? new JSONObject(hit.body) : posted[0];
                }
                return posted[0] != null;
            }
        });
        JSONObject event = posted[0];
        assertEquals("IMP", event.getString("event_name"));
        assertEquals("req-1", event.getString("a"));
        await("cached events sent and deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sentEvents().contains("1005") && TorneRelAdsCore.getInstance().getEventCache().dao.queryAll().isEmpty();
            }
        });
        assertTrue(sentEvents().contains("1004"));
    }

    public String sentEvents() throws Exception {
        StringBuilder names = new StringBuilder();
        for (adserver.AdServer.Hit hit : server.hits("/events")) {
            JSONArray events = new JSONArray(hit.body);
            for (int i = 0; i < events.length(); i++) {
                names.append(events.getJSONObject(i).getString("event_name")).append(',');
            }
        }
        return names.toString();
    }

    @Test
    public void blockedEventIsNotCached() throws Exception {
        server.blockedEvents = new JSONArray(Arrays.asList("1004"));
        startSdk("app-1");
        new EventTracker("unit-1").trackImpression();
        new EventTracker("unit-1").trackClick(1, 2);
        await("click event", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sentEvents().contains("1006");
            }
        });
        assertFalse(sentEvents().contains("1004"));
    }

    @Test
    public void failedReportsAreSavedAndSentAgainOnceTheServerAnswers() throws Exception {
        startSdk("app-1");
        server.trackStatus = 500;
        ReportSender.sendReports(app, Collections.singletonList(server.url() + "/track/imp?try=1"), "ad-imp");
        await("failed tracker", hit("/track/imp", 1));
        final LogUploader uploader = LogUploader.getInstance(app);
        await("saved report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploader.loadPendingLogs().size() == 1;
            }
        });

        server.trackStatus = 200;
        ReportSender.sendReports(app, Collections.singletonList(server.url() + "/track/bill"), "ad-bill");
        await("report sent again", hit("/track/imp", 2));
        assertEquals("try=1", server.hits("/track/imp").get(1).query);
        await("saved report deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploader.loadPendingLogs().isEmpty();
            }
        });

        // a later pass, once 15 s have gone by since the last
        server.trackStatus = 500;
        ReportSender.sendReports(app, Collections.singletonList(server.url() + "/track/imp?try=2"), "ad-imp");
        await("second failed tracker", hit("/track/imp", 3));
        uploader.lastRunTime = 0;
        server.trackStatus = 200;
        ReportSender.sendReports(app, Collections.singletonList(server.url() + "/track/bill"), "ad-bill");
        await("second report sent again", hit("/track/imp", 4));
        assertEquals("try=2", server.hits("/track/imp").get(3).query);
    }

    @Test
    public void rewardCheckAnswerThatIsNotJsonFailsTheReward() {
        final int[] failed = new int[1];
        RewardAdapter adapter = new RewardAdapter();
        adapter.ad = new FullscreenAd("unit-r", "");
        adapter.ad.listener = new AdListener() {
            @Override
            public void onRewardFailed() {
                failed[0]++;
            }
        };
        new RewardCheckCallback("", adapter, app, "unit-r", new JSONObject()).onResult(200, "OK", "not json");
        assertEquals(1, failed[0]);
        assertNotNull(LogUploader.getInstance(app).scheduler);
    }

    @Test
    public void reportAnswersItsListenerAndNonHttpUrlsAreOnlyLogged() throws Exception {
        TorneRelAds.context = app;
        final String[] answers = new String[2];
        SignalLoader.Listener listener = new SignalLoader.Listener() {
            @Override
            public void onSuccess(String message) {
                answers[0] = "success";
            }

            @Override
            public void onFailure(int code, String message) {
                answers[1] = "failure";
            }
        };
        ReportSender.sendReport(app, server.url() + "/track/imp", "s", new SignalLoader.RequestCallback(listener));
        await("first report", hit("/track/imp", 1));
        server.trackStatus = 404;
        ReportSender.sendReport(app, server.url() + "/track/bill", "s", new SignalLoader.RequestCallback(listener));
        ReportSender.sendReports(app, Collections.singletonList("ftp://127.0.0.1/track/x"), "s");
        await("both answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers[0] != null && answers[1] != null;
            }
        });
        assertEquals(2, server.hits("/track").size());
    }
}
