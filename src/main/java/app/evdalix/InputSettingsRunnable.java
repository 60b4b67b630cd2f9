/*
 * When run, it first asks the activity to open its language and input settings. It then tells the
 * given SettingsPoolingHandler to start polling IME settings, so polling begins right after the
 * settings screen is requested.
 */
package app.evdalix;

import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

public class InputSettingsRunnable implements Runnable {
    public final ListEvdaLixActivity.SettingsPoolingHandler handler;
    public final ListEvdaLixActivity activity;

    public InputSettingsRunnable(ListEvdaLixActivity activity, ListEvdaLixActivity.SettingsPoolingHandler settingsPoolingHandler) {
        this.activity = activity;
        this.handler = settingsPoolingHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.invokeLanguageAndInputSettings();
        this.handler.startPollingImeSettings();
    }
}
