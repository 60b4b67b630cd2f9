/*
 * Main screen of a keyboard theme app, with a side drawer and a bottom tab bar that switch four
 * fragments (themes, stickers, GIFs, settings) inside one container through changeFragment. It
 * also runs a two-step keyboard setup guide: first enable the input method, then select it, with
 * the current step worked out from the input method manager in resolveStep and kept in currentStep
 * across restarts and state saves. onCreate binds views, builds the polling handler and setup
 * steps, then starts ThemeInitRunnable on a new thread. That thread loads the current theme and
 * the prediction dictionaries, then moves to the UI thread to show the first fragment and reveal
 * the content. Interstitial and native ads, switched on or off by remote config values, come
 * before tab switches, the DIY screen and the exit dialog.
 */
package com.seltetra.theme_keyboard.mykeyboard.seltetra;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.seltetra.R;
import com.seltetra.theme_keyboard.AppMain;
import com.seltetra.theme_keyboard.Dialog.NewFeatureDialog;
import com.seltetra.theme_keyboard.Dialog.SwitchDialog;
import com.seltetra.theme_keyboard.Fragment.GIFMainFragment;
import com.seltetra.theme_keyboard.Fragment.MYSettingFragment;
import com.seltetra.theme_keyboard.Fragment.MainThemeFragment;
import com.seltetra.theme_keyboard.Fragment.StickerMainFragment;
import com.seltetra.theme_keyboard.LatinIMEUtil;
import com.seltetra.theme_keyboard.LeakGuardHandlerWrapper;
import com.seltetra.theme_keyboard.Manager.ThemePrefrenceManager;
import com.seltetra.theme_keyboard.UncachedInputMethodManagerUtils;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.activity.FontActivity;
import com.seltetra.theme_keyboard.activity.LanguagesListActivity;
import com.seltetra.theme_keyboard.activity.SearchThemeActivity;
import com.seltetra.theme_keyboard.activity.WallpaperActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.AdsDataPrefs;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.asynctasks.DictionaryLoad;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;
import com.seltetra.theme_keyboard.view.BreathRippleView;
import com.onesignal.OneSignal;
import com.vorlonsoft.android.rate.AppRate;

import app.nav.util.CommonHelpers;
import app.evdalix.AdLoadCallback;
import app.evdalix.DialogCancelOnDismiss;
import app.evdalix.InputMethodPickerRunnable;
import app.evdalix.InputSettingsRunnable;
import app.evdalix.ThemeTypeClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.Dictionary;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryAddOnAndBuilder;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryBackgroundLoader;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.Suggest;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordDictionary;
import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordsContainer;
import my.photo.picture.keyboard.keyboard.theme.nextword.Word;

/**
 * Acts as both the bottom-tab click target and the drawer's item listener. It holds all shared UI
 * state in public fields, so the nested classes and anonymous listeners below read and write it
 * directly.
 */
public class ListEvdaLixActivity extends AppCompatActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to the newest instance in loadStartupObjects, so after a recreation it points at
     * whichever instance ran onCreate last.
     */
    public static ListEvdaLixActivity act;
    public static ArrayList<String> langs_code = new ArrayList();
    public DrawerLayout drawerLayout;
    public FrameLayout frameContainer;
    public ImageView fabDiy;
    public BreathRippleView guideStepOneRipple;
    public BreathRippleView guideStepTwoRipple;
    public ImageView gifTabIcon;
    /**
     * Set on each window focus change by a substring test: true when the enabled input method
     * list's text contains this app's package name.
     */
    public boolean imeInstalled;
    public InputMethodManager inputMethodManager;
    public SetupStepGroup setupStepGroup;
    public NavigationView navigationView;
    public ProgressBar progressBar;
    public RelativeLayout enabledLayout;
    public MaterialRippleLayout searchLayout;
    public ImageView settingTabIcon;
    public ImageView stickerTabIcon;
    public ImageView themeTabIcon;
    public Toolbar toolbar;
    public AlertDialog alertDialog;
    public ImageView bgDiyBottom;
    public Context context;
    /**
     * Setup step shown by the guide: 1 (enable the keyboard), stepEnabled (select it), stepCurrent
     * (already in use) or stepUnknown. It is saved under the key "step" and restored from it.
     */
    public int currentStep;
    /**
     * The three step numbers must stay distinct. SetupStepGroup shows only the step whose number
     * equals the selected one, so stepUnknown (5), which no SetupStep carries, hides every guide
     * step.
     */
    public int stepCurrent = 3;
    public int stepEnabled = 2;
    public int stepUnknown = 5;
    public ImageView topSearchIcon;
    public ImageView topTitleIcon;
    public ImageView topWallpaperIcon;
    public MaterialRippleLayout wallpaperLayout;
    public SettingsPoolingHandler settingsPoolingHandler;
    /**
     * Both icon arrays are indexed by tab position: 0 theme, 1 sticker, 2 GIF, 3 settings.
     * selectNavigation depends on this order.
     */
    public int[] pressedIcons = {R.drawable.ic_nav_shirt_press, R.drawable.ic_nav_emoji_press, R.drawable.ic_nav_gif_press, R.drawable.ic_nav_settings_press};
    public int[] unpressedIcons = {R.drawable.ic_nav_shirt_unpress, R.drawable.ic_nav_emoji_unpress, R.drawable.ic_nav_gif_unpress, R.drawable.ic_nav_settings_unpress};
    /**
     * Minimum gap between two DIY launches, measured with SystemClock.elapsedRealtime so
     * wall-clock changes have no effect.
     */
    public int clickIntervalMs = 1000;
    /**
     * The random feature banner draws an index into this array, and ThemeTypeClickListener
     * receives that index. Reordering it changes which action each banner triggers.
     */
    public String[] featureNames = new String[]{"Diy", "Effect", "Wallpaper", "Font", "Sticker"};
    /**
     * Tab currently shown (0 theme, 1 sticker, 2 GIF, 3 settings). onBackPressed returns to 0
     * before it offers to exit.
     */
    public int currentNavIndex = 0;
    /**
     * Built when the activity is constructed on the main thread, so loadMenuIcon can post menu
     * changes from the background ThemeInitRunnable thread.
     */
    public Handler handler = new Handler();
    /**
     * True only between onResume and onPause. The feature banner checks it so that no dialog is
     * shown over a screen the user has already left.
     */
    public boolean isResumed = false;
    /**
     * Set on each window focus change by comparing the system default input method with the
     * SimpleIME component.
     */
    public boolean isDefaultIme= true;
    /**
     * Time of the last accepted DIY launch. Clicks closer than clickIntervalMs to it are dropped.
     */
    public long lastBottomTabClickMs = 0;
    public long lastSearchClickMs = 0;

    /**
     * Converts dp to pixels with the display density, adding 0.5 so that truncating to int rounds
     * to the nearest pixel. For example, 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, which
     * becomes 44 as an int.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * Chooses the first tab from the int extra "flg": 1 opens stickers, 2 opens settings, and any
     * other value (including a missing extra, read as 0) opens themes. It must run after the views
     * are bound, because it touches the drawer and the top bar layouts.
     */
    public static void showInitialFragment(ListEvdaLixActivity activity) {
        switch (activity.getIntent().getIntExtra("flg", 0)) {
            case 1:
                CommonHelpers.setMenuItemChecked(activity.navigationView, R.id.nav_home, true);
                activity.currentNavIndex = 1;
                activity.searchLayout.setVisibility(View.GONE);
                activity.wallpaperLayout.setVisibility(View.VISIBLE);
                activity.selectNavigation(1);
                activity.changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
                return;
            case 2:
                activity.currentNavIndex = 3;
                CommonHelpers.setMenuItemChecked(activity.navigationView, R.id.nav_setting, true);
                activity.searchLayout.setVisibility(View.GONE);
                activity.wallpaperLayout.setVisibility(View.VISIBLE);
                activity.selectNavigation(3);
                activity.changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
                return;
            default:
                activity.currentNavIndex = 0;
                CommonHelpers.setMenuItemChecked(activity.navigationView, R.id.nav_home, true);
                activity.wallpaperLayout.setVisibility(View.GONE);
                activity.selectNavigation(0);
                activity.changeFragment(new MainThemeFragment(activity.context), MainThemeFragment.class.getSimpleName());
                return;
        }
    }

    /**
     * Keeps one instance of each fragment, keyed by its tag. The current primary fragment is
     * hidden, not removed, so its state survives tab switches. When the tag already exists, the
     * passed instance is discarded and the existing fragment is shown and made primary instead.
     */
    public void changeFragment(Fragment targetFragment, String name) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // The primary navigation fragment is the one that was shown last. On the first call it is
        // null and nothing is hidden.
        Fragment primaryNavigationFragment = supportFragmentManager.getPrimaryNavigationFragment();
        if (primaryNavigationFragment != null) {
            beginTransaction.hide(primaryNavigationFragment);
        }
        // Example: a second tap on stickers finds the tag "StickerMainFragment". It was just
        // hidden as primary and is shown again in the same transaction, so the screen looks
        // unchanged.
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(name);
        if (findFragmentByTag == null) {
            beginTransaction.add((int) R.id.frame_container, targetFragment, name);
        } else {
            beginTransaction.show(findFragmentByTag);
            targetFragment = findFragmentByTag;
        }
        // Marking the shown fragment as primary lets the next call find it and hide it.
        beginTransaction.setPrimaryNavigationFragment(targetFragment);
        beginTransaction.setReorderingAllowed(true);
        // Runs the transaction synchronously, so the fragment is attached before this method
        // returns. The call does not throw when state has already been saved, for example from ad
        // callbacks that arrive late.
        beginTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Builds a suggestion engine bound to this activity. setupSuggest calls it at most once per
     * run, and only while predictions have not yet been loaded.
     */
    @NonNull
    public Suggest createSuggest() {
        return new Suggest(this);
    }

    // 1: keyboard not enabled, stepEnabled: enabled but not selected, stepCurrent: keyboard in use
    public final int resolveStep() {
        // Any pending poll for the settings screen is dropped first, so each call to this method
        // stops the 200 ms polling loop started from step one.
        this.settingsPoolingHandler.cancelPollingImeSettings();
        if (!UncachedInputMethodManagerUtils.isThisImeEnabled(this, this.inputMethodManager)) {
            return 1;
        }
        // Reached only when the keyboard is enabled, so the returned value here means enabled but
        // not yet picked as the current input method.
        if (!UncachedInputMethodManagerUtils.isThisImeCurrent(this, this.inputMethodManager)) {
            return this.stepEnabled;
        }
        return this.stepCurrent;
    }

    /**
     * Binds every view field and loads fixed drawables through Glide, then installs the toolbar as
     * the action bar. loadActionBarDrawerToggle and setClickListener read these fields, so this
     * must run first. onCreate swallows any exception, and the listener setup null-checks the
     * views for that reason.
     */
    public final void findViewByIdAll() throws Exception {
        this.progressBar = findViewById(R.id.main_progress);
        this.frameContainer = findViewById(R.id.frame_container);
        this.searchLayout = findViewById(R.id.rel_search);
        this.wallpaperLayout = findViewById(R.id.rel_wallpaper);
        MaterialRippleLayout rel_theme = findViewById(R.id.rel_theme);
        MaterialRippleLayout rel_sticker = findViewById(R.id.rel_sticker);
        MaterialRippleLayout rel_setting = findViewById(R.id.rel_setting);
        MaterialRippleLayout rel_gif = findViewById(R.id.rel_gif);
        this.fabDiy = findViewById(R.id.fab_diy);
        this.bgDiyBottom = findViewById(R.id.bg_diybottom);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.toolbar = findViewById(R.id.toolbar);
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.clearAnimation();
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.themeTabIcon = findViewById(R.id.tabbar_theme_iv);
        this.stickerTabIcon = findViewById(R.id.tabbar_sticker_iv);
        this.gifTabIcon = findViewById(R.id.tabbar_gif_iv);
        this.settingTabIcon = findViewById(R.id.tabbar_setting_iv);
        this.topSearchIcon = findViewById(R.id.iv_top_search);
        this.topWallpaperIcon = findViewById(R.id.iv_top_wallpaper);
        this.topTitleIcon = findViewById(R.id.iv_top_title);
        // Glide loads these resource drawables off the main thread and ties the requests to this
        // activity's lifecycle.
        Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.ic_top_search)).into(this.topSearchIcon);
        Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.ic_wallpaper_toolbar)).into(this.topWallpaperIcon);
        Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.title)).into(this.topTitleIcon);
        Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.ic_diy)).into(this.fabDiy);
        Glide.with((FragmentActivity) this).load(Integer.valueOf(R.drawable.bg_diybottom)).into(this.bgDiyBottom);
        // getSupportActionBar returns null until this call, and loadActionBarDrawerToggle calls
        // methods on it directly.
        setSupportActionBar(this.toolbar);
        selectNavigation(0);
        this.enabledLayout = findViewById(R.id.relEnabled);
        this.guideStepOneRipple = findViewById(R.id.guide_step_one_ripple_layout);
        this.guideStepTwoRipple = findViewById(R.id.guide_step_two_ripple_layout);
    }

    /**
     * Builds and shows the leave-app dialog. It holds a native ad, a rating bar that swaps an
     * emoji image, and exit, close and rate buttons. The created dialog is kept in alertDialog so
     * the button handlers can dismiss it.
     */
    @SuppressLint("WrongConstant")
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.leave_app_act, (ViewGroup) null);
        builder.setView(inflate);
        // The native ad loads into the dialog's own ad view, and the loading text view is passed
        // along with it.
        AdmCommon.getInstance().nativeAdLoad(this, (NativeAdView) inflate.findViewById(R.id.nativeAdView), (TextView) inflate.findViewById(R.id.txtLoading), false);
        ((RatingBar) inflate.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new DialogData1(inflate, this.alertDialog));
        // Exit dismisses the dialog, finishes every activity in this task, and then ends the
        // process.
        inflate.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ListEvdaLixActivity.this.alertDialog != null && ListEvdaLixActivity.this.alertDialog.isShowing()) {
                    ListEvdaLixActivity.this.alertDialog.dismiss();
                }
                ListEvdaLixActivity.this.finishAffinity();
                System.exit(0);
            }
        });
        inflate.findViewById(R.id.close_app_lay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ListEvdaLixActivity.this.alertDialog != null && ListEvdaLixActivity.this.alertDialog.isShowing()) {
                    ListEvdaLixActivity.this.alertDialog.dismiss();
                }
            }
        });
        // Rate dismisses the dialog and opens the store listing. If no app handles the market
        // scheme, ActivityNotFoundException triggers the plain web URL instead.
        inflate.findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                if (ListEvdaLixActivity.this.alertDialog != null && ListEvdaLixActivity.this.alertDialog.isShowing()) {
                    ListEvdaLixActivity.this.alertDialog.dismiss();
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.customekeyboard.iphonekeyboard"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    ListEvdaLixActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ListEvdaLixActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard")));
                }
            }
        });
        // Assigned before show, so the click handlers above find a non-null dialog when they run.
        ListEvdaLixActivity.this.alertDialog = builder.create();
        Window window = ListEvdaLixActivity.this.alertDialog.getWindow();
        if (window != null) {
            // The window animation must be set before show for it to apply to the entrance.
            window.getAttributes().windowAnimations = R.style.popup_window_animation;
        }
        ListEvdaLixActivity.this.alertDialog.show();
        ListEvdaLixActivity.this.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        // A fully transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame. This works only after show, once the window exists.
        ListEvdaLixActivity.this.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Picks a deep link for the social app by its installed version. Builds at or above a fixed
     * version code get the web-modal link, older builds get the page-id link, and when the package
     * is not installed NameNotFoundException falls back to the plain web address.
     */
    public String getFacebookPageURL(Context context) {
        try {
            if (context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + allURL.FACEBOOK_URL;
            }
            return "fb://page/" + allURL.FACEBOOK_PAGE_ID;
        } catch (PackageManager.NameNotFoundException unused) {
            return allURL.FACEBOOK_URL;
        }
    }

    /**
     * Shows the guide step that matches currentStep and passes a flag that is true when the
     * keyboard has moved past that step. Example: with currentStep 1 and the keyboard now enabled,
     * resolveStep returns 2, so 1 >= 2 is false and the flag stays true.
     */
    public final void updateStepState() {
        boolean z = true;
        // resolveStep also cancels any pending settings poll, so every call here stops polling as
        // well.
        if (this.currentStep >= resolveStep()) {
            z = false;
        }
        CommonHelpers.appendIntAndLogWarning(CommonHelpers.newBuilderFrom("mStepNumber=== "), this.currentStep, "msg");
        // Only the SetupStep whose number equals currentStep stays visible. With stepUnknown both
        // steps are hidden.
        this.setupStepGroup.enableStep(this.currentStep, z);
    }


    /**
     * context must be an AppCompatActivity, because the cast is not guarded. Only a
     * NullPointerException, such as a missing window, is swallowed.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyboard(Context context) {
        try {
            // Without a focused view there is no window token to hide against, so nothing is done.
            View currentFocus = ((AppCompatActivity) context).getWindow().getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (NullPointerException unused) {
        }
    }

    /**
     * Opens the system screen where input methods are enabled. This is the target of the first
     * setup step.
     */
    public void invokeLanguageAndInputSettings() {
        Log.w("msg", "invokeLanguageAndInputSettings== ");
        Intent intent = new Intent();
        intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    /**
     * Brings this activity back to the front. With SINGLE_TOP and CLEAR_TOP the running instance
     * is reused and any activities above it are cleared, so the user returns here from system
     * settings once the polling handler sees the keyboard enabled.
     */
    @SuppressLint("WrongConstant")
    public void invokeSetupWizardOfThisIme() {
        Intent intent = new Intent();
        intent.setClass(this, ListEvdaLixActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    /**
     * Replaces the drawer hamburger with a custom toolbar icon. It needs the support action bar
     * set in findViewByIdAll.
     */
    public void loadActionBarDrawerToggle() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ActionBarDrawerToggle aDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the indicator disabled the toggle shows the home-as-up icon and no longer opens the
        // drawer itself, so the listener below must toggle the drawer by hand.
        aDrawerToggle.setDrawerIndicatorEnabled(false);
        aDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_top_menu);
        aDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (drawerLayout.isDrawerVisible((int) GravityCompat.START)) {
                    drawerLayout.closeDrawer((int) GravityCompat.START);

                } else {
                    drawerLayout.openDrawer((int) GravityCompat.START);
                }
            }
        });
        // syncState matches the icon to the drawer's current open or closed state before the
        // toggle is registered for drawer events.
        aDrawerToggle.syncState();
        drawerLayout.setDrawerListener(aDrawerToggle);
    }

    /**
     * Reads a bigram asset line by line. The first space-separated token is the key and each later
     * token becomes a following Word with the fixed value 5. Every line needs at least two tokens,
     * because the second is read directly. It ends by storing all pairs and setting
     * LOAD_PREDICTION, so setupSuggest skips this work on later launches.
     */
    public void loadBiGramFreqtFile(Context context, String str, Suggest suggest) throws IOException {
        Context context2 = context;
        Suggest suggest2 = suggest;
        InputStream open = context.getAssets().open(str);
        BufferedReader reader = new BufferedReader(new InputStreamReader(open));
        NextWordDictionary nextWordDictionary = new NextWordDictionary(context2, "en");
        // The existing next-word data is loaded before the new map is stored.
        nextWordDictionary.load();
        HashMap<String, NextWordsContainer> nextWordHashmap = new HashMap<>();
        while (true) {
            String readLine = reader.readLine();
            if (readLine == null) {
                break;
            }
            // Example: "good morning night" gives the key "good" with the words morning and night.
            // A single-token line has no second element and throws.
            String[] split = readLine.split(" ");
            String str4 = split[0];
            ArrayList arrayList = new ArrayList();
            // The loop starts at index 1, so the key itself is never added to its own follower
            // list.
            for (int i = 1; i < split.length; i++) {
                arrayList.add(new Word(split[i], 5));
            }
            String str5 = split[1];
            // The pattern has no regex metacharacters, so matches here means equality. A line
            // whose key or first follower is exactly "-s-" is skipped.
            if (!str4.matches("-s-") && !str5.matches("-s-")) {
                // Keys the suggestion engine does not know are added to the user dictionary so
                // that they can be suggested.
                if (!suggest2.isValidWord(str4)) {
                    suggest2.addWordToUserDictionary(str4);
                }
                // A key that appears on several lines keeps only its last line's followers,
                // because put replaces the earlier entry.
                nextWordHashmap.put(str4, new NextWordsContainer(str4, arrayList));
            }
        }
        // Stored once, after the whole file is read, so a read error partway through leaves
        // nothing new stored and LOAD_PREDICTION unset.
        nextWordDictionary.store(nextWordHashmap);
        try {
            open.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reader.close();
        // From here on setupSuggest sees the flag as true and does not load the bigrams again.
        PreferenceManager.saveData(this, PreferenceKeys.LOAD_PREDICTION, true);
    }

    /**
     * The task gets the application context, so it does not hold this activity while it runs.
     */
    public void loadDict() {
        new DictionaryLoad(getApplicationContext()).execute(new File[0]);
    }

    /**
     * Sets the drawer menu icons. It is called from the background init thread, so the work is
     * posted to the main-thread handler.
     */
    public void loadMenuIcon() {
        // Any exception or OutOfMemoryError stops the remaining icons from being set and is
        // swallowed, so some menu items can keep their default icons.
        this.handler.post(new Runnable() {
            public void run() {

                try {
                    navigationView.getMenu().findItem(R.id.nav_home).setIcon(R.drawable.ic_drawer_home);
                    navigationView.getMenu().findItem(R.id.nav_languages).setIcon(R.drawable.ic_drawer_language);
                    navigationView.getMenu().findItem(R.id.nav_fonts).setIcon(R.drawable.ic_drawer_font);
                    navigationView.getMenu().findItem(R.id.nav_diy).setIcon(R.drawable.ic_drawer_diy);
                    navigationView.getMenu().findItem(R.id.nav_wallpaper).setIcon(R.drawable.ic_drawer_wallpaper);
                    navigationView.getMenu().findItem(R.id.nav_setting).setIcon(R.drawable.ic_drawer_settings);
                    navigationView.getMenu().findItem(R.id.nav_privacy).setIcon(R.drawable.ic_drawer_about);
                    navigationView.getMenu().findItem(R.id.nav_shareapp).setIcon(R.drawable.ic_drawer_share);
                    navigationView.getMenu().findItem(R.id.nav_rateus).setIcon(R.drawable.ic_drawer_rateus);

                } catch (Exception unused) {
                } catch (OutOfMemoryError unused2) {
                }
            }
        });
    }

    /**
     * Publishes this instance in the static act field and in context. It must run before anything
     * that reads context, such as showInitialFragment creating MainThemeFragment.
     */
    public void loadStartupObjects() {
        // A static reference to the activity stays until the next instance replaces it.
        act = this;
        context = this;
        new WeakReference(this);
    }

    /**
     * Handles two request codes. For 19999 the result code decides the action, and for 10000 any
     * result other than RESULT_OK (-1) is only logged.
     */
    @SuppressLint("WrongConstant")
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 19999) {
            // This result ends the whole task through finishAffinity.
            if (i2 == 29999) {
                finishAffinity();
            } else if (i2 == 39999) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.customekeyboard.iphonekeyboard")));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(allURL.URL_GOOGLE_PLAY_SHARE + "com.customekeyboard.iphonekeyboard")));
                } catch (Exception unused2) {
                    Toast.makeText(this, "Error,Try Again Later", Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other result for this request returns to the theme tab.
                selectNavigation(0);
                changeFragment(new MainThemeFragment(context), MainThemeFragment.class.getSimpleName());
            }
        } else if (i == 10000 && i2 != -1) {
            Log.e("msg", "onActivityResult: app download failed");
        }
    }

    /**
     * Back goes through these levels in order: close an open drawer, then return from another tab
     * to the theme tab, and only on the theme tab offer to exit.
     */
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // An open drawer takes the first back press, so a tab switch never happens behind it.
        if (this.drawerLayout.isDrawerOpen((int) GravityCompat.START)) {
            this.drawerLayout.closeDrawer((int) GravityCompat.START);
        } else if (this.currentNavIndex != 0) {
            this.currentNavIndex = 0;
            selectNavigation(0);
            this.searchLayout.setVisibility(View.VISIBLE);
            this.wallpaperLayout.setVisibility(View.GONE);
            changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
        } else if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_back_press)) {
            AdmCommon.getInstance().loadOrShowAdmInterstial(this, new AdsCallBack() {
                @Override
                public void onAdsClose() {
                    showExitDialog();
                }

                @Override
                public void onLoading() {
                    showExitDialog();
                }
            });
        } else {
            showExitDialog();
        }
    }

    public void onClick(View view) {
        // Falls back to step one while the keyboard is enabled but not selected, else keeps the current step
        int nextStep = resolveStep() == this.stepEnabled ? 1 : this.currentStep;
        // The steps are refreshed only when the step actually changes, which avoids redundant
        // visibility updates.
        if (this.currentStep != nextStep) {
            this.currentStep = nextStep;
            updateStepState();
        }
    }

    /**
     * The setup order matters. The layout is set first, then views are bound, then listeners and
     * handlers are built from them. The guide step is resolved before the SetupStep objects exist,
     * and the heavy loading starts on a separate thread last.
     */
    @SuppressLint({"InvalidAnalyticsName", "WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_online_theme);
        // OneSignal logs verbosely to logcat, and its on-screen alert level is NONE.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext((Context) this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // Hides any soft keyboard left open before this screen appears.
        hideKeyboard(this);
        loadStartupObjects();
        try {
            findViewByIdAll();
        } catch (Exception ex) {
        }
        getIntent().getBooleanExtra("fromKbd", false);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. resolveStep and the polling
        // handler both use this manager.
        this.inputMethodManager = (InputMethodManager) getSystemService( "input_method");
        // The polling handler must exist before resolveStep runs, because resolveStep cancels its
        // messages.
        this.settingsPoolingHandler = new SettingsPoolingHandler(this, this.inputMethodManager);
        // Called after findViewByIdAll because it uses the toolbar and drawer fields.
        loadActionBarDrawerToggle();
        setClickListener();
        try {
            Utils.emojisupport = true;
        } catch (Exception unused) {
            Utils.emojisupport = false;
        }
        PreferenceManager.saveData(this, "emojisupport", Utils.emojisupport);
        loadDict();
        // The resolved value is narrowed here. 1 stays 1 and stepEnabled stays 2, while
        // stepCurrent (3) becomes stepUnknown (5), so a keyboard already in use hides both guide
        // steps.
        int resolveStep = resolveStep();
        if (resolveStep == 1) {
            resolveStep = 1;
        } else if (resolveStep != this.stepEnabled) {
            resolveStep = this.stepUnknown;
        }
        this.currentStep = resolveStep;
        // Steps are added in order, but enableStep matches by step number, not by position.
        this.setupStepGroup = new SetupStepGroup();
        this.setupStepGroup.enableStep(1, false);
        String string = getResources().getString(getApplicationInfo().labelRes);
        // The app label is passed as the step title. Step one shows inside the first ripple view.
        SetupStep setupStep = new SetupStep(1, string, guideStepOneRipple);
        // The key "step1" makes SetupStep attach its click to the first ripple view. The runnable
        // gets the polling handler so it can watch for the keyboard being enabled.
        setupStep.setAction("step1", new InputSettingsRunnable(this, this.settingsPoolingHandler));
        this.setupStepGroup.addStep(setupStep);
        // Any key other than "step1" attaches the click to the second ripple view. Its runnable
        // opens the input method picker.
        SetupStep setupStep2 = new SetupStep(this.stepEnabled, string, guideStepTwoRipple);
        setupStep2.setAction("step2", new InputMethodPickerRunnable(this));
        this.setupStepGroup.addStep(setupStep2);
        // Theme loading, dictionary setup and the first fragment all run from this thread. The
        // progress bar stays visible until its UI-thread part finishes.
        new Thread(new ThemeInitRunnable()).start();
        // An interstitial is preloaded only when the device is online and the remote flag is on.
        // The result goes to AdLoadCallback.
        if (AdmCommon.getInstance().isOnline(this) && FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_main_activity)) {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(this, new AdsDataPrefs(this).getAdmInterstitialID(), request, new AdLoadCallback(this));
        }
    }

    /**
     * Clearing the flag keeps any pending feature banner from showing after destruction.
     */
    public void onDestroy() {
        this.isResumed = false;
        super.onDestroy();
    }


    /**
     * Glide's disk cache must be cleared off the main thread, so a new thread does it. Memory
     * caches are not touched here.
     */
    public void onLowMemory() {
        super.onLowMemory();

        try {
            // Any exception from starting the thread is swallowed.
            new Thread(new Runnable() {
                public void run() {
                    Glide.get(ListEvdaLixActivity.this).clearDiskCache();
                }
            }).start();
        } catch (Exception unused) {
        }
    }

    /**
     * Handles drawer taps and always closes the drawer and returns true. Items that open another
     * activity also switch back to the theme tab and keep the home item checked, so the drawer
     * highlight matches the tab shown after returning.
     */
    @SuppressLint({"WrongConstant"})
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int menuid = menuItem.getItemId();
        if (menuid == R.id.nav_home) {
            this.currentNavIndex = 0;
            selectNavigation(0);
            CommonHelpers.setMenuItemChecked(this.navigationView, R.id.nav_home, true);
            this.searchLayout.setVisibility(View.VISIBLE);
            this.wallpaperLayout.setVisibility(View.GONE);
            changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
        } else if (menuid == R.id.nav_languages) {
            // The languages item unchecks itself, so the highlight does not stay on it after
            // LanguagesListActivity opens.
            menuItem.setChecked(false);
            this.currentNavIndex = 0;
            selectNavigation(0);
            changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
            startActivity(new Intent(getApplicationContext(), LanguagesListActivity.class));
        } else if (menuid == R.id.nav_fonts) {
            // Same as languages, but the home item is checked explicitly before FontActivity
            // starts.
            menuItem.setChecked(false);
            selectNavigation(0);
            changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
            CommonHelpers.setMenuItemChecked(this.navigationView, R.id.nav_home, true);
            this.currentNavIndex = 0;
            startActivity(new Intent(this, FontActivity.class));
        } else if (menuid == R.id.nav_diy) {
            this.currentNavIndex = 0;
            selectNavigation(0);
            changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
            navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            Intent intent = new Intent(getApplicationContext(), DiyActivity.class);
            intent.putExtra("fromDiyList", false);
            intent.putExtra("thmeEdit", false);
            startActivity(intent);
        } else if (menuid == R.id.nav_setting) {
            searchLayout.setVisibility(View.GONE);
            wallpaperLayout.setVisibility(View.VISIBLE);
            CommonHelpers.setMenuItemChecked(this.navigationView, R.id.nav_setting, true);
            this.currentNavIndex = 3;
            selectNavigation(3);
            changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
        } else {
            // Rate and share clear every checked item first, because neither opens a tab to
            // highlight.
            if (menuid == R.id.nav_rateus) {
                int size = navigationView.getMenu().size();
                for (int i = 0; i < size; i++) {
                    this.navigationView.getMenu().getItem(i).setChecked(false);
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.customekeyboard.iphonekeyboard"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard")));
                }
            } else if (menuid == R.id.nav_privacy) {
                // A missing browser makes startActivity throw, and a toast is shown instead.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacy_policy))));
                } catch (Exception unused2) {
                    Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                }
            } else if (menuid == R.id.nav_shareapp) {
                // Loops over every menu item by index so that no item stays highlighted while the
                // share sheet is open.
                int size2 = this.navigationView.getMenu().size();
                for (int i2 = 0; i2 < size2; i2++) {
                    this.navigationView.getMenu().getItem(i2).setChecked(false);
                }
                try {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    // FLAG_ACTIVITY_NEW_TASK is required because the chooser starts from the
                    // application context, not from an activity.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.TEXT", new StringBuilder(getApplicationContext().getResources().getString(R.string.share_text)).append("\n\nhttps://play.google.com/store/apps/details?id=com.customekeyboard.iphonekeyboard").toString());
                    // The chooser's title is "Share via". The message is the share text, a blank
                    // line, then the store link.
                    Intent createChooser = Intent.createChooser(intent2, "Share via");
                    createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(createChooser);
                } catch (Exception unused3) {
                }
            } else if (menuid == R.id.nav_wallpaper) {
                this.currentNavIndex = 0;
                selectNavigation(0);
                changeFragment(new MainThemeFragment(this.context), MainThemeFragment.class.getSimpleName());
                navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                startActivity(new Intent(this, WallpaperActivity.class));
            }
        }
        // Runs for every item, including those that opened another screen.
        this.drawerLayout.closeDrawer((int) GravityCompat.START);
        return true;
    }

    public void onPause() {
        this.isResumed = false;
        super.onPause();
    }

    /**
     * Re-reads the step only while the guide is on step 1 or 2. Example: the user enables the
     * keyboard in settings and comes back, so currentStep 1 becomes 2 and the onResume that
     * follows shows step two. A currentStep of stepUnknown (5) is left alone.
     */
    public void onRestart() {
        super.onRestart();
        int step = this.currentStep;
        // stepEnabled is 2, so this range covers exactly the two steps that have SetupStep
        // objects.
        boolean updateData = step >= 1 && step <= 2;
        if (updateData) {
            this.currentStep = resolveStep();
        }
    }

    /**
     * Restores the step saved in onSaveInstanceState. Without this, a recreated activity keeps the
     * value resolved in onCreate.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.currentStep = bundle.getInt("step");
    }

    /**
     * isResumed is set before the step refresh, so code that checks the flag during this call sees
     * the screen as active.
     */
    public void onResume() {
        this.isResumed = true;
        // Rebuilds step visibility on every return to the foreground, because the keyboard may
        // have been enabled or selected elsewhere.
        updateStepState();
        super.onResume();
    }

    /**
     * The step number is the only guide state stored in the bundle.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("step", this.currentStep);
    }

    /**
     * Called when the user leaves on their own, for example with Home. The keyboard is hidden
     * unless the activity is already finishing.
     */
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isFinishing()) {
            hideKeyboard(this);
        }
    }

    /**
     * Runs on every focus gain and loss. It re-reads whether this keyboard is enabled and whether
     * it is the system default, then either prompts a switch or hides the setup guide.
     */
    @SuppressLint({"WrongConstant"})
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        String stringExtra;
        try {
            // If the manager call throws, an empty string is used, so imeInstalled becomes false.
            stringExtra = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString();
            Log.w("msg", "KeyboardIsEnabled list " + stringExtra);
        } catch (Exception unused) {
            stringExtra = "";
        }
        // This is a substring test on the list's text, so an enabled entry whose description
        // contains this package name counts.
        this.imeInstalled = stringExtra.contains(getApplicationContext().getPackageName());
        // The secure setting holds a flattened component name. If it cannot be parsed,
        // unflattenFromString returns null and the comparison is false.
        this.isDefaultIme = new ComponentName(getApplicationContext(), SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), "default_input_method")));
        Log.w("msg", CommonHelpers.newBuilderFrom("onWindowFocusChanged Step== ").append(this.imeInstalled).append(this.isDefaultIme).toString());
        boolean z = this.imeInstalled;
        // Enabled but not the default: the per-screen first-setup flags are cleared on every such
        // focus change.
        if (z && !this.isDefaultIme) {
            Log.w("msg", CommonHelpers.newBuilderFrom("isFirstSetup=== ").append(PreferenceManager.getBooleanData(this, "isFirstSetup", true)).toString());

            // All six screen flags are reset together, so each screen sees the same state once the
            // keyboard is enabled.
            PreferenceManager.saveData(this, "isFirstSetupTheme", false);
            PreferenceManager.saveData(this, "isFirstSetupEffect", false);
            PreferenceManager.saveData(this, "isFirstSetupFont", false);
            PreferenceManager.saveData(this, "isFirstSetupDiy", false);
            PreferenceManager.saveData(this, "isFirstSetupDiyList", false);
            PreferenceManager.saveData(this, "isFirstSetupLang", false);

            // The switch prompt appears only once per install. The flag is cleared before the
            // prompt is posted, so a second focus change cannot queue another one.
            if (PreferenceManager.getBooleanData(this, "isFirstSetup", true)) {
                PreferenceManager.saveData(this, "isFirstSetup", false);
                // The 50 ms delay lets the focus change finish before the dialog is shown. Its
                // button opens the system input method picker.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new SwitchDialog(ListEvdaLixActivity.this).setDialogType(3).setAnimationEnable(true).setTitleText("Switch My Photo Keyboard ❤ ❤").setContentText("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard.").setOtherContentText("").setPositiveListener("Go to Switch", new SwitchDialog.OnPositiveListener() {
                            public void onClick(SwitchDialog switchDialog) {
                                switchDialog.dismiss();
                                InputMethodManager inputMethodManager = (InputMethodManager) ListEvdaLixActivity.this.getSystemService( "input_method");
                                if (inputMethodManager != null) {
                                    inputMethodManager.showInputMethodPicker();
                                } else {
                                    Toast.makeText(ListEvdaLixActivity.this, "Error", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                    }
                }, 50);
            }
        }
        // Enabled and the default: the guide ripples stop animating and, with the enable banner,
        // are hidden.
        if (z && this.isDefaultIme) {
            Log.w("msg", "Third Step== ");
            this.guideStepOneRipple.clearAnimation();
            this.guideStepTwoRipple.clearAnimation();
            this.guideStepOneRipple.setVisibility(View.GONE);
            this.guideStepTwoRipple.setVisibility(View.GONE);
            this.enabledLayout.setVisibility(View.GONE);
            PreferenceManager.saveData(this, "isFirstSetupTheme", false);
        }
    }


    /**
     * Shows the pressed icon for index 0 to 3 and the unpressed icon on the other three tabs. Any
     * other index changes nothing.
     */
    public void selectNavigation(int index) {

        // Each branch loads all four icons, so no earlier pressed state is left on screen.
        if (index == 0) {
            Glide.with((FragmentActivity) this).load( this.pressedIcons[0]).into(this.themeTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[1]).into(this.stickerTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[2]).into(this.gifTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[3]).into(this.settingTabIcon);
        } else if (index == 1) {
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[0]).into(this.themeTabIcon);
            Glide.with((FragmentActivity) this).load( this.pressedIcons[1]).into(this.stickerTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[2]).into(this.gifTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[3]).into(this.settingTabIcon);
        } else if (index == 2) {
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[0]).into(this.themeTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[1]).into(this.stickerTabIcon);
            Glide.with((FragmentActivity) this).load( this.pressedIcons[2]).into(this.gifTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[3]).into(this.settingTabIcon);
        } else if (index == 3) {
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[0]).into(this.themeTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[1]).into(this.stickerTabIcon);
            Glide.with((FragmentActivity) this).load( this.unpressedIcons[2]).into(this.gifTabIcon);
            Glide.with((FragmentActivity) this).load( this.pressedIcons[3]).into(this.settingTabIcon);
        }
    }

    /**
     * Wires the DIY button, search, wallpaper and the four tabs. A remote gap of 0 is turned into
     * 1, so the modulo below never divides by zero and every click is offered an ad. One counter
     * on the AdmCommon singleton is shared by DIY and all four tabs. Example: with a gap of 3,
     * clicks made at counts 0, 3 and 6 go through an interstitial.
     */
    public void setClickListener() {
        // An interstitial is offered on every minTime-th bottom tab click
        final long minTime = FirebaseData.mFirebaseRemoteConfig.getLong( FirebaseData.interstitial_main_bottom_tab_gap) == 0 ? 1: FirebaseData.mFirebaseRemoteConfig.getLong( FirebaseData.interstitial_main_bottom_tab_gap);
        // Each view is null-checked, because findViewByIdAll may have failed partway through in
        // onCreate.
        ImageView imageView = this.fabDiy;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean( FirebaseData.interstitial_enable_main_bottom_tab)) {
                        // The counter goes up after this block runs, so the first click ever, at
                        // count 0, is always offered an ad.
                        if (AdmCommon.getInstance().interstitial_main_bottom_tab_click_count % minTime == 0) {
                            AdmCommon.getInstance().loadOrShowAdmInterstial(ListEvdaLixActivity.this, new AdsCallBack() {
                                @Override
                                public void onAdsClose() {
                                    long now = SystemClock.elapsedRealtime();
                                    // Both ad callbacks and the direct paths apply the same 1000
                                    // ms debounce, so a quick double tap opens DiyActivity only
                                    // once.
                                    if (now - lastBottomTabClickMs >= clickIntervalMs) {
                                        lastBottomTabClickMs = SystemClock.elapsedRealtime();
                                        Intent intent = new Intent(getApplicationContext(), DiyActivity.class);
                                        intent.putExtra("thmeEdit", false);
                                        intent.putExtra("fromDiyList", false);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onLoading() {
                                    long now = SystemClock.elapsedRealtime();
                                    if (now - lastBottomTabClickMs >= clickIntervalMs) {
                                        lastBottomTabClickMs = SystemClock.elapsedRealtime();
                                        Intent intent = new Intent(getApplicationContext(), DiyActivity.class);
                                        intent.putExtra("thmeEdit", false);
                                        intent.putExtra("fromDiyList", false);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            long now = SystemClock.elapsedRealtime();
                            if (now - lastBottomTabClickMs >= clickIntervalMs) {
                                lastBottomTabClickMs = SystemClock.elapsedRealtime();
                                Intent intent = new Intent(getApplicationContext(), DiyActivity.class);
                                intent.putExtra("thmeEdit", false);
                                intent.putExtra("fromDiyList", false);
                                startActivity(intent);
                            }
                        }
                    } else {
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastBottomTabClickMs >= clickIntervalMs) {
                            lastBottomTabClickMs = SystemClock.elapsedRealtime();
                            Intent intent = new Intent(getApplicationContext(), DiyActivity.class);
                            intent.putExtra("thmeEdit", false);
                            intent.putExtra("fromDiyList", false);
                            startActivity(intent);
                        }
                    }
                    // The counter goes up on every click, whether or not an ad was shown or the
                    // launch was debounced.
                    AdmCommon.getInstance().interstitial_main_bottom_tab_click_count++;
                }
            });
        }
        MaterialRippleLayout materialRippleLayout = this.searchLayout;
        if (materialRippleLayout != null) {
            materialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    try {
                        long now = SystemClock.elapsedRealtime();
                        // Search uses its own 700 ms debounce, separate from the DIY one.
                        if (now - lastSearchClickMs >= 700L) {
                            lastSearchClickMs = SystemClock.elapsedRealtime();
                            Intent intent = new Intent(ListEvdaLixActivity.this.getApplicationContext(), SearchThemeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(536870912);
                            ListEvdaLixActivity.this.startActivity(intent);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
        // Wallpaper opens its activity on every click, with no ad gate and no debounce.
        MaterialRippleLayout materialRippleLayout2 = this.wallpaperLayout;
        if (materialRippleLayout2 != null) {
            materialRippleLayout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ListEvdaLixActivity.this.startActivity(new Intent(ListEvdaLixActivity.this, WallpaperActivity.class));
                }
            });
        }
        ImageView imageView2 = this.themeTabIcon;
        if (imageView2 != null) {
            // The theme tab shows the search button, hides the wallpaper button and checks the
            // home drawer item before switching fragments.
            imageView2.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_main_bottom_tab)) {
                        // The interstitial path and both direct paths run the same tab switch, so
                        // the result is the same whichever callback fires.
                        if (AdmCommon.getInstance().interstitial_main_bottom_tab_click_count % minTime == 0) {
                            AdmCommon.getInstance().loadOrShowAdmInterstial(ListEvdaLixActivity.this, new AdsCallBack() {
                                @Override
                                public void onAdsClose() {
                                    currentNavIndex = 0;
                                    searchLayout.setVisibility(View.VISIBLE);
                                    wallpaperLayout.setVisibility(View.GONE);
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    wallpaperLayout.setVisibility(View.GONE);
                                    selectNavigation(0);
                                    changeFragment(new MainThemeFragment(ListEvdaLixActivity.this.context), MainThemeFragment.class.getSimpleName());
                                }

                                @Override
                                public void onLoading() {
                                    currentNavIndex = 0;
                                    searchLayout.setVisibility(View.VISIBLE);
                                    wallpaperLayout.setVisibility(View.GONE);
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    wallpaperLayout.setVisibility(View.GONE);
                                    selectNavigation(0);
                                    changeFragment(new MainThemeFragment(ListEvdaLixActivity.this.context), MainThemeFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            currentNavIndex = 0;
                            searchLayout.setVisibility(View.VISIBLE);
                            wallpaperLayout.setVisibility(View.GONE);
                            CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                            wallpaperLayout.setVisibility(View.GONE);
                            selectNavigation(0);
                            changeFragment(new MainThemeFragment(ListEvdaLixActivity.this.context), MainThemeFragment.class.getSimpleName());
                        }
                    } else {
                        currentNavIndex = 0;
                        searchLayout.setVisibility(View.VISIBLE);
                        wallpaperLayout.setVisibility(View.GONE);
                        CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                        wallpaperLayout.setVisibility(View.GONE);
                        selectNavigation(0);
                        changeFragment(new MainThemeFragment(ListEvdaLixActivity.this.context), MainThemeFragment.class.getSimpleName());
                    }
                    // Shared counter increment, which also applies to the sticker, GIF, settings
                    // and DIY clicks.
                    AdmCommon.getInstance().interstitial_main_bottom_tab_click_count++;
                }
            });
        }
        // The sticker tab swaps the search button for the wallpaper button and marks the home
        // drawer item, because the drawer has no sticker item.
        ImageView imageView3 = this.stickerTabIcon;
        if (imageView3 != null) {
            imageView3.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_main_bottom_tab)) {
                        if (AdmCommon.getInstance().interstitial_main_bottom_tab_click_count % minTime == 0) {
                            AdmCommon.getInstance().loadOrShowAdmInterstial(ListEvdaLixActivity.this, new AdsCallBack() {
                                @Override
                                public void onAdsClose() {
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    currentNavIndex = 1;
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    selectNavigation(1);
                                    changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
                                }

                                @Override
                                public void onLoading() {
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    currentNavIndex = 1;
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    selectNavigation(1);
                                    changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                            currentNavIndex = 1;
                            searchLayout.setVisibility(View.GONE);
                            wallpaperLayout.setVisibility(View.VISIBLE);
                            selectNavigation(1);
                            changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
                        }
                    } else {
                        CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                        currentNavIndex = 1;
                        searchLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.VISIBLE);
                        selectNavigation(1);
                        changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
                    }
                    AdmCommon.getInstance().interstitial_main_bottom_tab_click_count++;
                }
            });
        }
        // The GIF tab behaves like stickers but sets index 2 and shows GIFMainFragment.
        ImageView imageView4 = this.gifTabIcon;
        if (imageView4 != null) {
            imageView4.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_main_bottom_tab)) {
                        if (AdmCommon.getInstance().interstitial_main_bottom_tab_click_count % minTime == 0) {
                            AdmCommon.getInstance().loadOrShowAdmInterstial(ListEvdaLixActivity.this, new AdsCallBack() {
                                @Override
                                public void onAdsClose() {
                                    currentNavIndex = 2;
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    selectNavigation(2);
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    changeFragment(new GIFMainFragment(), GIFMainFragment.class.getSimpleName());
                                }

                                @Override
                                public void onLoading() {
                                    currentNavIndex = 2;
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                                    selectNavigation(2);
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    changeFragment(new GIFMainFragment(), GIFMainFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            currentNavIndex = 2;
                            CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                            selectNavigation(2);
                            searchLayout.setVisibility(View.GONE);
                            wallpaperLayout.setVisibility(View.VISIBLE);
                            changeFragment(new GIFMainFragment(), GIFMainFragment.class.getSimpleName());
                        }
                    } else {
                        currentNavIndex = 2;
                        CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                        selectNavigation(2);
                        searchLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.VISIBLE);
                        changeFragment(new GIFMainFragment(), GIFMainFragment.class.getSimpleName());
                    }
                    AdmCommon.getInstance().interstitial_main_bottom_tab_click_count++;
                }
            });
        }
        // The settings tab checks the drawer's settings item, so both navigation paths stay in
        // sync.
        ImageView imageView5 = this.settingTabIcon;
        if (imageView5 != null) {
            imageView5.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_main_bottom_tab)) {
                        if (AdmCommon.getInstance().interstitial_main_bottom_tab_click_count % minTime == 0) {
                            AdmCommon.getInstance().loadOrShowAdmInterstial(ListEvdaLixActivity.this, new AdsCallBack() {
                                @Override
                                public void onAdsClose() {
                                    currentNavIndex = 3;
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_setting, true);
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    selectNavigation(3);
                                    changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
                                }

                                @Override
                                public void onLoading() {
                                    currentNavIndex = 3;
                                    CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_setting, true);
                                    searchLayout.setVisibility(View.GONE);
                                    wallpaperLayout.setVisibility(View.VISIBLE);
                                    selectNavigation(3);
                                    changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
                                }
                            });
                        } else {
                            currentNavIndex = 3;
                            CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_setting, true);
                            searchLayout.setVisibility(View.GONE);
                            wallpaperLayout.setVisibility(View.VISIBLE);
                            selectNavigation(3);
                            changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
                        }
                    } else {
                        currentNavIndex = 3;
                        CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_setting, true);
                        searchLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.VISIBLE);
                        selectNavigation(3);
                        changeFragment(new MYSettingFragment(), MYSettingFragment.class.getSimpleName());
                    }
                    AdmCommon.getInstance().interstitial_main_bottom_tab_click_count++;
                }
            });
        }
    }

    /**
     * Builds prediction data once per install. It is skipped when LOAD_PREDICTION is already true,
     * and that flag is set only at the end of loadBiGramFreqtFile. It runs on the init thread, and
     * any exception is swallowed.
     */
    public void setupSuggest() {
        // The default false means a fresh install always builds predictions.
        if (!PreferenceManager.getBooleanData(this, PreferenceKeys.LOAD_PREDICTION, false)) {
            final Suggest suggest = createSuggest();
            // The correction settings and the sentence reset are applied before dictionaries are
            // attached.
            suggest.setCorrectionMode(true, 2, 3, 1);
            suggest.resetNextWordSentence();
            try {
                // The factory is looked up twice; a null from either lookup or from the builder
                // list skips setup.
                if (AppMain.getExternalDictionaryFactory(this) != null) {
                    List<DictionaryAddOnAndBuilder> dictionaryList = AppMain.getExternalDictionaryFactory(this).getBuildersForKeyboard(this);
                    if (dictionaryList != null) {
                        suggest.setupSuggestionsForKeyboard(dictionaryList, new DictionaryBackgroundLoader.Listener() {
                            @Override
                            public void onDictionaryLoadingDone(Dictionary dictonary) {
                                // Each load-done callback starts a background task that reads
                                // "words.txt" into the next-word store. Load failures do nothing,
                                // so LOAD_PREDICTION stays false and the next launch tries again.
                                new loadBiGramFreqtFileInBg(ListEvdaLixActivity.this, suggest).execute(new Integer[0]);
                            }

                            @Override
                            public void onDictionaryLoadingFailed(Dictionary dictonary, Throwable th) {
                            }

                            @Override
                            public void onDictionaryLoadingStarted(Dictionary dictonary) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts this launch and shows the rate prompt once its conditions are met: zero days since
     * install, three launches, and a one-day reminder interval. Errors are swallowed.
     */
    public void showRateUs() {
        try {
            // monitor records the launch, so it must run before the condition check that follows.
            AppRate.with(this).setInstallDays((byte) 0).setLaunchTimes((byte) 3).setRemindInterval((byte) 1).monitor();

            AppRate.showRateDialogIfMeetsConditions(this);
        } catch (Exception ex) {
        }
    }

    public void setDefaultPref() {
    }

    /**
     * One guide step: its number, the view whose visibility it controls, and an action run on
     * click. It calls the outer activity's findViewById, so it must be built after the views are
     * bound.
     */
    public final class SetupStep implements View.OnClickListener {
        /**
         * Holds only the most recent runnable passed to setAction. A null runnable makes clicks do
         * nothing.
         */
        public Runnable actionRunnable;
        public final int mStepNo;
        public final View stepView;
        public BreathRippleView stepOneRipple;
        public BreathRippleView stepTwoRipple;

        public SetupStep(int stepNo, String str, View stepView) {
            this.mStepNo = stepNo;
            this.stepView = stepView;
            this.stepView.getResources();
            // Both ripple views are looked up for every step. setAction then picks the one that
            // receives the click.
            stepOneRipple = findViewById(R.id.guide_step_one_ripple_layout);
            stepTwoRipple = findViewById(R.id.guide_step_two_ripple_layout);
        }

        /**
         * Registered as the click listener of a ripple view. It runs the step's action, if one is
         * set.
         */
        public void onClick(View view) {
            if (this.actionRunnable != null) {
                this.actionRunnable.run();
            }
        }

        @SuppressLint("WrongConstant")
        public void setAction(String str, Runnable runnable) {
            // Any key other than "step1" uses the second ripple view.
            if (str.equals("step1")) {
                stepOneRipple.setOnClickListener(this);
            } else {
                stepTwoRipple.setOnClickListener(this);
            }
            this.actionRunnable = runnable;
        }

        /**
         * Shows the step's view when z is true and removes it from layout with GONE otherwise.
         */
        @SuppressLint("WrongConstant")
        public void setEnabled(boolean z, boolean z2) {
            Log.w("msg", "enbled==== " + z);
            // GONE, not INVISIBLE, so hidden steps take up no space.
            this.stepView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the bigram asset on a background thread, keeping file parsing and dictionary writes
     * off the main thread.
     */
    public class loadBiGramFreqtFileInBg extends AsyncTask<Integer, Void, String> {
        public Context context;
        public Suggest suggest;

        public loadBiGramFreqtFileInBg(Context context, Suggest suggest) {
            this.context = context;
            this.suggest = suggest;
        }

        /**
         * An IOException is printed and the task still finishes normally. In that case
         * LOAD_PREDICTION is not set.
         */
        public String doInBackground(Integer... numArr) {
            try {
                loadBiGramFreqtFile(this.context, "words.txt", this.suggest);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // The task returns the same "OK" string whether or not the load succeeded.
            return "OK";
        }

        public void onPostExecute(String str) {
        }
    }

    /**
     * Holds the guide steps in insertion order and switches their visibility together.
     */
    public static final class SetupStepGroup {
        public final ArrayList<SetupStep> steps = new ArrayList<>();

        public void addStep(SetupStep setupStep) {
            this.steps.add(setupStep);
        }

        /**
         * Each step is visible exactly when its number equals stepNo. For stepNo 5 no step
         * matches, so every step is hidden.
         */
        public void enableStep(int stepNo, boolean z) {
            for (SetupStep next : this.steps) {
                // The second flag is passed through unchanged to every step.
                next.setEnabled(next.mStepNo == stepNo, z);
            }
        }
    }

    /**
     * Background startup work: loads the saved theme, builds predictions with out-of-memory
     * retries, sets the menu icons, then finishes on the UI thread. This runnable's own monitor is
     * held for the whole run.
     */
    public class ThemeInitRunnable implements Runnable {
        public void run() {
            synchronized (this) {
                boolean retry = true;
                // Marks the saved-theme list for reloading, then stores the current theme globally
                // in Utils.
                Data.isMyThemeRefreshNeeded = true;
                Utils.themeSaveModel = ThemePrefrenceManager.getCurrantTheme(ListEvdaLixActivity.this);
                Log.w("msg", "Utils.themeSaveModel " + Utils.themeSaveModel.getThemeName());
                // The GC helper is reset before the retry loop, so its retry state starts fresh.
                LatinIMEUtil.GCUtils.getInstance().reset();
                // setupSuggest runs at most five times. A successful run ends the loop by setting
                // retry to false.
                for (int tryNumber = 0; tryNumber < 5 && retry; tryNumber++) {

                    try {
                        setupSuggest();
                        retry = false;
                    } catch (OutOfMemoryError e) {
                        // After an OutOfMemoryError the helper decides whether to try again. A
                        // false result ends the loop early.
                        retry = LatinIMEUtil.GCUtils.getInstance().tryGCOrWait(e);
                    }
                }
                // Posted through the main-thread handler, so this is safe to call from this
                // thread.
                loadMenuIcon();
                // Everything below touches views, so it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {
                        // If the first fragment fails, only the home drawer item is checked. The
                        // progress bar is still hidden below.
                        try {
                            showInitialFragment(ListEvdaLixActivity.this);
                        } catch (Exception unused) {
                            CommonHelpers.setMenuItemChecked(navigationView, R.id.nav_home, true);
                        }
                        showRateUs();
                        // The content container appears only after the first fragment is in place,
                        // so the empty container is never shown.
                        progressBar.setVisibility(View.GONE);
                        frameContainer.setVisibility(View.VISIBLE);
                        // Every second launch may show a banner for a random feature
                        ListEvdaLixActivity activity = ListEvdaLixActivity.this;
                        // Example: a stored count of 0 becomes 1, and nothing is shown. On the
                        // next launch 1 becomes 2, the count is reset to 0, and a banner may show.
                        PreferenceManager.saveData((Context) activity, "counterFeatureDialog", PreferenceManager.getIntData((Context) activity, "counterFeatureDialog", 0) + 1);
                        // Reset happens even when the activity is no longer resumed, so a missed
                        // banner waits for another two launches.
                        if (PreferenceManager.getIntData((Context) activity, "counterFeatureDialog", 1) == 2) {
                            PreferenceManager.saveData((Context) activity, "counterFeatureDialog", 0);
                            // A banner is shown only while the activity is active, because this
                            // code can run after the user has left.
                            if (!activity.isFinishing() && activity.isResumed) {
                                // nextInt(length) draws any index of featureNames.
                                int nextInt = new Random().nextInt(activity.featureNames.length);
                                Log.w("msg", "showNewFeatureDialog: " + nextInt);
                                int parseColor = Color.parseColor("#000000");
                                // Defaults used by the fall-through branch: "Diy" as the text, a
                                // black title and the generic banner.
                                String str = "Diy";
                                int imageRes;
                                if (activity.featureNames[nextInt].equals("Diy")) {
                                    parseColor = Color.parseColor("#A532FF");
                                    imageRes = R.drawable.banner_diy;
                                } else if (activity.featureNames[nextInt].equals("Effect")) {
                                    imageRes = R.drawable.banner_effect;
                                    parseColor = Color.parseColor("#0D0A25");
                                    str = "Effect";
                                } else if (activity.featureNames[nextInt].equals("Wallpaper")) {
                                    imageRes = R.drawable.banner_wallpaper;
                                    parseColor = Color.parseColor("#0C0A0B");
                                    str = "Wallpaper";
                                } else if (activity.featureNames[nextInt].equals("Sticker")) {
                                    imageRes = R.drawable.banner_sticker;
                                    parseColor = Color.parseColor("#171715");
                                    str = "Sticker";
                                } else if (activity.featureNames[nextInt].equals("Font")) {
                                    imageRes = R.drawable.banner_font;
                                    parseColor = Color.parseColor("#7830FE");
                                    str = "Font";
                                } else {
                                    // Each name in featureNames has its own branch above, with its
                                    // own banner image and title color.
                                    imageRes = R.drawable.notification_banner;
                                }
                                // The drawn index goes to the apply listener, which opens the
                                // matching feature.
                                Dialog newFeatureDialog = new NewFeatureDialog(activity).setTitleTextColor(parseColor).setFeatureText(str).setImagePath(imageRes, 0).setApplyListener(new ThemeTypeClickListener(activity, nextInt));
                                // The dismiss listener gets the activity, so closing the banner
                                // can act on it.
                                newFeatureDialog.setOnDismissListener(new DialogCancelOnDismiss(activity));
                                try {
                                    // The state is checked again right before show, because
                                    // building the dialog may have taken time. Any show error is
                                    // swallowed.
                                    if (!activity.isFinishing() && activity.isResumed) {
                                        newFeatureDialog.show();
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Polls the keyboard settings every 200 ms with message 0 until this keyboard is enabled, then
     * brings the activity back. It holds the activity through the wrapper's owner reference and
     * does nothing when the owner is null.
     */
    public static final class SettingsPoolingHandler extends LeakGuardHandlerWrapper<ListEvdaLixActivity> {
        public final InputMethodManager inputMethodManager;

        public SettingsPoolingHandler(@NonNull ListEvdaLixActivity mainActivity, InputMethodManager inputMethodManager2) {
            super(mainActivity);
            this.inputMethodManager = inputMethodManager2;
        }

        /**
         * Removes only pending message 0, and resolveStep calls it each time.
         */
        public void cancelPollingImeSettings() {
            removeMessages(0);
        }

        /**
         * Each message re-checks the enabled state. Until the keyboard is enabled it schedules the
         * next poll, which keeps the loop running.
         */
        public void handleMessage(Message message) {
            ListEvdaLixActivity mainAcitivity = (ListEvdaLixActivity) getOwnerInstance();
            // Messages other than 0, or a missing owner, are ignored, which ends the loop.
            if (mainAcitivity != null && message.what == 0) {
                // Once enabled, the activity is relaunched on top, and no further poll is
                // scheduled.
                if (UncachedInputMethodManagerUtils.isThisImeEnabled(mainAcitivity, this.inputMethodManager)) {
                    mainAcitivity.invokeSetupWizardOfThisIme();
                } else {
                    startPollingImeSettings();
                }
            }
        }

        /**
         * Each call queues one poll after 200 ms. Calling it twice queues two polls.
         */
        public void startPollingImeSettings() {
            sendMessageDelayed(obtainMessage(0), 200);
        }
    }

    /**
     * Swaps the exit dialog's emoji image when the rating changes, looking it up through the
     * inflated dialog view.
     */
    public class DialogData1 implements RatingBar.OnRatingBarChangeListener {
        public View ratingView;

        public DialogData1(View inflate, AlertDialog alertDialog) {
            this.ratingView = inflate;
        }

        /**
         * Only whole ratings from 1 to 5 change the image. A rating of 0 or a fractional rating
         * such as 2.5 leaves the current emoji.
         */
        public void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
            try {
                ImageView imageView = this.ratingView.findViewById(R.id.emoji_lay);
                // Exact float equality works here because the bar reports these whole values
                // exactly.
                if (f == 1.0f) {
                    Log.w("msg", "onRatingChanged 1 " + f);
                    imageView.setImageResource(R.drawable.emoji_1);
                } else if (f == 2.0f) {
                    Log.w("msg", "onRatingChanged 2 " + f);
                    imageView.setImageResource(R.drawable.emoji_2);
                } else if (f == 3.0f) {
                    Log.w("msg", "onRatingChanged 3 " + f);
                    imageView.setImageResource(R.drawable.emoji_3);
                } else if (f == 4.0f) {
                    Log.w("msg", "onRatingChanged 4 " + f);
                    imageView.setImageResource(R.drawable.emoji_4);
                } else if (f == 5.0f) {
                    Log.w("msg", "onRatingChanged 5 " + f);
                    imageView.setImageResource(R.drawable.emoji_5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
