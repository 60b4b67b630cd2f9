// Stand-in for ColorDialog (cn.refactor.lib.colordialog): the show and dismiss animations of the app's dialogs.
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * The dialog's content grows in from 80 % while fading in, and shrinks back while fading out.
 * Each call gives a new set, so a listener set on one dialog's set is not shared.
 */
public final class AnimationLoader {

    public static final long IN_DURATION_MS = 200;
    public static final long OUT_DURATION_MS = 150;

    private AnimationLoader() {
    }

    public static AnimationSet getInAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(IN_DURATION_MS);
        return set;
    }

    public static AnimationSet getOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(OUT_DURATION_MS);
        set.setFillAfter(true);
        return set;
    }
}
