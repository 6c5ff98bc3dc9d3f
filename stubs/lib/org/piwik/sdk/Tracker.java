// Stand-in for the Piwik Tracker: builds each hit's query (site, user, visit variables, screen or event) and records it in SENT.
package org.piwik.sdk;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    /** Every hit, as "<tracker url>?<query>", in the order it was made. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());

    private final URL apiUrl;
    private final int siteId;
    private final Piwik piwik;
    private final Map<Integer, String[]> visitVariables = new TreeMap<Integer, String[]>();
    private String userId;
    private int dispatchInterval;

    Tracker(URL apiUrl, int siteId, Piwik piwik) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.piwik = piwik;
    }

    public Piwik getPiwik() {
        return piwik;
    }

    public Tracker setDispatchInterval(int dispatchInterval) {
        // The interval is only stored and nothing reads it; each hit goes into SENT as soon as it
        // is tracked, while the Piwik SDK's tracker queues hits and sends them on this interval.
        this.dispatchInterval = dispatchInterval;
        return this;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Tracker setVisitCustomVariable(int index, String name, String value) {
        visitVariables.put(index, new String[]{name, value});
        return this;
    }

    public Tracker trackAppDownload() {
        // Every call records a download hit here, while the SDK's tracker records the download
        // only once per app version.
        String url = "http://" + piwik.getPackageName();
        return send(hit().appendQueryParameter("url", url).appendQueryParameter("download", url).appendQueryParameter("action_name", "application/downloaded"));
    }

    public Tracker trackScreenView(String path, String title) {
        return send(hit().appendQueryParameter("url", path).appendQueryParameter("action_name", title));
    }

    public Tracker trackEvent(String category, String action, String label, long value) {
        return send(hit().appendQueryParameter("e_c", category).appendQueryParameter("e_a", action)
                .appendQueryParameter("e_n", label).appendQueryParameter("e_v", String.valueOf(value)));
    }

    private Uri.Builder hit() {
        Uri.Builder builder = Uri.parse(apiUrl.toString()).buildUpon()
                .appendQueryParameter("idsite", String.valueOf(siteId))
                .appendQueryParameter("rec", "1");
        if (userId != null) {
            builder.appendQueryParameter("uid", userId);
        }
        if (!visitVariables.isEmpty()) {
            JSONObject variables = new JSONObject();
            try {
                for (Map.Entry<Integer, String[]> entry : visitVariables.entrySet()) {
                    variables.put(String.valueOf(entry.getKey()), new JSONArray().put(entry.getValue()[0]).put(entry.getValue()[1]));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            builder.appendQueryParameter("_cvar", variables.toString());
        }
        return builder;
    }

    private Tracker send(Uri.Builder hit) {
        SENT.add(hit.build().toString());
        return this;
    }
}
