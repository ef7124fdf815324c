/*
 * Click handler for the mute button that flips the media view's mute state, then brings the button
 * image, player volume, measured volume report and player listener in line with it. Clicks after
 * playback has completed change nothing.
 */
package app.ad.inner;

import android.view.View;

import com.tornerel.tax.R;
import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class MuteToggleListener implements View.OnClickListener {

    public final TaxInnerMediaView mediaView;
    
    public MuteToggleListener(TaxInnerMediaView mediaView) {
        this.mediaView = mediaView;
    }
    
    @Override
    public void onClick(View v) {
        if (mediaView.completed)
            return;
    
       // The toggle comes first, so the branches below read the new value: muted being true means
       // this click just muted.
       TaxInnerMediaView.setMuteState(mediaView, !mediaView.muted);
        if (mediaView.muted) {
            mediaView.muteButton.setBackgroundResource(R.drawable.tp_inner_video_mute);
            // Without a player only the button image changes; the volume and both notifications
            // are skipped.
            if(mediaView.mediaPlayer!=null){
                mediaView.mediaPlayer.setVolume(0,0);
                // Volume is reported only while both media events and an ad session exist.
                if(mediaView.mediaEvents != null && mediaView.adSession != null){
                    mediaView.mediaEvents.volumeChange(0.0f);
                }
                if(mediaView.playerListener != null){
                    mediaView.playerListener.onVideoMute();
                }
            }

        } else {
            mediaView.muteButton.setBackgroundResource(R.drawable.tp_inner_video_no_mute);
            if(mediaView.mediaPlayer!=null){
                mediaView.mediaPlayer.setVolume(1,1);
                if(mediaView.mediaEvents != null && mediaView.adSession != null){
                    mediaView.mediaEvents.volumeChange(1.0f);
                }
                if(mediaView.playerListener != null){
                    mediaView.playerListener.onVideoNoMute();
                }
            }
        }
    }
}
