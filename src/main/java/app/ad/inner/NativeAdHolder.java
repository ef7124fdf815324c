/*
 * Binds a loaded native ad to the app's own layout. registerView first checks that the layout
 * exists, that the given data is the very object the core holds and that the response is still
 * present; each failure records error 3 through the tracker and returns. After that it tracks an
 * impression, loads the icon and cover images, optionally adds a privacy badge, wires the first
 * TaxInnerMediaView it finds, registers views with the OM session, attaches touch listeners and
 * watches later layout changes.
 */
package app.ad.inner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iab.omid.library.taurusx.adsession.FriendlyObstructionPurpose;
import com.tornerel.tax.R;
import com.tornerel.tax.api.MediaView;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

import java.util.ArrayList;
import java.util.List;

import app.ad.overlay.ClickListener;
import app.ad.overlay.LayoutListener;
import app.ad.overlay.NativeAdView;
import app.ad.tracking.EventTracker;
import app.config.ImageLoader;
import app.config.AppUtils;
import app.util.CommonUtils;

/**
 * 原生广告
 */
public class NativeAdHolder {
	public NativeAdView core;
	
	public NativeAdHolder(String adUnitId, String payload) {
		this.core = new NativeAdView(adUnitId, payload);
	}
	
	public void registerView(ViewGroup adLayout, ImageView icon, MediaView mainImage,
	                         List<View> clickViews, NativeAdData nativeAd, boolean isShowPrivacy) {
		if (core.adRequest == null) {
			// Created here when absent so the error reports below always have a tracker to use.
			core.adRequest = new EventTracker(core.placementId, "");
		}
		
		// check ad is ready
		core.checkAssets(core.assets);
		// check adLayout
		if (adLayout == null) {
			Log.v("InnerSDK", "registerView adLayout is null");
			core.adRequest.trackError(3);
			return;
		}
		// check item
		if (!core.checkAssets(nativeAd) || nativeAd != core.assets) {
			Log.v("InnerSDK", "nativeAd is not valid");
			core.adRequest.trackError(3);
			return;
		}

		if (null == core.nativeResponse) {
			Log.v("InnerSDK", "native info has destroyed");
			core.adRequest.trackError(3);
			return;
		}

		// 上报曝光
		core.adRequest.trackImpression();
		
		final Context context = adLayout.getContext();
		
		if (icon != null) {
			ImageLoader.display(icon, core.assets.iconUrl);
		}
		// 封面
		if (mainImage != null) {
			// A new cover view is added as a child that fills mainImage, so each call adds one
			// more child.
			ImageView coverView = new ImageView(mainImage.getContext());

			coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			coverView.setAdjustViewBounds(true);
			
			ImageLoader.display(coverView, core.assets.imageUrl);
			// add coverView
			FrameLayout.LayoutParams coverLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			coverLayout.gravity = Gravity.CENTER;
			mainImage.addView(coverView, coverLayout);
		}
		// 显示隐私图标
		if (isShowPrivacy) {
			// A 14 by 14 dp badge; clicks go to a ClickListener built on the core, and the layout
			// params come from privacyLayoutParams.
			TextView iv = new TextView(context);
			iv.setTag("tp_inner_privacy_tag");
			iv.setBackgroundResource(R.drawable.tornerel_ic_privacy);
			iv.setText("i");
			iv.setTextSize(10);
			iv.setTextColor(Color.WHITE);
			iv.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams lp = CommonUtils.privacyLayoutParams(adLayout,
					AppUtils.dpToPx(context, 14), AppUtils.dpToPx(context, 14),
					2);
			iv.setOnClickListener(new ClickListener(core));
			adLayout.addView(iv, lp);
		}
		try {
			ArrayList<View> views = new ArrayList<>();
			// collectViews fills the list from adLayout; the loop wires only the first
			// TaxInnerMediaView and then breaks.
			core.collectViews(adLayout, views);
			for (View child : views) {
				if (child instanceof TaxInnerMediaView) {
					core.mediaView = (TaxInnerMediaView) child;
					// 设置静音模式
					core.mediaView.setMute(core.autoPlay);
					// 传递 OM 信息
					core.mediaView.setAdSession(core.adSession, core.mediaEvents);
					// 设置数据
					core.mediaView.setNativeAd(core.assets);
					// 注册播放监听
					core.mediaView.setOnPlayerListener(core.videoListener);
					break;
				}
			}

			adLayout.getContext();
			// With an OM session, the layout is registered as the ad view and each non-null
			// collected view is added as a friendly obstruction with purpose OTHER.
			if (core.adSession != null) {
				core.adSession.registerAdView(adLayout);
				for (View friendView : views) {
					if (friendView != null) {
						core.adSession.addFriendlyObstruction(friendView, FriendlyObstructionPurpose.OTHER, null);
					}
				}
			}
			
			// 点击事件处理
			core.setTouchListeners(views, clickViews, core.touchListener);
		} catch (Exception e) {
			// Errors in the wiring are logged and swallowed, so the layout listener below is still
			// attached.
			Log.v("InnerSDK", "register view click exception:" + e);
		}
		
		// 监听布局变化
		ViewTreeObserver vto = adLayout.getViewTreeObserver();
		// A dead observer would throw on add, so the listener is attached only while it is alive.
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new LayoutListener(core, vto, adLayout));
		}
	}
}
