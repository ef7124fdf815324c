/*
 * Runnable that calls loadAd on the given holder's core when it runs.
 */
package app.ad.inner;

public class RegisterViewTask implements Runnable {
	public final NativeAdHolder adHolder;
	
	public RegisterViewTask(NativeAdHolder adHolder) {
		this.adHolder = adHolder;
	}
	@Override
	public void run() {
		adHolder.core.loadAd();
	}
}
