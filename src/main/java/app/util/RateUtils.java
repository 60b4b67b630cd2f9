package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the rate dialog's show history in the "androidrate_pref_file" preferences,
 * next to the keys that RateDialogShowListener uses.
 */
public final class RateUtils {

    public static final String PREF_FILE_NAME = "androidrate_pref_file";
    public static final String PREF_KEY_DIALOG_FIRST_LAUNCH_TIME = "androidrate_dialog_first_launch_time";
    public static final String PREF_KEY_365_DAY_PERIOD_DIALOG_LAUNCH_TIMES = "androidrate_365_day_period_dialog_launch_times";

    private RateUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Time in ms of the first dialog show, or 0 when the dialog was never shown.
     */
    public static long getDialogFirstLaunchTime(Context context) {
        return getPreferences(context).getLong(PREF_KEY_DIALOG_FIRST_LAUNCH_TIME, 0L);
    }

    /**
     * Stores count as the number of shows on the given day. launchTimes is the stored history, a
     * run of entries ":<days>y<years>-<count>:", one per day with shows. The entry for that day
     * is replaced or appended, and entries more than 365 days older than it are dropped, so the
     * history covers a 365-day period.
     */
    public static void setDialogLaunchTimes(Context context, String launchTimes, byte years, short days, short count) {
        int today = years * 365 + days;
        StringBuilder kept = new StringBuilder();
        if (launchTimes != null) {
            for (String entry : launchTimes.split(":")) {
                // Entries look like "<days>y<years>-<count>"; the split leaves empty pieces
                // between the colons.
                int y = entry.indexOf('y');
                int dash = entry.indexOf('-');
                if (y <= 0 || dash <= y) {
                    continue;
                }
                int day;
                try {
                    day = Integer.parseInt(entry.substring(y + 1, dash)) * 365 + Integer.parseInt(entry.substring(0, y));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (day != today && today - day < 365 && day <= today) {
                    kept.append(':').append(entry).append(':');
                }
            }
        }
        kept.append(':').append(days).append('y').append(years).append('-').append(count).append(':');
        getPreferences(context).edit().putString(PREF_KEY_365_DAY_PERIOD_DIALOG_LAUNCH_TIMES, kept.toString()).apply();
    }
}
