/*
 * Runnable that reports a video error to the media view's player listener when the player view
 * lacks hardware acceleration; without a listener it does nothing.
 */
package app.ad.inner;

import com.tornerel.tax.td.adx.open.TaxInnerMediaView;

public class HardwareCheckTask implements Runnable {
    public final TaxInnerMediaView mediaView;
    
    public HardwareCheckTask(TaxInnerMediaView mediaView) {
        this.mediaView = mediaView;
    }
    
    @Override
    public void run() {
        if (!mediaView.playerView.isHardwareAccelerated() && mediaView.playerListener != null) {
            mediaView.playerListener.onVideoError();
        }
    }
}
