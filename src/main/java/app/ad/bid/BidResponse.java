/*
 * Builds an in-memory bid response from one flat JSON object: top-level identifiers, a single seat
 * bid holding a single bid item with creative markup and tracker URLs, and a config block. Billing
 * and SDK settings are read from "sdk_config" key by key, and each missing key is filled from
 * RemoteConfig. Billing durations are converted from milliseconds to whole seconds. Every nested
 * type is Serializable, so a parsed response can be serialized as one object graph. Each call to
 * fromJson also overwrites the shared static AdDefaults.enabled from the resolved jump method.
 */
package app.ad.bid;

import com.tornerel.tax.log.LogUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.ad.inner.AdDefaults;
import app.ads.init.RemoteConfig;
import app.config.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BidResponse implements Serializable{
    /**
     * These three are set from the body keys "a", "b" and "p" only when those keys exist;
     * otherwise they stay null.
     */
    public String code;
    public String label;
    public String placementId;
    public BidConfig config;
    /**
     * fromJson fills this with exactly one SeatBid.
     */
    public ArrayList<SeatBid> seatBids;

    public static class BidConfig implements Serializable {
        public static class SdkConfig implements Serializable {
            /**
             * The time fields here stay in milliseconds, as read from the "_ms" keys or
             * RemoteConfig, unlike BillRule, which stores whole seconds.
             */
            public int rewardSkipTime;
            public int closeButtonTime;
            public float closeButtonSizeRatio;
            public String rewardName;
            public int rewardValue;
            public long rewardCloseTime;
            public long instlCloseTime;
            public long cacheTtl;
            public int jumpMethod;
            public boolean blackAreaClick;

        }

        public static class BillRule implements Serializable {
            /**
             * fromJson sets this to true on every path that does not throw.
             */
            public boolean enabled;
            /**
             * Derived from a fraction multiplied by 100 and truncated, so 0.5 is stored as 50.
             */
            public int visibleRatio; // percent
            /**
             * Truncated from milliseconds, so 2500 ms is stored as 2.
             */
            public int showDurationSec; // seconds
            public int playDurationSec; // seconds

        }

        public SdkConfig sdkConfig;
        public BillRule billRule;
    }

    public static class SeatBid implements Serializable {
        public static class BidItem implements Serializable {
            public String content;
            public int bundle;
            public int format;
            /**
             * Compared case-insensitively with vast, native and html; it also names the adm key
             * that content is read from.
             */
            public String type;
            public String trackUrlPrefix;
            /**
             * These lists start empty so fromJson only needs to append to them.
             */
            public ArrayList<String> impTrackers = new ArrayList<>();
            public ArrayList<String> clickTrackers = new ArrayList<>();
            public ArrayList<String> billTrackers = new ArrayList<>();
            public String deeplink;
            public String fallback;
            public int width;
            public int height;
        }
        /**
         * fromJson puts exactly one entry here.
         */
        public ArrayList<BidItem> bidItems;
    }

    /**
     * Only key presence decides between the body value and the RemoteConfig default, so a present
     * key with an unusable value yields the opt* default, such as 0, instead of the fallback.
     * Throws RuntimeException when bill_rule.visible_area_ratio exists but is not numeric.
     */
    public static BidResponse fromJson(JSONObject body) {
        BidResponse out = new BidResponse();

        if (body.has("a")) {
            out.code = body.optString("a");
        }
        if (body.has("b")) {
            out.label = body.optString("b");
        }
        if (body.has("p")) {
            out.placementId = body.optString("p");
        }

        SeatBid bid = new SeatBid();
        bid.bidItems = new ArrayList<>();

        // Stays null when body has no "adm" key, and that null is still added below as the only
        // bid item.
        SeatBid.BidItem item = null;
        if (body.has("adm")) {
            item = new SeatBid.BidItem();
            item.trackUrlPrefix = body.optString("track_url_prefix");
            Double price = body.optDouble("price");
            if (price != null) {
                float priceFloat = price.floatValue();
            }

            // event trackers
            JSONObject trackers = body.optJSONObject("trackers");
            // A missing trackers object is replaced by an empty one so the three optJSONArray
            // lookups below return null instead of being called on a null receiver.
            if (trackers == null) {
                trackers = new JSONObject();
            }
            List<String> imp = AppUtils.toStringList(trackers.optJSONArray("IMP"));
            // A null or empty result leaves the pre-created list unchanged.
            if (imp != null && !imp.isEmpty()) {
                item.impTrackers.addAll(imp);
            }
            List<String> bill = AppUtils.toStringList(trackers.optJSONArray("BILL"));
            if (bill != null && !bill.isEmpty()) {
                item.billTrackers.addAll(bill);
            }
            List<String> click = AppUtils.toStringList(trackers.optJSONArray("CLICK"));
            if (click != null && !click.isEmpty()) {
                item.clickTrackers.addAll(click);
            }


            body.optString("bundle");
            JSONObject admJson;
            // adm is known to exist here, but getJSONObject throws when it is not a JSON object;
            // admJson then becomes null for the lookups below.
            try {
                admJson = body.getJSONObject("adm");
            } catch (Exception e) {
                admJson = null;
            }
            item.type = AppUtils.getJsonString(admJson, "type");
            // Because case is ignored, "VAST" also selects the vast key; any other type leaves
            // content null.
            if ("vast".equalsIgnoreCase(item.type)) {
                item.content = AppUtils.getJsonString(admJson, "vast");
            } else if ("native".equalsIgnoreCase(item.type)) {
                item.content = AppUtils.getJsonString(admJson, "native");
            } else if ("html".equalsIgnoreCase(item.type)) {
                item.content = AppUtils.getJsonString(admJson, "html");
            }
            item.deeplink = AppUtils.getJsonString(admJson, "deeplink");
            item.fallback = AppUtils.getJsonString(admJson, "fallback");
        }
        LogUtil.iv("tornerel", "bid : " + item);
        bid.bidItems.add(item);

        out.seatBids = new ArrayList<>();
        out.seatBids.add(bid);

        // sdk config
        BidConfig config = new BidConfig();

        // billing rules
        BidConfig.BillRule br;
        // getDouble is the call that throws JSONException, when visible_area_ratio is present but
        // not numeric; the unchecked rethrow makes fromJson fail instead of falling back to
        // defaults.
        try {
            br = new BidConfig.BillRule();
            JSONObject sdk = body.optJSONObject("sdk_config");
            if (sdk != null) { // available
                JSONObject billRule = sdk.optJSONObject("bill_rule");
                if (billRule != null) {
                    if (billRule.has("visible_area_ratio")) {
                        double v = billRule.getDouble("visible_area_ratio");
                        // The double goes through its decimal string so the product is exact. 0.29
                        // becomes 29.00 and then 29, whereas 0.29 * 100 in double arithmetic is
                        // 28.999999999999996 and would truncate to 28.
                        BigDecimal b = new BigDecimal(String.valueOf(v));
                        BigDecimal b100 = new BigDecimal(String.valueOf(100));
                        br.visibleRatio = (int) b.multiply(b100).doubleValue();


                    } else {
                        // The remote default ratio gets the same exact conversion when bill_rule
                        // omits the key.
                        BigDecimal b = new BigDecimal(String.valueOf(RemoteConfig.getVisibleAreaRatio()));
                        BigDecimal b100 = new BigDecimal(String.valueOf(100));
                        br.visibleRatio = (int) b.multiply(b100).doubleValue();
                    }
                    if (billRule.has("show_duration_ms")) {
                        // optLong gives 0 for a non-numeric value, and integer division truncates,
                        // so 1500 ms becomes 1 second.
                        br.showDurationSec = (int) (billRule.optLong("show_duration_ms") / 1000);

                    } else {
                        br.showDurationSec = (int) (RemoteConfig.getShowDurationMillis() / 1000);
                    }
                    if (billRule.has("play_duration_ms")) {
                        br.playDurationSec = (int) (billRule.optLong("play_duration_ms") / 1000);

                    } else {
                        br.playDurationSec = (int) (RemoteConfig.getPlayDurationMillis() / 1000);
                    }
                } else {
                    // Without a bill_rule object, all three values come from RemoteConfig.
                    BigDecimal b = new BigDecimal(String.valueOf(RemoteConfig.getVisibleAreaRatio()));
                    BigDecimal b100 = new BigDecimal(String.valueOf(100));
                    br.visibleRatio = (int)(b.multiply(b100).doubleValue());
                    br.showDurationSec = (int) (RemoteConfig.getShowDurationMillis() / 1000);
                    br.playDurationSec = (int) (RemoteConfig.getPlayDurationMillis() / 1000);
                }
            } else {
                BigDecimal b = new BigDecimal(String.valueOf(RemoteConfig.getVisibleAreaRatio()));
                BigDecimal b100 = new BigDecimal(String.valueOf(100));
                br.visibleRatio = (int)(b.multiply(b100).doubleValue());
                br.showDurationSec = (int) (RemoteConfig.getShowDurationMillis() / 1000);
                br.playDurationSec = (int) (RemoteConfig.getPlayDurationMillis() / 1000);
            }
            // Reached only after one of the three branches above has filled every value.
            br.enabled = true;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        config.billRule = br;

        BidConfig.SdkConfig sd = new BidConfig.SdkConfig();
        // This is the same sdk_config object read above. Each setting below takes the body value
        // when its key exists and the RemoteConfig default otherwise.
        JSONObject sdk = body.optJSONObject("sdk_config");
        if (sdk != null) { // available
            if (sdk.has("reward_video_allow_skip_time_ms")) {
                // optInt truncates a fractional value and gives 0 for a non-numeric one; a present
                // key never falls back to RemoteConfig.
                sd.rewardSkipTime = sdk.optInt("reward_video_allow_skip_time_ms");
            } else {
                sd.rewardSkipTime = (int) RemoteConfig.getRewardSkipTimeMillis();
            }

            if (sdk.has("endcard_close_button_show_time_ms")) {
                sd.closeButtonTime = sdk.optInt("endcard_close_button_show_time_ms");
            } else {
                sd.closeButtonTime = (int) RemoteConfig.getEndcardCloseTimeMillis();
            }
            if (sdk.has("close_button_size_ratio")) {
                sd.closeButtonSizeRatio = (float) sdk.optDouble("close_button_size_ratio");
            } else {
                sd.closeButtonSizeRatio = RemoteConfig.getCloseButtonSizeRatio();
            }
            if (sdk.has("reward_name")) {
                sd.rewardName = sdk.optString("reward_name");
            } else {
                sd.rewardName = RemoteConfig.getRewardName();
            }
            if (sdk.has("reward_value")) {
                sd.rewardValue = sdk.optInt("reward_value");
            } else {
                sd.rewardValue = RemoteConfig.getRewardValue();
            }
            if (sdk.has("reward_video_close_button_show_time_ms")) {
                sd.rewardCloseTime = sdk.optLong("reward_video_close_button_show_time_ms");
            } else {
                sd.rewardCloseTime = RemoteConfig.getRewardCloseTimeMillis();
            }
            if (sdk.has("instl_close_button_show_time_ms")) {
                sd.instlCloseTime = sdk.optLong("instl_close_button_show_time_ms");
            } else {
                sd.instlCloseTime = RemoteConfig.getInstlCloseTimeMillis();
            }
            if (sdk.has("ad_cache_ttl_ms")) {
                sd.cacheTtl = sdk.optLong("ad_cache_ttl_ms");
            } else {
                sd.cacheTtl = RemoteConfig.getCacheTtlMillis();
            }
            if (sdk.has("jump_method")) {
                sd.jumpMethod = sdk.optInt("jump_method");
            } else {
                sd.jumpMethod = RemoteConfig.getJumpMethod();
            }
            if (sdk.has("black_area_click_enable")) {
                sd.blackAreaClick = sdk.optBoolean("black_area_click_enable");
            } else {
                sd.blackAreaClick = RemoteConfig.isBlackAreaClickEnabled();
            }
        } else {
            sd.rewardSkipTime = (int) RemoteConfig.getRewardSkipTimeMillis();
            sd.closeButtonTime = (int) RemoteConfig.getEndcardCloseTimeMillis();
            sd.closeButtonSizeRatio = RemoteConfig.getCloseButtonSizeRatio();
            sd.rewardName = RemoteConfig.getRewardName();
            sd.rewardValue = RemoteConfig.getRewardValue();
            sd.rewardCloseTime = RemoteConfig.getRewardCloseTimeMillis();
            sd.instlCloseTime = RemoteConfig.getInstlCloseTimeMillis();
            sd.cacheTtl = RemoteConfig.getCacheTtlMillis();
            sd.jumpMethod = RemoteConfig.getJumpMethod();
            sd.blackAreaClick = RemoteConfig.isBlackAreaClickEnabled();
        }
        // Writes shared static state: the most recently parsed response decides this flag, which
        // is true only when the jump method is 2.
        AdDefaults.enabled = sd.jumpMethod == 2;
        config.sdkConfig = sd;

        out.config = config;
        return out;
    }
}
