/*
 * Runnable that calls start on the held view's delegate, so the start can be scheduled.
 */
package app.ad.inner;

public class AdViewStarter implements Runnable {
    public final AdView view;
    
    public AdViewStarter(AdView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        view.delegate.start();
    }
}
