package app.dialog.listener.callback;

import android.view.animation.Animation;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;

/**
 * Listens to the dialog's out animation. When it ends, the window is closed without a second
 * animation. The close is posted on the animated view, so it runs after the animation pass that
 * reported the end, not inside it.
 */
public class ThemeDismissListener implements Animation.AnimationListener {
    public final ThemeDialog dialog;

    public ThemeDismissListener(ThemeDialog dialog) {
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
                ThemeDialog.dismissNow(dialog);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
