// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): there is no config server here.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The app's remote configuration. With no config server, a fetch always fails and no value is
 * ever activated, so every getter gives the value of a key that has none: "", false, 0.
 */
public class FirebaseRemoteConfig {

    public static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Keeps the settings; they only govern fetching, which cannot happen here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Completes unsuccessfully: there is no server to fetch from. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new Exception("Remote Config fetch failed: no config server in this build"));
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }

    public long getLong(String key) {
        return 0L;
    }
}
