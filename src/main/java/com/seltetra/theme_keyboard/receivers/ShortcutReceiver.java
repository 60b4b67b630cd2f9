/*
 * Broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.seltetra.theme_keyboard.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
