// Stand-in for the Piwik SDK entry point: makes trackers whose hits are recorded in Tracker.SENT instead of sent.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {
    private final String packageName;
    private boolean dryRun;

    private Piwik(Context context) {
        this.packageName = context.getPackageName();
    }

    public static Piwik getInstance(Context context) {
        return new Piwik(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
        return new Tracker(new URL(trackerUrl), siteId, this);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    String getPackageName() {
        return packageName;
    }
}
