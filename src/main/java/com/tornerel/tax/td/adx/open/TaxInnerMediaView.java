package com.tornerel.tax.td.adx.open;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.tornerel.tax.R;

import app.ad.inner.HardwareCheckTask;
import app.ad.inner.MuteToggleListener;
import app.ad.inner.NativeAdData;
import app.ad.inner.ProgressPoller;
import app.config.AppUtils;

/**
 * The view that plays a native ad's video; the app puts it in its native ad layout and NativeAdHolder finds it.
 */
public class TaxInnerMediaView extends FrameLayout {

    public interface VideoListener {
        void onVideoStart();

        void onVideoTimeUpdate(int allLen, int curTime);

        void onVideoPlayCompletion();

        void onVideoError();

        // progress in percent of the video
        void onVideoProgress(int progress);

        void onVideoMute();

        void onVideoNoMute();
    }

    // a TextureView: it shows the video only in a hardware accelerated window (HardwareCheckTask)
    public TextureView playerView;
    public View muteButton;
    public VideoListener playerListener;
    public MediaPlayer mediaPlayer;
    // the Surface handed to the player; released with it
    public Surface videoSurface;
    public MediaEvents mediaEvents;
    public AdSession adSession;
    public volatile boolean completed;
    public boolean muted;
    public volatile boolean progressRunning;
    // ProgressPoller's messages carry the play position (ms) in what
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
            if (playerListener != null && duration > 0) {
                playerListener.onVideoTimeUpdate(duration, msg.what);
                playerListener.onVideoProgress(msg.what * 100 / duration);
            }
        }
    };

    public TaxInnerMediaView(Context context) {
        this(context, null);
    }

    public TaxInnerMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new TextureView(context);
        playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    videoSurface = new Surface(surface);
                    mediaPlayer.setSurface(videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = AppUtils.dpToPx(context, 24);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(size / 3, size / 3, size / 3, size / 3);
        // its colour tells whether the sound is on (green) or muted (red)
        TextView label = new TextView(context);
        label.setText("Sound");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(size / 4, 0, size / 4, 0);
        muteButton = label;
        muteButton.setBackgroundResource(R.drawable.tp_inner_video_no_mute);
        muteButton.setOnClickListener(new MuteToggleListener(this));
        muteButton.setVisibility(GONE);
        addView(muteButton, lp);
    }

    public static boolean setMuteState(TaxInnerMediaView view, boolean muted) {
        view.muted = muted;
        return muted;
    }

    public void setMute(boolean mute) {
        setMuteState(this, mute);
        muteButton.setBackgroundResource(mute ? R.drawable.tp_inner_video_mute : R.drawable.tp_inner_video_no_mute);
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    public void setAdSession(AdSession adSession, MediaEvents mediaEvents) {
        this.adSession = adSession;
        this.mediaEvents = mediaEvents;
    }

    public void setOnPlayerListener(VideoListener listener) {
        this.playerListener = listener;
    }

    // Plays the ad's downloaded video, if it has one.
    public void setNativeAd(NativeAdData nativeAd) {
        if (nativeAd == null || nativeAd.video == null || TextUtils.isEmpty(nativeAd.video.videoPath)) {
            return;
        }
        release();
        completed = false;
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                progressRunning = true;
                new Thread(new ProgressPoller(TaxInnerMediaView.this), "tp-video-progress").start();
                if (playerListener != null) {
                    playerListener.onVideoStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                progressRunning = false;
                if (playerListener != null) {
                    playerListener.onVideoPlayCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressRunning = false;
                if (playerListener != null) {
                    playerListener.onVideoError();
                }
                return true;
            }
        });
        try {
            player.setDataSource(nativeAd.video.videoPath);
            player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
            if (playerView.isAvailable()) {
                videoSurface = new Surface(playerView.getSurfaceTexture());
                player.setSurface(videoSurface);
            }
            mediaPlayer = player;
            muteButton.setVisibility(VISIBLE);
            player.prepareAsync();
        } catch (Exception e) {
            Log.v("InnerSDK", "video play failed: " + e);
            mediaPlayer = null;
            player.release();
            muteButton.setVisibility(GONE);
            if (playerListener != null) {
                playerListener.onVideoError();
            }
        }
    }

    public void release() {
        progressRunning = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new HardwareCheckTask(this));
    }

    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
