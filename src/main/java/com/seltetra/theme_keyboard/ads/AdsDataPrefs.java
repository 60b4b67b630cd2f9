/*
 * Stores the four AdMob ad unit IDs in the private ADS_PREFS shared preferences file; each getter
 * returns an empty string when its key was never set.
 */
package com.seltetra.theme_keyboard.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AdsDataPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * The editor is created once and kept, and each setter commits through it, so the lint warning
     * about an uncommitted edit is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public AdsDataPrefs(Context mcontext) {
        prefs = mcontext.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /***************************** ADM *****************************************/
    public String getAdmAppOpenID() {
        return prefs.getString("adm_app_open", "");
    }

    public void setAdmAppOpenID(String strID) {
        editor.putString("adm_app_open", strID).commit();
    }

    public String getAdmBannerID() {
        return prefs.getString("adm_bannerid", "");
    }


    /**
     * Each setter writes one key and commits at once, blocking until the write finishes; the
     * boolean success result is discarded.
     */
    public void setAdmBannerID(String strID) {
        editor.putString("adm_bannerid", strID).commit();
    }

    public void setAdmNativeID(String strID) {
        editor.putString("adm_native", strID).commit();
    }

    public String getAdmNativeID() {
        return prefs.getString("adm_native", "");
    }

    public void setAdmInterstitialID(String strID) {
        editor.putString("adm_interstitial", strID).commit();
    }

    public String getAdmInterstitialID() {
        return prefs.getString("adm_interstitial", "");
    }
}
