/*
 * Sends three fixed touch points to the effectView of the held DiyActivity, picking the
 * coordinates by the screen's densityDpi. Densities 160, 240, 320, 420, 440, 480 and 640 each have
 * their own three points, and every call passes true as the third argument.
 */
package com.seltetra.theme_keyboard.activity;

public class DiyTouchRunnable implements Runnable {
    /**
     * Held so run can read its display metrics and reach its effectView.
     */
    public final DiyActivity diyActivity;

    public DiyTouchRunnable(DiyActivity diyActivity2) {
        this.diyActivity = diyActivity2;
    }

    @Override
    public void run() {
        int densityDpi = this.diyActivity.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 160) {
            this.diyActivity.effectView.onTouch(162, 262, true);
            this.diyActivity.effectView.onTouch(360, 381, true);
            this.diyActivity.effectView.onTouch(569, 175, true);
        } else if (densityDpi == 240) {
            this.diyActivity.effectView.onTouch(109, 190, true);
            this.diyActivity.effectView.onTouch(239, 266, true);
            this.diyActivity.effectView.onTouch(375, 110, true);
        } else if (densityDpi == 320) {
            this.diyActivity.effectView.onTouch(156, 273, true);
            this.diyActivity.effectView.onTouch(302, 379, true);
            this.diyActivity.effectView.onTouch(484, 146, true);
        } else if (densityDpi == 420) {
            this.diyActivity.effectView.onTouch(198, 402, true);
            this.diyActivity.effectView.onTouch(486, 570, true);
            this.diyActivity.effectView.onTouch(741, 279, true);
        } else if (densityDpi == 440) {
            this.diyActivity.effectView.onTouch(226, 432, true);
            this.diyActivity.effectView.onTouch(482, 644, true);
            this.diyActivity.effectView.onTouch(739, 253, true);
        } else if (densityDpi == 480) {
            this.diyActivity.effectView.onTouch(247, 337, true);
            this.diyActivity.effectView.onTouch(489, 572, true);
            this.diyActivity.effectView.onTouch(775, 198, true);
        } else if (densityDpi != 640) {
            this.diyActivity.effectView.onTouch(156, 273, true);
            this.diyActivity.effectView.onTouch(302, 379, true);
            this.diyActivity.effectView.onTouch(484, 146, true);
        } else {
            this.diyActivity.effectView.onTouch(214, 448, true);
            this.diyActivity.effectView.onTouch(488, 626, true);
            this.diyActivity.effectView.onTouch(758, 284, true);
        }
    }
}
