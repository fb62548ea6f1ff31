/*
 * Gives ad code a place in an activity's window: the content view, and one tagged full-size
 * FrameLayout inside it. Later calls find that frame again by its tag, so every caller shares one
 * frame instead of stacking new ones.
 */
package com.fenvabex.fm.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Where ad views go in an activity.
 */
public class AdUtils {

    private static final String VIEW_FRAME_TAG = "ad_view_frame";

    /**
     * The activity's content view (android.R.id.content).
     */
    public static ViewGroup getActivityRootViewGroup(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * A full-size FrameLayout over the content, added on the first call and reused after.
     */
    public static ViewGroup getActivityViewFrame(Activity activity) {
        ViewGroup root = getActivityRootViewGroup(activity);
        // Only direct children of the content are searched, and both the tag and the FrameLayout
        // type must match.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (VIEW_FRAME_TAG.equals(child.getTag()) && child instanceof FrameLayout)
                return (ViewGroup) child;
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setTag(VIEW_FRAME_TAG);
        root.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
