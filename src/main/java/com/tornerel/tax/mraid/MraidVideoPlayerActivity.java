package com.tornerel.tax.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.mraid.ActivityCloser;
import app.ad.mraid.ActivityHost;
import app.ad.mraid.BaseVideoView;
import app.config.AppUtils;

/**
 * Plays the video an MRAID creative asked for (playVideo) full screen, with a close button.
 */
public class MraidVideoPlayerActivity extends Activity implements ActivityHost {
    public static final String EXTRA_URI = "mraid_video_uri";

    public BaseVideoView videoView;
    public ImageView closeButton;

    // Starts the player on the video's URI.
    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, MraidVideoPlayerActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new BaseVideoView(this) {
        };
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoLp.gravity = Gravity.CENTER;
        root.addView(videoView, videoLp);

        closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new ActivityCloser(this));
        int size = AppUtils.dpToPx(this, 32);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size);
        closeLp.gravity = Gravity.TOP | Gravity.END;
        root.addView(closeButton, closeLp);

        setContentView(root);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URI)));
        videoView.start();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
