/*
 * Runs the splash screen: onCreate shows the splash images, resets the setup-hint flags when this
 * package is not among the enabled input methods, starts the mobile ads SDK and fetches remote
 * config. When the fetch completes, the ad unit ids are saved and either an interstitial or an
 * app-open ad is loaded and shown, or checkUpdate runs directly. checkUpdate clears two flags and
 * calls gostart, which shows the privacy dialog until it is accepted and then calls setupData. On
 * first run, setupData starts a background task that writes default preferences and a theme, then
 * builds the suggestion engine and opens the list screen; on later runs it opens the list screen
 * at once. Building suggestions loads dictionaries and then a bigram asset into a next-word store,
 * and saves LOAD_PREDICTION so the load is skipped once it has completed.
 */
package com.seltetra.theme_keyboard.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.seltetra.R;
import com.seltetra.theme_keyboard.AppMain;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Model.ThemeSaveModel;
import com.seltetra.theme_keyboard.Utility.ObjectSerializer;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.receivers.AlarmBroadcastReceiver;
import com.seltetra.theme_keyboard.staticData.Data;

import activity.listener.SplashFirstAdCallback;
import activity.listener.SplashSecondAdCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.Dictionary;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryAddOnAndBuilder;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryBackgroundLoader;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.Suggest;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordDictionary;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordsContainer;
import my.photo.picture.keyboard.keyboard.theme.nextword.Word;

import org.json.JSONArray;

/**
 * Splash flow: fetch remote config, then show a splash interstitial or app-open ad, or neither.
 * Every path that skips or fails an ad calls checkUpdate, which leads through the privacy dialog
 * to setupData and finally to ListEvdaLixActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Log tag for the ad-loading and first-run messages.
     */
    public static final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Kept as a field so the agree button can dismiss it and onDestroy can dismiss it if it is
     * still showing.
     */
    public AlertDialog dialog;
    public ImageView splashImage;
    public ImageView logoImage;
    public ImageView titleImage;
    /**
     * Static flag that onCreate sets to true on every launch.
     */
    public static boolean mIsInForegroundMod;
    /**
     * Set in FirstRunSetupTask to the first entry listed under the assets "background" folder. If
     * the listing throws, it keeps its earlier value, null on a fresh instance, and that value is
     * what gets saved.
     */
    public String backgroundPath;
    /**
     * Holds the ad unit ids copied from remote config; the splash ad loads read the interstitial
     * and app-open ids back from it.
     */
    public AdsDataPrefs adsPrefs;

    /**
     * Cancels any alarm already registered with an equal broadcast PendingIntent, then schedules
     * an inexact repeating RTC_WAKEUP alarm whose first run is one interval from now. The alarm
     * may wake the device.
     */
    @SuppressLint("WrongConstant")
    public static void startAlarmBroadcastReceiver(Context context) {
        Intent _alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, _alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // 86,400,000 ms = 24 h × 60 min × 60 s × 1000 ms, so the alarm repeats roughly once a day.
        int interval = 86400000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
        } else {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
        }
    }

    /**
     * The shared continuation for every ad path that does not show an ad, and for a failed remote
     * config fetch. It turns off "effect_on" and "is_theme_dialog_ad_enabled" before moving on to
     * the privacy step.
     */
    public void checkUpdate() {
        PreferenceManager.saveData(SplashScreenActivity.this, "effect_on", false);
        PreferenceManager.saveData(SplashScreenActivity.this, "is_theme_dialog_ad_enabled", false);
        gostart();
    }

    /**
     * Called only from setupData on the first-run path, before the setup task schedules the daily
     * alarm.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("selteTra", "MyPhotoReminderChannel", importance);
            channel.setDescription("Channel for MyPhoto Reminder");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @NonNull
    public Suggest createSuggest() {
        return new Suggest(this);
    }

    /**
     * finish() removes the splash from the back stack, so Back from the list screen does not
     * return here.
     */
    public void goKeyboardSetActivity() {
        startActivity(new Intent(SplashScreenActivity.this, ListEvdaLixActivity.class));
        finish();
    }

    /**
     * The privacy dialog is not cancelable, so only the agree button moves the flow on, and it
     * saves PRIVACY_DIALOG_CHECK so later launches go straight to setupData. If the activity is
     * already finishing, nothing is shown and the flow stops here.
     */
    public void gostart() {
        if (!PreferenceManager.getBooleanData(SplashScreenActivity.this, PreferenceKeys.PRIVACY_DIALOG_CHECK)) {
            if (!isFinishing()) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
                    builder.setView(inflate);
                    dialog = builder.show();
                    TextView textView = inflate.findViewById(R.id.txt);
                    // Only the phrase inside the u tags is underlined, but the click listener
                    // covers the whole text view.
                    textView.setText(Html.fromHtml("By Installing or Using the Product , You Agree to <u>Privacy Policy</u> and Terms of Use Agreement"));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint({"WrongConstant"})
                        public void onClick(View view) {
                            try {
                                // Opens the privacy policy URL from a string resource with
                                // ACTION_VIEW. If no activity can handle the intent, startActivity
                                // throws and the user sees a toast instead.
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_policy))));
                            } catch (Exception e) {
                                Toast.makeText(SplashScreenActivity.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    ((MaterialRippleLayout) inflate.findViewById(R.id.agree_layout)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The flag is saved before setupData runs, so a crash during setup
                            // does not bring the dialog back.
                            PreferenceManager.saveData(SplashScreenActivity.this, PreferenceKeys.PRIVACY_DIALOG_CHECK, true);
                            dialog.dismiss();
                            setupData();
                        }
                    });

                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // If the window token is no longer valid, the flow continues without saving
                    // consent, so the dialog is offered again on the next launch.
                    setupData();
                }
            }
        } else {
            setupData();
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or when the
     * active network is not connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }

    /**
     * Reads one asset line at a time as space-separated tokens: the first token is the key and
     * every later token becomes a Word with weight 5. For example, "the cat dog" maps "the" to
     * [cat(5), dog(5)]. A line is skipped when the key or the second token is exactly "-s-",
     * because matches takes the whole string as a regex with no special characters. If a key
     * appears twice, the later line replaces the earlier one in the map.
     */
    public void loadBiGramFreqtFile(@NonNull Context context, String fileName, Suggest suggest) throws IOException {
        InputStream lis = context.getAssets().open(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(lis));
        try {
        String line;
        ArrayList<Word> beforeWords=null;
        String[] wordsSplit=null;
        // The English next-word store is loaded first; the whole map is then stored into it once
        // the file has been read.
        NextWordDictionary nextWordDb=new NextWordDictionary(context,"en");
        nextWordDb.load();
        HashMap<String,NextWordsContainer> nextWords=new HashMap<>();
        while ((line = reader.readLine()) != null) {
            wordsSplit=line.split(" ");
            String wordB4=wordsSplit[0];
            // Each line gets a new list, so containers from earlier lines are not changed by later
            // ones.
            beforeWords=new ArrayList<>();
            for (int i = 1; i < wordsSplit.length; i++) {
                Word w1=new Word(wordsSplit[i],5);
                beforeWords.add(w1);
            }
            String w2=wordsSplit[1];
            if (!(wordB4.matches("-s-") || w2.matches("-s-"))) {
                // Any key the current dictionaries do not recognise is added to the user
                // dictionary, so it can be suggested too.
                if (!suggest.isValidWord(wordB4)) {
                    suggest.addWordToUserDictionary(wordB4);
                }
                NextWordsContainer nextWord=new NextWordsContainer(wordB4,beforeWords);
                nextWords.put(wordB4,nextWord);
            }
        }
        nextWordDb.store(nextWords);
        } finally {
        // Closing the BufferedReader also closes the InputStreamReader and the asset stream
        // beneath it.
        try{
            lis.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        reader.close();
        }
        // This is reached only when no exception escapes the read, so a failed load leaves
        // LOAD_PREDICTION false and setupSuggest will try again on a later call.
        PreferenceManager.saveData(SplashScreenActivity.this, PreferenceKeys.LOAD_PREDICTION, true);
    }

    /**
     * Runs the bigram load on AsyncTask's background executor. An IOException is swallowed here,
     * which leaves LOAD_PREDICTION unset. The "OK" result is not used.
     */
    public class loadBiGramFreqtFileInBg extends AsyncTask<Integer, Void, String> {
        public Context context;
        public Suggest suggest;

        public loadBiGramFreqtFileInBg(Context context,Suggest suggest) {
            this.context=context;
            this.suggest=suggest;
        }

        @Override
        public String doInBackground(Integer... params) {
            try {
                // Reads the asset named "words.txt".
                loadBiGramFreqtFile(context, "words.txt",suggest);
            } catch (IOException e) {
            }
            return "OK";
        }

        @Override
        public void onPostExecute(String s) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_screen);
        mIsInForegroundMod = true;

        // These three views show the splash background, the logo and the title drawables, each
        // loaded through Glide.
        splashImage = findViewById(R.id.img_splash);
        logoImage = findViewById(R.id.ivnamelogo);
        titleImage = findViewById(R.id.ivnametitle);

        Glide.with(this).load(R.drawable.splash_bg).into(splashImage);
        Glide.with(this).load(R.drawable.logo).into(logoImage);
        Glide.with(this).load(R.drawable.name_splash).into(titleImage);

        // Set to true on every launch, not only the first one.
        PreferenceManager.saveData(this, "isFirstSetup", true);

        // Starts empty, so if the input method lookup throws, the package check below fails and
        // all hint flags are reset.
        String input = "";
        try {
            InputMethodManager imeMngr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The check below is a plain substring search for the package name in the string form
            // of the enabled input method list.
            input = imeMngr.getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + input);
        } catch (Exception exception) {

        }

        // Keyboard not enabled yet: show the setup hints again on every screen
        if (!input.contains(getPackageName())) {
            PreferenceManager.saveData(this, "isFirstSetupTheme", true);
            PreferenceManager.saveData(this, "isFirstSetupEffect", true);
            PreferenceManager.saveData(this, "isFirstSetupFont", true);
            PreferenceManager.saveData(this, "isFirstSetupDiy", true);
            PreferenceManager.saveData(this, "isFirstSetupDiyList", true);
            PreferenceManager.saveData(this, "isFirstSetupLang", true);
        }

        Data.checkAPILevel();

        MobileAds.initialize(this);
        // The shared ad helper is cleared here, before AdmCommon.getInstance is next called inside
        // the fetch callback after the new ids have been stored.
        AdmCommon.mInstance = null;
        adsPrefs = new AdsDataPrefs(this);
        FirebaseData.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero makes fetchAndActivate go to the server on every launch
        // instead of returning cached values.
        FirebaseRemoteConfigSettings mFirebaseRemote = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        FirebaseData.mFirebaseRemoteConfig.setConfigSettingsAsync(mFirebaseRemote);
        // The listener is registered with this activity, so the Tasks API removes it when the
        // activity stops.
        FirebaseData.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // If the fetch fails, no ad ids are saved, no splash ad is tried, and the flow
                // goes straight to checkUpdate.
                if (task.isSuccessful()) {
                    adsPrefs.setAdmBannerID(FirebaseData.mFirebaseRemoteConfig.getString(FirebaseData.banner_id));
                    adsPrefs.setAdmInterstitialID(FirebaseData.mFirebaseRemoteConfig.getString(FirebaseData.interstitial_id));
                    adsPrefs.setAdmNativeID(FirebaseData.mFirebaseRemoteConfig.getString(FirebaseData.native_id));
                    adsPrefs.setAdmAppOpenID(FirebaseData.mFirebaseRemoteConfig.getString(FirebaseData.app_open));

                    // Hands the interstitial work to AdmCommon with callbacks that do nothing.
                    // This call is separate from the splash interstitial loaded below.
                    AdmCommon.getInstance().loadOrShowAdmInterstial(SplashScreenActivity.this, new AdsCallBack() {
                        @Override
                        public void onAdsClose() {

                        }

                        @Override
                        public void onLoading() {

                        }
                    });
                    // The interstitial is tried first. The app-open ad is tried only when the
                    // interstitial flag is off. If the device is offline, or both flags are false,
                    // the flow goes to checkUpdate.
                    if (AdmCommon.getInstance().isOnline(SplashScreenActivity.this) && FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_splash)) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(SplashScreenActivity.this, adsPrefs.getAdmInterstitialID(), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                Log.d(TAG, "onAdLoaded: ");
                                // After a successful load, the next step is left to
                                // SplashFirstAdCallback, which is given this activity; checkUpdate
                                // is called here only when the load fails.
                                interstitialAd.setFullScreenContentCallback(new SplashFirstAdCallback(SplashScreenActivity.this));
                                interstitialAd.show(SplashScreenActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                                checkUpdate();
                            }
                        });
                    } else if (AdmCommon.getInstance().isOnline(SplashScreenActivity.this) && FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.app_open_enable_splash)) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Requests a portrait app-open ad using the app-open id saved from remote
                        // config.
                        AppOpenAd.load(SplashScreenActivity.this, adsPrefs.getAdmAppOpenID(), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                                super.onAdLoaded(appOpenAd);
                                // As with the interstitial, what happens after the ad is left to
                                // SplashSecondAdCallback; this class continues only when the load
                                // fails.
                                appOpenAd.setFullScreenContentCallback(new SplashSecondAdCallback(SplashScreenActivity.this));
                                appOpenAd.show(SplashScreenActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                checkUpdate();
                            }
                        });
                    } else {
                        checkUpdate();
                    }
                } else {
                    checkUpdate();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before the activity is destroyed stops its window from being
        // leaked.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Requests garbage collection and clears Glide's disk cache on a new thread, because Glide
     * requires clearDiskCache to run off the main thread. Any exception while starting the thread
     * is ignored.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            System.gc();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(SplashScreenActivity.this).clearDiskCache();
                }
            }).start();
        } catch (Exception unused) {
        }
    }

    public void setupData() {
        Log.w("msg", "setupData 1");

        // The key defaults to true, so a missing preference counts as a first run.
        // FirstRunSetupTask sets it to false, so later launches take the direct path.
        if (PreferenceManager.getBooleanData(this, "isFrist_update_list_3", true)) {
            Log.w("msg", "setupData 2");
            createNotificationChannel();
            // The new thread only starts FirstRunSetupTask on the thread pool; the task's
            // onPostExecute opens the next screen.
            new Thread(new MainThread()).start();
        } else {
            Log.w("msg", "setupData 3");
            goKeyboardSetActivity();
        }

    }

    /**
     * Runs on the thread created in setupData and passes false, so the task always takes the
     * default-theme branch when started from here.
     */
    public class MainThread implements Runnable {
        @Override
        public void run() {
            new FirstRunSetupTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public class FirstRunSetupTask extends AsyncTask {
        /**
         * When true and a package name is stored under "evdaLix", the theme is built from that
         * installed package's resources; otherwise the bundled default theme is used.
         */
        public boolean useEvdaLix;

        public FirstRunSetupTask(boolean useEvdaLix) {
            this.useEvdaLix = useEvdaLix;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // Writes a bundled drawable as a PNG into the theme download folder, creating
                // parent folders first. PNG is lossless, so the quality value of 100 is ignored.
                // The first branch below uses this file as its theme image.
                File extStorageDirectory = new File(Data.Theme_Download_Path + "/keyboard_image.png");
                extStorageDirectory.getParentFile().mkdirs();
                Log.d(TAG, "doInBackground: extStorageDirectory: " + extStorageDirectory.getAbsolutePath());
                Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_bg11);
                FileOutputStream outStream = new FileOutputStream(extStorageDirectory);
                drawable.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.w("msg", "setupData 4");
            // Checked again on the background thread before any first-run defaults are written.
            if (PreferenceManager.getBooleanData(SplashScreenActivity.this, "isFrist_update_list_3", true)) {
                Log.w("msg", "SetupFristTimeData");
                // The daily alarm is scheduled only as part of first-run setup.
                SplashScreenActivity.startAlarmBroadcastReceiver(SplashScreenActivity.this);
                PreferenceManager.saveData(SplashScreenActivity.this, "notify", true);
                PreferenceManager.saveData(SplashScreenActivity.this, "flg", 0);
                PreferenceManager.saveData(SplashScreenActivity.this, "numeric_on", false);
                PreferenceManager.saveData(SplashScreenActivity.this, "DiyActivity.key", false);
                PreferenceManager.saveData(SplashScreenActivity.this, "voice_lang", false);
                PreferenceManager.saveData(SplashScreenActivity.this, "soundEnable", false);
                PreferenceManager.saveData(SplashScreenActivity.this, "vibEnable", false);
                // matches("") is true only for an empty string, so this branch needs a non-empty
                // stored package name.
                if (useEvdaLix == true && !PreferenceManager.getStringData(SplashScreenActivity.this, "evdaLix").matches("")) {
                    try {
                        backgroundPath = "background/" + getApplicationContext().getAssets().list("background")[0];
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    PreferenceManager.saveData(SplashScreenActivity.this, "iv_img_bg", backgroundPath);
                    // Fallback values, used when the other package's resources cannot be read.
                    String font = "Default";
                    String keyboardColor = "#000000";
                    String keyboardTextColor = "#000000";
                    String name = "App";
                    String packageName = "";
                    try {
                        packageName = PreferenceManager.getStringData(SplashScreenActivity.this, "evdaLix");
                        // Reads string resources by name from another installed package.
                        // getIdentifier returns 0 for a missing name and getString(0) throws, so
                        // one missing entry sends control to the catch block. That block resets
                        // all four values, including any already read.
                        Resources resources = getPackageManager().getResourcesForApplication("" + packageName);
                        font = resources.getString(resources.getIdentifier("font_path", "string", packageName));
                        keyboardTextColor = resources.getString(resources.getIdentifier("hint_color", "string", packageName));
                        keyboardColor = resources.getString(resources.getIdentifier("theme_color", "string", packageName));
                        name = resources.getString(resources.getIdentifier("app_name", "string", packageName));

                    } catch (Exception exp) {
                        exp.printStackTrace();
                        font = "Default";
                        keyboardColor = "#000000";
                        keyboardTextColor = "#000000";
                        name = "App";
                    }

                    Utils.setPhotoFromEvdaLix(getApplicationContext(), packageName);

                    // The two colour values are parsed with Color.parseColor, and the font path is
                    // formed from the data folder, the font folder and the font name.
                    Utils.themeSaveModel = new ThemeSaveModel(SplashScreenActivity.this, name,
                            Data.Theme_Download_Path + "/keyboard_image.png",
                            false,
                            "online",
                            Utils.onlineSelectedThemePackageName,
                            Color.parseColor(keyboardColor),
                            Color.parseColor(keyboardTextColor),
                            Data.file_path + Data.font_file_path + font,
                            false, false, false, false, true,
                            Color.WHITE, Color.WHITE, 255, 0, 0, 50, 14, Color.WHITE, "", "", "", "", Utils.DynamicKeyboardHeight
                    );
                    ThemePrefrenceManager.setTheme(SplashScreenActivity.this, Utils.themeSaveModel, true, true);
                } else {
                    try {
                        // Default branch: the background is the first listed asset image, and
                        // theme 0 of the "staticTheme" folder is selected for this app's own
                        // package.
                        PreferenceManager.saveData(SplashScreenActivity.this, "iv_img_bg", "background/" + getApplicationContext().getAssets().list("background")[0]);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    PreferenceManager.saveData(SplashScreenActivity.this, "evdaLixSelected", false);
                    Log.w("msg", "getOnline==" + PreferenceManager.getBooleanData(SplashScreenActivity.this, "evdaLixSelected", false));
                    Utils.evdaLixSelected = false;
                    PreferenceManager.saveData(SplashScreenActivity.this, "theme_no", 0);
                    PreferenceManager.saveData(SplashScreenActivity.this, "folderName", "staticTheme");
                    PreferenceManager.saveData(SplashScreenActivity.this, "packName", getPackageName());
                    ThemePrefrenceManager.setDefaultTheme(SplashScreenActivity.this, true);
                    Utils.setPhoto(SplashScreenActivity.this, 0);
                }

                // Cleared before the font and prediction defaults, so if a later step throws,
                // first-run setup is still not repeated.
                PreferenceManager.saveData(SplashScreenActivity.this, "isFrist_update_list_3", false);
                // addFont fills FancyFont's static lists. stringarr is then saved through
                // ObjectSerializer, and FancyFontList is saved as a JSON array string.
                FancyFont.addFont();

                try {
                    PreferenceManager.saveData(SplashScreenActivity.this, "FancyList", ObjectSerializer.serialize(FancyFont.stringarr));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                PreferenceManager.saveData(SplashScreenActivity.this, "FancyFontList", new JSONArray(FancyFont.FancyFontList).toString());

                // Each setting is written both to preferences and to the static Utils field, so
                // code already running sees it without reading preferences again. Swipe starts
                // off; prediction, suggestions and emoji suggestions start on.
                PreferenceManager.saveData(SplashScreenActivity.this, "swipeEnable", false);
                Utils.swipeEnable = false;
                Utils.isWordPrediction = true;
                PreferenceManager.saveData(SplashScreenActivity.this, "isWordPrediction", true);
                PreferenceManager.saveData(SplashScreenActivity.this, "suggestionEnable", true);
                Utils.SuggestionView = true;
                PreferenceManager.saveData(SplashScreenActivity.this, "isEmojiSuggestion", true);
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread once first-run setup is done. It starts the suggestion setup,
         * which finishes in the background, and then opens the list screen.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            setupSuggest();
            goKeyboardSetActivity();
        }
    }

    /**
     * Does nothing once LOAD_PREDICTION is true. Any exception while setting up the dictionaries
     * is ignored and leaves the flag false, so setup is tried again on a later call.
     */
    public void setupSuggest() {
        if (!PreferenceManager.getBooleanData(SplashScreenActivity.this, PreferenceKeys.LOAD_PREDICTION, false)) {
            final Suggest suggest = createSuggest();
            suggest.setCorrectionMode(true,2,3,1);
            suggest.resetNextWordSentence();
            try {
                // The external dictionary factory is fetched twice: once for the null check and
                // once to get the builders for this keyboard.
                if (AppMain.getExternalDictionaryFactory(this) != null) {
                    List<DictionaryAddOnAndBuilder> buildAvailableExternalDictionaries = AppMain.getExternalDictionaryFactory(this).getBuildersForKeyboard(this);
                    if (buildAvailableExternalDictionaries != null) {
                        suggest.setupSuggestionsForKeyboard(
                                buildAvailableExternalDictionaries,
                                new DictionaryBackgroundLoader.Listener() {
                                    @Override
                                    public void onDictionaryLoadingStarted(final Dictionary dictionary) {
                                    }

                                    @Override
                                    public void onDictionaryLoadingDone(final Dictionary dictionary) {
                                        // The bigram load starts only when a dictionary reports it
                                        // has finished loading, so the isValidWord checks in
                                        // loadBiGramFreqtFile run after that dictionary is
                                        // available.
                                        new loadBiGramFreqtFileInBg(SplashScreenActivity.this,suggest).execute();
                                    }

                                    @Override
                                    public void onDictionaryLoadingFailed(final Dictionary dictionary, final Throwable exception) {

                                    }
                                }
                        );
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
