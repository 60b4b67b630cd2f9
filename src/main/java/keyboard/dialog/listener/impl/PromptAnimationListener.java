package keyboard.dialog.listener.impl;

import android.view.animation.Animation;

import com.seltetra.theme_keyboard.Dialog.PromptDialog;

/**
 * Listens to the dialog's out animation. When it ends, the window is closed without a second
 * animation. The close is posted on the animated view, so it runs after the animation pass that
 * reported the end, not inside it.
 */
public class PromptAnimationListener implements Animation.AnimationListener {
    public final PromptDialog dialog;

    public PromptAnimationListener(PromptDialog dialog) {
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
                PromptDialog.dismissWithoutAnimation(dialog);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
