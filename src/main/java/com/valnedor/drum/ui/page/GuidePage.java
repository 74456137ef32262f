/*
 * Lays the home guide layout over the activity's content frame the first time it is asked for, and
 * a tap removes it. A preference flag is written as soon as the overlay is added. Later calls then
 * return at once, even if the user never tapped it.
 */
package com.valnedor.drum.ui.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.dict.SharedPrefUtils;
import com.valnedor.drum.R;

/**
 * The first-run guide laid over a screen; a tap closes it, and it is shown only once.
 */
public class GuidePage {
    private static final String KEY_HOME_GUIDE_SHOWN = "home_guide_shown";
    private final Activity activity;

    public GuidePage(Activity activity) {
        this.activity = activity;
    }

    public void showHomeGuidePage() {
        if (SharedPrefUtils.get(KEY_HOME_GUIDE_SHOWN, false)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Passing false returns the guide view itself, so the listener and removeView act on the
        // guide and not on the content frame.
        View guide = LayoutInflater.from(activity).inflate(R.layout.page_home_guide, content, false);
        guide.setOnClickListener(v -> content.removeView(guide));
        content.addView(guide);
        SharedPrefUtils.put(KEY_HOME_GUIDE_SHOWN, true);
    }
}
