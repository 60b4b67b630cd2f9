/*
 * Handles the result of an interstitial ad load for the list activity. On success it shows a
 * non-cancelable dialog built from the ad-showing layout, then posts an AdShowRunnable to the main
 * looper one second later to close that dialog and show the ad. A failed load is ignored, so no
 * dialog appears.
 */
package app.evdalix;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.seltetra.R;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final ListEvdaLixActivity activity;

    public AdLoadCallback(ListEvdaLixActivity activity) {
        this.activity = activity;
    }

    @Override // app.evdalix.AdLoadCallback
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }

    @Override // app.evdalix.AdLoadCallback
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
        dialog.setView(LayoutInflater.from(this.activity).inflate(R.layout.dialog_ad_showing, null));
        // Not cancelable, so Back or an outside touch cannot close the dialog before the runnable
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new AdShowRunnable(this, dialog, interstitialAd), 1000);
    }
}
