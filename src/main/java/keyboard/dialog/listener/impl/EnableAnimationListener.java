package keyboard.dialog.listener.impl;

import android.view.animation.Animation;

import com.seltetra.theme_keyboard.Dialog.EnableDialog;

/**
 * Listens to the dialog's out animation. When it ends, the window is closed without a second
 * animation. The close is posted on the animated view, so it runs after the animation pass that
 * reported the end, not inside it.
 */
public class EnableAnimationListener implements Animation.AnimationListener {
    public final EnableDialog dialog;

    public EnableAnimationListener(EnableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.contentView.post(new Runnable() {
            @Override
            public void run() {
                EnableDialog.dismissWithoutAnimation(dialog);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
