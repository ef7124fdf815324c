package app.ad.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornerel.tax.SdkTestBase;
import com.tornerel.tax.api.MediaView;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;
import app.ad.bid.BidResponse;
import app.ads.init.RemoteConfig;
import app.device.info.CipherUtil;
import app.net.request.Connection;
import app.net.request.RequestData;
import app.net.request.RequestSender;
import app.webview.support.TaskExecutor;
import ads.device.DeviceInfoBuilder;

public class NativeAdHolderTest extends SdkTestBase {
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void loadRegisterImpressionAndClick() throws Exception {
        server.sdkConfig = new JSONObject().put("bill_rule",
                new JSONObject().put("visible_area_ratio", 0.5).put("show_duration_ms", 1000));
        startSdk("app-n");
        NativeAdHolder holder = load("unit-n", payload(new JSONObject(bid("unit-n"))));
        assertEquals("TorneRel stand-in ad", holder.core.assets.title);
        assertEquals("Install", holder.core.assets.callToAction);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        final ImageView icon = new ImageView(activity);
        final MediaView main = new MediaView(activity);
        Button cta = new Button(activity);
        layout.addView(icon, new FrameLayout.LayoutParams(100, 100));
        layout.addView(main, new FrameLayout.LayoutParams(600, 250, 80));
        layout.addView(cta, new FrameLayout.LayoutParams(300, 100, 5));
        layout.setVisibility(View.INVISIBLE);
        activity.setContentView(layout, new ViewGroup.LayoutParams(600, 400));
        holder.registerView(layout, icon, main, Arrays.<View>asList(cta), holder.core.assets, true);
        waitFor("images", new Callable<Boolean>() {
            public Boolean call() {
                return icon.getDrawable() != null && ((ImageView) main.getChildAt(0)).getDrawable() != null;
            }
        });
        // no impression while the layout does not show, then one once it showed for the bill rule's time
        pause(1500);
        assertEquals(0, server.hits("/track/imp").size());
        layout.setVisibility(View.VISIBLE);
        waitCount("/event", "\"IMP\"", 1);
        waitCount("/event", "\"BILL\"", 1);
        waitHits("/track/imp", 1);
        waitHits("/track/bill", 1);
        assertEquals("unit=unit-n", server.hits("/track/imp").get(0).query);
        assertTrue(events.contains("impression"));

        layout.findViewWithTag("tp_inner_privacy_tag").performClick();
        assertEquals(server.url() + "/privacy", shadowOf(app).getNextStartedActivity().getStringExtra("inner_adx_url"));

        touch(cta, 10, 20, 12, 22);
        touch(cta, 30, 40, 32, 42);
        waitCount("/event", "\"CLICK\"", 1);
        pause(500);
        assertEquals(Arrays.asList("loaded", "impression", "clicked", "clicked"), events);
        assertEquals(server.url() + "/landing", shadowOf(app).getNextStartedActivity().getStringExtra("inner_adx_url"));
        assertEquals(1, server.hits("/track/click").size());
        assertTrue(server.hits("/track/click").get(0).query.matches("dx=10&dy=20&ux=12&uy=22&t=\\d+&w=300&h=100"));
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(count("/event", "\"IMP\""),
                count("/event", "\"BILL\""), count("/event", "\"CLICK\"")));
    }

    @Test
    public void failures() throws Exception {
        startSdk("app-n");
        JSONObject bid = new JSONObject(bid("unit-f"));
        assertEquals(1000, failure("", payload(bid)));
        assertEquals(1001, failure("unit-f", ""));
        JSONObject noCreative = new JSONObject(bid.toString());
        noCreative.getJSONObject("adm").remove("native");
        assertEquals(3, failure("unit-f", payload(noCreative)));
        assertEquals(8, failure("unit-f", "not json"));

        // registerView without a layout, or with another ad's data, tracks error 3 and binds nothing
        NativeAdHolder holder = load("unit-f", payload(bid));
        FrameLayout layout = new FrameLayout(app);
        ImageView icon = new ImageView(app);
        MediaView main = new MediaView(app);
        layout.addView(icon);
        layout.addView(main);
        holder.registerView(null, icon, main, null, holder.core.assets, true);
        holder.registerView(layout, icon, main, null, new NativeAdData(), true);
        assertNull(icon.getTag());
        assertEquals(0, main.getChildCount());
        waitCount("/events", "\"errorCode\":3", 2);
        pause(300);
        assertEquals(2, count("/events", "\"errorCode\":3"));
        assertEquals(0, count("/events", "\"1004\"")); // no impression for an ad that does not show

        // without a main image the privacy icon goes on the ad layout
        holder.registerView(layout, icon, null, null, holder.core.assets, true);
        assertNotNull(layout.findViewWithTag("tp_inner_privacy_tag"));
    }

    @Test
    public void videoPlaysWithMuteAndProgressTracking() throws Exception {
        server.nativeVideo = true;
        startSdk("app-n");
        NativeAdHolder holder = load("unit-v", payload(new JSONObject(bid("unit-v"))));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(holder.core.assets.video.videoPath),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        final TaxInnerMediaView video = new TaxInnerMediaView(activity);
        layout.addView(video, new FrameLayout.LayoutParams(600, 400));
        activity.setContentView(layout);
        holder.registerView(layout, null, null, null, holder.core.assets, false);
        waitHits("/track/vast/start", 1);
        assertTrue(events.contains("videoStart"));
        assertTrue(video.muted);
        assertEquals(0f, shadowOf(video.mediaPlayer).getLeftVolume(), 0f);

        video.muteButton.performClick();
        assertFalse(video.muted);
        assertEquals(1f, shadowOf(video.mediaPlayer).getLeftVolume(), 0f);
        assertTrue(holder.core.adSession.events.contains("volume:1.0"));

        waitHits("/track/vast/midpoint", 1);
        assertFalse(video.completed);
        assertEquals(0, server.hits("/track/vast/complete").size());
        waitHits("/track/vast/complete", 1);
        assertTrue(events.contains("videoEnd"));
        assertEquals(1, server.hits("/track/vast/thirdQuartile").size());
        video.muteButton.performClick();
        assertFalse(video.muted);
    }

    // The SDK's own native ad request, its answer as TorneRelBannerAds.parseResponse reads it.
    String bid(String unit) throws Exception {
        RequestData data = new RequestData(Connection.Request.RequestConfig.POST);
        data.source = CipherUtil.getSource(app);
        data.headers = CipherUtil.getHeaders();
        data.adInfo = DeviceInfoBuilder.buildDeviceInfo(app, "app-n", unit);
        data.tag = "native";
        final String[] body = new String[1];
        RequestSender.send(data, 1, new RequestSender.ResultCallback() {
            public void onResult(int code, String message, String response) {
                body[0] = response;
            }
        });
        waitFor("bid", new Callable<Boolean>() {
            public Boolean call() {
                return body[0] != null;
            }
        });
        return body[0];
    }

    static String payload(JSONObject bid) {
        return com.alibaba.fastjson.JSONObject.toJSON(BidResponse.fromJson(bid)).toString();
    }

    NativeAdHolder holder(String unit, String payload) {
        final NativeAdHolder holder = new NativeAdHolder(unit, payload);
        holder.core.listener = new AdListener() {
            public void onAdLoaded() {
                events.add("loaded");
            }

            public void onAdLoadFailed(AdError error) {
                events.add("failed " + error.code);
            }

            public void onAdImpression() {
                events.add("impression");
            }

            public void onAdClicked() {
                events.add("clicked");
            }

            public void onVideoStart() {
                events.add("videoStart");
            }

            public void onVideoEnd() {
                events.add("videoEnd");
            }
        };
        return holder;
    }

    NativeAdHolder load(String unit, String payload) throws Exception {
        final NativeAdHolder holder = holder(unit, payload);
        TaskExecutor.getInstance().finiteTaskExecutor.execute(new RegisterViewTask(holder));
        waitFor("loaded", new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("loaded") && holder.core.adSession != null;
            }
        });
        return holder;
    }

    int failure(String unit, String payload) {
        events.clear();
        new RegisterViewTask(holder(unit, payload)).run();
        assertEquals(1, events.size());
        return Integer.parseInt(events.remove(0).substring(7));
    }

    int count(String path, String text) {
        int n = 0;
        for (AdServer.Hit hit : server.hits(path)) {
            n += hit.path.equals(path) ? hit.body.split(text, -1).length - 1 : 0;
        }
        return n;
    }

    static void touch(View view, int downX, int downY, int upX, int upY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    // Runs the main looper, its clock going on with real time, until the condition holds.
    static void waitFor(String what, final Callable<Boolean> condition) throws Exception {
        await(what, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                idleFor(10);
                return condition.call();
            }
        });
    }

    void waitHits(final String path, final int n) throws Exception {
        waitFor(path, new Callable<Boolean>() {
            public Boolean call() {
                return server.hits(path).size() >= n;
            }
        });
    }

    void waitCount(final String path, final String text, final int n) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return count(path, text) >= n;
            }
        });
    }

    static void pause(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        waitFor("time", new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }
}
