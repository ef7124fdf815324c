package com.tornerel.tax.td.adx.sdk.ui;

import app.ad.bid.BidResponse.SeatBid.BidItem;
import app.ad.bid.NativeAsset;
import app.ad.overlay.BaseNativeAd;
import app.ad.overlay.FullscreenAd;
import app.ad.sdk.adx.inner.overlay.video.VideoProgressTracker;
import app.ads.model.AppInfo;
import app.ads.model.ReportSender;
import app.config.AppUtils;
import app.config.PlaceholderResolver;
import app.device.info.CipherUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.tax.R;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.td.adx.sdk.ui.views.CountDownAnimView;
import com.tornerel.tax.td.adx.sdk.ui.views.TaxCustomImageView;

/**
 * Plays an interstitial's downloaded video full screen: count-down, close button after the valid count,
 * the impression when the video starts, the landing page on a tap.
 */
public class TaxVideoActivity extends Activity {

    public NativeAsset adData;
    public String placementId;
    // whole seconds played
    public int playProgress;
    public int videoSeconds;
    public boolean started;
    public boolean completed;
    public boolean pausedByActivity;
    public boolean resumed;
    public boolean clickTracked;
    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public CountDownAnimView countDownView;
    public View closeView;
    public View closeTipView;
    public AppInfo coordinates = new AppInfo();
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void start(String placementId) {
        Context context = TorneRelAds.getContext();
        Intent intent = new Intent(context, TaxVideoActivity.class);
        intent.putExtra("inner_adx_pid", placementId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        placementId = getIntent().getStringExtra("inner_adx_pid");
        adData = placementId != null ? FullscreenAd.AdRegistry.getInstance().adLoaders.get(placementId) : null;
        if (adData == null || adData.video == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        TaxCustomImageView videoContainer = new TaxCustomImageView(this);
        surfaceView = new SurfaceView(this);
        surfaceView.setOnTouchListener(touchListener);
        videoContainer.addView(surfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int margin = AppUtils.dpToPx(this, 16f);
        countDownView = new CountDownAnimView(this);
        FrameLayout.LayoutParams countDownParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(this, 30f), AppUtils.dpToPx(this, 30f), Gravity.TOP | Gravity.LEFT);
        countDownParams.setMargins(margin, margin, margin, margin);
        root.addView(countDownView, countDownParams);

        ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(this, 32f), AppUtils.dpToPx(this, 32f), Gravity.TOP | Gravity.RIGHT);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(closeButton, closeParams);
        closeView = closeButton;

        TextView closeTip = new TextView(this);
        closeTip.setText(R.string.tax_ads_can_close);
        closeTip.setTextColor(Color.WHITE);
        closeTip.setTextSize(12f);
        closeTip.setVisibility(View.GONE);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        tipParams.setMargins(margin, margin + AppUtils.dpToPx(this, 6f), margin + AppUtils.dpToPx(this, 40f), margin);
        root.addView(closeTip, tipParams);
        closeTipView = closeTip;

        setContentView(root);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoSeconds = mp.getDuration() / 1000;
                if (videoSeconds <= 0) {
                    videoSeconds = adData.video.duration;
                }
                updateCountDown();
                handler.postDelayed(progressTask, 1000);
                if (!resumed) {
                    // the user left before the video was ready: it starts when the screen resumes
                    pausedByActivity = true;
                    return;
                }
                mp.start();
                onVideoStart();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoComplete();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onVideoError();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(adData.video.videoPath);
            if (adData.muted) {
                mediaPlayer.setVolume(0f, 0f);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.v("InnerSDK", "video play error: " + e);
            onVideoError();
        }
    }

    // one second of play: progress, count-down, VAST progress tracking, close button check
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || completed) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                playProgress++;
                updateCountDown();
                VideoProgressTracker.getInstance().onProgress(videoSeconds > 0 ? playProgress * 100 / videoSeconds : 0, adData.video);
                handler.post(new ViewPostRunnable(TaxVideoActivity.this));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            coordinates.record(event, v);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onVideoClick();
            }
            return true;
        }
    };

    public void updateCountDown() {
        countDownView.setCountdownTime(Math.max(videoSeconds - playProgress, 0));
        countDownView.invalidate();
    }

    // the impression: the video has started
    public void onVideoStart() {
        if (started) {
            return;
        }
        started = true;
        Log.i("InnerSDK", "onShown");
        Context context = TorneRelAds.getContext();
        BidItem item = adData.bidItem;
        adData.tracker.trackImpression();
        ReportSender.sendReports(context, item.impTrackers, "ad-imp");
        ReportSender.sendReports(context, item.billTrackers, "ad-bill");
        ReportSender.sendEvent(context, item.trackUrlPrefix, "IMP", 0L, adData.bidResponse);
        ReportSender.sendEvent(context, item.trackUrlPrefix, "BILL", 0L, adData.bidResponse);
        VideoProgressTracker.getInstance().onProgress(0, adData.video);
        adData.listener.onVideoStart();
        adData.listener.onAdImpression();
    }

    public void onVideoComplete() {
        completed = true;
        playProgress = videoSeconds;
        updateCountDown();
        VideoProgressTracker.getInstance().onProgress(100, adData.video);
        adData.listener.onVideoEnd();
        showClose();
    }

    public void onVideoError() {
        completed = true;
        adData.tracker.trackError(4);
        showClose();
    }

    public void showClose() {
        closeView.setVisibility(View.VISIBLE);
        closeTipView.setVisibility(View.VISIBLE);
    }

    // a tap on the video opens the landing page; the click is reported once
    public void onVideoClick() {
        String url = adData.video.mediaUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CipherUtil.log("InnerSDK", "onClick :" + url);
        BaseNativeAd.openWebPage(this, url, adData.bidResponse, adData.tracker.requestId, placementId);
        adData.listener.onAdClicked();
        if (clickTracked) {
            return;
        }
        clickTracked = true;
        Context context = TorneRelAds.getContext();
        BidItem item = adData.bidItem;
        ReportSender.sendReports(context, PlaceholderResolver.replaceTokens(item.clickTrackers, coordinates), "");
        ReportSender.sendEventWithExtras(context, item.trackUrlPrefix, "CLICK", 0L, adData.bidResponse, ReportSender.toJson(coordinates), null);
    }

    public void close() {
        FullscreenAd.AdRegistry.getInstance().adLoaders.remove(placementId);
        adData.listener.onAdClosed();
        finish();
    }

    @Override
    public void onBackPressed() {
        // the ad can only be left once its close button shows
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByActivity = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (mediaPlayer != null && pausedByActivity) {
            pausedByActivity = false;
            mediaPlayer.start();
            onVideoStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
