/*
 * Posts a ValidCountCheckRunnable for this activity to the executor's mainHandler, so the
 * close-button check runs on that handler's thread instead of the caller's.
 */
package com.tornerel.tax.td.adx.sdk.ui;

import app.webview.support.TaskExecutor;

public class ViewPostRunnable implements Runnable {

    public final TaxVideoActivity activity;

    public ViewPostRunnable(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().mainHandler.post(new ValidCountCheckRunnable(this));
    }
}
