/*
 * Starts the process-wide libraries once per process, then prepares the folders and stored values
 * the rest of the app expects. attachBaseContext publishes the instance before onCreate runs.
 * onCreate then sets up the image loaders, the downloader, networking and app-open ads, creates
 * the keyboard and theme download folders, and stores the version code.
 * getExternalDictionaryFactory builds one shared factory on first use; because it is synchronized,
 * callers racing on that first call still get a single instance, and its context argument is not
 * read.
 */
package com.seltetra.theme_keyboard;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.androidnetworking.AndroidNetworking;
import com.downloader.PRDownloader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.seltetra.theme_keyboard.ads.AppOpenManager;
import com.squareup.picasso.Picasso;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.ExternalDictionaryFactory;

public class AppMain extends Application {

    private static AppMain instance;
    private static ExternalDictionaryFactory dictionaryFactory;

    public static AppMain getInstance() {
        return instance;
    }

    public static synchronized ExternalDictionaryFactory getExternalDictionaryFactory(Context context) {
        if (dictionaryFactory == null) {
            dictionaryFactory = new ExternalDictionaryFactory();
        }
        return dictionaryFactory;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Data's static paths are built from this instance, and providers start before onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without native code: Fresco's native image libraries are not loaded.
        Fresco.initialize(this, null, null, false);
        // Picasso's own start-up provider is not in this manifest: give it the context here.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // the process already has one
        }
        PRDownloader.initialize(this);
        AndroidNetworking.initialize(this);
        new AppOpenManager(this);
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists; its result is not checked.
        new File(Data.KEYBOARD_MAIN_PATH).mkdirs();
        new File(Data.Theme_Download_Path).mkdirs();
        try {
            // The version code is stored as text, so version code 12 is saved as "12".
            PreferenceManager.saveData(this, PreferenceKeys.APP_VERSION_CODE,
                    String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
