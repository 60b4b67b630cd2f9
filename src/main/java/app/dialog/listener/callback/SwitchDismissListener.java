package app.dialog.listener.callback;

import android.view.animation.Animation;

import com.seltetra.theme_keyboard.Dialog.SwitchDialog;

/**
 * Listens to the dialog's out animation. When it ends, the window is closed without a second
 * animation. The close is posted on the animated view, so it runs after the animation pass that
 * reported the end, not inside it.
 */
public class SwitchDismissListener implements Animation.AnimationListener {
    public final SwitchDialog dialog;

    public SwitchDismissListener(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.contentContainer.post(new Runnable() {
            @Override
            public void run() {
                SwitchDialog.dismissNow(dialog);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
