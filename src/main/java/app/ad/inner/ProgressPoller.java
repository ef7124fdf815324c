/*
 * Loop that, every 200 ms while progressRunning stays true, sends the player's current position to
 * progressHandler as the message code.
 */
package app.ad.inner;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class ProgressPoller implements Runnable {
    public final TaxInnerMediaView mediaView;

    public ProgressPoller(TaxInnerMediaView mediaView) {
        this.mediaView = mediaView;
    }
    @Override
    public void run() {
        // Ends only when progressRunning is cleared elsewhere; an interrupt is printed and polling
        // goes on.
        while (mediaView.progressRunning) {
            // Nothing is sent while paused or completed.
            if (!mediaView.completed && mediaView.mediaPlayer != null && mediaView.mediaPlayer.isPlaying() && mediaView.progressHandler != null) {
                mediaView.progressHandler.sendEmptyMessage(mediaView.mediaPlayer.getCurrentPosition());
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
