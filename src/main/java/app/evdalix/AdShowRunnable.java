/*
 * Runs on the main thread one second after an interstitial loads. It closes the waiting dialog,
 * then shows the ad through the owning callback's activity, but only while the app process is at
 * least STARTED. The static AppOpenManager.doNotDisplayAds flag is set true just before showing.
 * It is set back to false when the ad is dismissed or fails to show.
 */
package app.evdalix;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.seltetra.theme_keyboard.ads.AppOpenManager;

public class AdShowRunnable implements Runnable {
    public final InterstitialAd ad;
    public final AlertDialog dialog;
    public final AdLoadCallback owner;

    public AdShowRunnable(AdLoadCallback callback, AlertDialog dialog, InterstitialAd ad) {
        this.owner = callback;
        this.dialog = dialog;
        this.ad = ad;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Dismissed before the state check, so the dialog closes whether or not the ad is shown.
        this.dialog.dismiss();
        this.ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AppOpenManager.doNotDisplayAds = false;
            }

            @Override // com.google.android.gms.ads.FullScreenContentCallback
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                AppOpenManager.doNotDisplayAds = false;
            }
        });
        // In the background the ad is dropped, and doNotDisplayAds stays unchanged because show is
        // never reached.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            AppOpenManager.doNotDisplayAds = true;
            this.ad.show(this.owner.activity);
        }
    }
}
