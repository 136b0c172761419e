package com.dialog;

import android.view.Gravity;

import com.android.nx.fishing.R;

public class AlertAnimateUtil {

    /**
     * This is not a resource id, so callers must check for it before applying an animation.
     */
    private static final int INVALID = -1;

    /**
     * Retrieves the animation resource for the given {@code gravity} and
     * {@code inAnimation}.
     *
     * @param gravity the {@link Gravity} to retrieve the animation for
     * @param inAnimation must be {@code true} if the desired animation is to show the alert
     *                    or {@code false} if the desired animation is to dismiss the alert
     * @return the animation resource for the given inputs or -1 if no animation is needed
     */
    static int getAnimationResource(int gravity, boolean inAnimation) {
        // Only exact values match. For example, BOTTOM | CENTER_HORIZONTAL hits no case and gets
        // INVALID.
        switch (gravity) {
            case Gravity.CENTER: {
                return inAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            }
            case Gravity.BOTTOM: {
                return inAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            }
        }

        return INVALID;
    }
}
