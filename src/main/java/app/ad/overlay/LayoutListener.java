package app.ad.overlay;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.device.info.CipherUtil;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NativeAdView owner;
    public final ViewTreeObserver observer;
    public final ViewGroup group;

    public LayoutListener(NativeAdView owner, ViewTreeObserver observer, ViewGroup group) {
        this.owner = owner;
        this.observer = observer;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }

        owner.checkAssets(owner.assets);

        Log.i("InnerSDK", "mIsShowing = " + owner.showing);
        if (owner.showing) {
            return;
        }

        NativeAdView.setShowing(owner, true);

        if (CipherUtil.isValidResponse(owner.payload)) {
            owner.pendingParent = group;

            owner.notifyShown();
        } else {
            owner.checkVisible(group);
        }
    }
}
