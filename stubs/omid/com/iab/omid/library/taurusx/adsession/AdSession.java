/*
 * Stand-in for the OMID measurement library's AdSession (the library is not served by any registry).
 * It keeps a session's order - started, loaded, one impression, finished - and records each step in events.
 */
package com.iab.omid.library.taurusx.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdSession {
    public final CreativeType creativeType;
    public final List<String> events = new ArrayList<>();
    public final List<View> friendlyObstructions = new ArrayList<>();
    public View adView;
    public boolean started;
    public boolean loaded;
    public boolean impression;
    public boolean finished;

    public AdSession(CreativeType creativeType, View adView) {
        this.creativeType = creativeType;
        this.adView = adView;
    }

    public static AdSession createAdSession(CreativeType creativeType, View adView, boolean isolateVerificationScripts) {
        return new AdSession(creativeType, adView);
    }

    public synchronized void registerAdView(View view) {
        if (!finished) {
            adView = view;
        }
    }

    public synchronized void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (!finished && view != adView && !friendlyObstructions.contains(view)) {
            friendlyObstructions.add(view);
        }
    }

    public synchronized void start() {
        if (!started && !finished) {
            started = true;
            events.add("started");
        }
    }

    public synchronized void finish() {
        if (!finished) {
            finished = true;
            events.add("finished");
        }
    }

    public synchronized void record(String event) {
        if (!started || finished) {
            throw new IllegalStateException("AdSession is not active: " + event);
        }
        events.add(event);
    }
}
