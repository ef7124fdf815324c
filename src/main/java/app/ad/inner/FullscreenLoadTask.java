/*
 * A Runnable that checks a fullscreen ad request held by a VideoLoader, parses its JSON payload
 * into a BidResponse with fastjson, and passes that to the request's startLoad. Every failure path
 * reports through the listener's onAdLoadFailed with a code and stops.
 */
package app.ad.inner;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.ad.overlay.FullscreenAd;
import app.ad.bid.BidResponse;
import app.ad.tracking.EventTracker;
import app.device.info.CipherUtil;

public class FullscreenLoadTask implements Runnable {
	public final VideoLoader loader;
	public FullscreenLoadTask(VideoLoader loader) {
		this.loader = loader;
	}
	@Override
	public void run() {
		FullscreenAd req = loader.adRequest;
		
		// listener 初始化
		if (req.listener == null) {
			// A default listener ensures the failure callbacks below never run on null.
			req.listener = new AdListener();
		}
		// 参数校验
		// adUnitId
		if (req.placementId == null || req.placementId.length() <= 0) {
			// Null or empty placement id fails with code 1000 before the payload is looked at.
			req.listener.onAdLoadFailed(new AdError(1000, "adUnitId is null"));
			return;
		}

		// payload
		if (req.payloadString != null && req.payloadString.length() > 0) {
			Log.v("InnerSDK", "fullscreen loadStart");
			CipherUtil.log("InnerSDK", "payload:" + req.payloadString + " adUnitId:" + req.placementId);
			// 开始加载
			try {
				req.bidResponse = JSON.parseObject(req.payloadString, BidResponse.class);
			} catch (Exception e) {
				// Malformed JSON is reported as code 8.
				req.listener.onAdLoadFailed(new AdError(8, "payload parse error"));
				return;
			}
			// 初始化事件 tracker
			req.tracker = new EventTracker(req.placementId);

			// Requires at least one seat bid, and the first seat must hold at least one bid item;
			// anything less is code 1001.
			if (req.bidResponse == null || req.bidResponse.seatBids == null || req.bidResponse.seatBids.size() <= 0 || req.bidResponse.seatBids.get(0).bidItems == null || req.bidResponse.seatBids.get(0).bidItems.size() <= 0) {
				req.listener.onAdLoadFailed(new AdError(1001, "payload is null"));
				return;
			}

			// Exceptions thrown while loading share code 8 with parse failures, so the two cannot
			// be told apart by code.
			try {
				req.startLoad(req.bidResponse);
			} catch (Exception e) {
				req.listener.onAdLoadFailed(new AdError(8, "payload parse error"));
			}
		} else {
			// Null or empty payload also uses code 1001.
			req.listener.onAdLoadFailed(new AdError(1001, "payload is null"));
		}
		
		
	}
}
