/*
 * Shows the activity's close button and its tip once the activity's play progress has reached the
 * valid count that CipherUtil.getValidCount returns for its ad data.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import app.device.info.CipherUtil;

import android.util.Log;
import android.view.View;

public class ValidCountCheckRunnable implements Runnable {

    public final ViewPostRunnable viewPostRunnable;

    public ValidCountCheckRunnable(ViewPostRunnable viewPostRunnable) {
        this.viewPostRunnable = viewPostRunnable;
    }

    @Override
    public void run() {
        Log.i("InnerSDK","valid count  = " + CipherUtil.getValidCount(this.viewPostRunnable.activity.adData));
        // The check includes equality, so progress equal to the valid count already shows both
        // views; below it nothing is changed, and the views are not hidden again.
        if (this.viewPostRunnable.activity.playProgress >= CipherUtil.getValidCount(this.viewPostRunnable.activity.adData)) {
            this.viewPostRunnable.activity.closeView.setVisibility(View.VISIBLE);
            this.viewPostRunnable.activity.closeTipView.setVisibility(View.VISIBLE);
        }
    }
}
