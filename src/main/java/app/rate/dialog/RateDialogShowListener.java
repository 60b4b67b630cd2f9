/*
 * On each showing of the rate dialog, records the first-show time if none is stored yet, then
 * updates a per-day show counter in the "androidrate_pref_file" preferences through
 * RateUtils.setDialogLaunchTimes. The counter is keyed by the years and leftover days elapsed
 * since that first show. On API 21 and 22 it also stacks the dialog buttons vertically when the
 * positive button runs past its row.
 */
package app.rate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.RateUtils;

import com.vorlonsoft.android.rate.DefaultDialogManager;

import java.util.Date;

public final class RateDialogShowListener implements DialogInterface.OnShowListener {
    public final DefaultDialogManager dialogManager;

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // A stored value of 0 means no first-show time exists yet, so the current time is saved
        // and the day count below starts at 0.
        if (RateUtils.getDialogFirstLaunchTime(((AlertDialog) dialogInterface).getContext()) == 0L) {
            ((AlertDialog) dialogInterface).getContext().getSharedPreferences("androidrate_pref_file", 0).edit().putLong("androidrate_dialog_first_launch_time", new Date().getTime()).apply();
        }
        final Context context = ((AlertDialog) dialogInterface).getContext();
        // Whole days since the first show, at 86,400,000 ms per day; for example, 400 days gives
        // years 1, and days is then reduced to 35 below.
        short days = (short)(int)((new Date().getTime() - RateUtils.getDialogFirstLaunchTime(context)) / 86400000L);
        final byte years = (byte)(days / 365);
        // When the key is absent, the default ":0y0-0:" is used.
        final String launchTimes = context.getSharedPreferences("androidrate_pref_file", 0).getString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:");
        if (years > 0) {
            days %= 365;
        }
        // Matches only when the string ends with an entry for today, such as ":0y0-3:" for days 0
        // and years 0; any other string starts a new entry with count 1.
        if (launchTimes != null && launchTimes.matches("(.*):" + days + "y" + years + "-[0-9][0-9]*:")) {
            // Read the trailing launch count of the current day and increment it
            final short length = (short)launchTimes.length();
            // Starts at the digit just before the closing colon and walks left over digits until
            // the '-'; for ":0y0-12:" it collects "12", and 13 is stored.
            String count = "" + launchTimes.charAt(length - 2);
            short index = (short)(length - 3);
            while (index > 0 && Character.isDigit(launchTimes.charAt(index))) {
                count = launchTimes.charAt(index) + count;
                --index;
            }
            RateUtils.setDialogLaunchTimes(context, launchTimes, years, days, (short)(Short.valueOf(count) + 1));
        }
        else {
            RateUtils.setDialogLaunchTimes(context, launchTimes, years, days, (short)1);
        }
        // On API 21 and 22 stack the buttons vertically when the positive one overflows
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            // The casts and view lookups can throw, so any failure is only logged and the default
            // layout is kept.
            try {
                final Button button = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    final LinearLayout linearLayout = (LinearLayout)button.getParent();
                    if (linearLayout != null) {
                        // Overflow means the positive button's right edge lies beyond the parent
                        // row's width.
                        if (button.getLeft() + button.getWidth() > linearLayout.getWidth()) {
                            final Button neutralButton = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL);
                            final Button negativeButton = ((AlertDialog)dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setGravity(Gravity.END);
                            // Removing and re-adding a view moves it to the end of the
                            // now-vertical row, so the negative button ends up below the others
                            // and the neutral one last.
                            if (neutralButton != null) {
                                linearLayout.removeView(neutralButton);
                                if (negativeButton != null) {
                                    linearLayout.removeView(negativeButton);
                                    linearLayout.addView(negativeButton);
                                }
                                linearLayout.addView(neutralButton);
                            }
                            else if (negativeButton != null) {
                                linearLayout.removeView(negativeButton);
                                linearLayout.addView(negativeButton);
                            }
                        }
                    }
                }
            }
            catch (final Exception ex) {
                Log.i("ANDROIDRATE", "Positive button may not fits in the window, can't change layout orientation to vertical");
            }
        }
    }

    public RateDialogShowListener(final DefaultDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }
}
