/*
 * Wraps a FullscreenAd request and, once it has loaded, packs the request's state into a
 * NativeAsset. That asset is stored in the AdRegistry under the placement id, and TaxVideoActivity
 * is started with the same id so it can look up the asset.
 */
package app.ad.inner;

import com.tornerel.tax.td.adx.sdk.ui.TaxVideoActivity;

import app.ad.overlay.FullscreenAd;
import app.ad.bid.NativeAsset;

/**
 * 视频加载器
 */
public class VideoLoader {

	/** bid请求中间类 视频加载需要 */
	public FullscreenAd adRequest;

	public VideoLoader(String adUnitId, String payload) {
		adRequest = new FullscreenAd(adUnitId, payload);
	}

	/**
	 * 开始视频
	 */
	public void startVideo() {
		// 整合所有信息准备显示ad
		NativeAsset ad = new NativeAsset();
		ad.bidItem = adRequest.adData;
		ad.video = adRequest.videoInfo;
		ad.bidResponse = adRequest.bidResponse;
		ad.created = adRequest.adShown;
		ad.adUnitId = adRequest.placementId;
		ad.expireTime = adRequest.retryCount;
		ad.actionType = adRequest.actionType;
		ad.tracker = adRequest.tracker;
		ad.text = adRequest.adUnitId;
		ad.listener = adRequest.listener;
		ad.muted = adRequest.muted;
		// Timing is set only when the response carries an sdkConfig; otherwise these fields keep
		// NativeAsset's defaults.
		if (adRequest.bidResponse != null && adRequest.bidResponse.config != null && adRequest.bidResponse.config.sdkConfig != null) {
			// Integer division drops the remainder, so a closeButtonTime of 5500 gives 5 seconds;
			// the countdown below is fixed at 5 and does not come from the config.
			ad.closeButtonSeconds = adRequest.bidResponse.config.sdkConfig.closeButtonTime / 1000;
			ad.countdownSeconds = 5;
			ad.rewardSkipSeconds = adRequest.bidResponse.config.sdkConfig.rewardSkipTime / 1000;
		}
		// 储存内存
		FullscreenAd.AdRegistry.getInstance().adLoaders.put(adRequest.placementId, ad);
		// 打开视频
		TaxVideoActivity.start(adRequest.placementId);
	}
	
	
}
