package activity.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity.SplashAdHandler.SplashInterstitialLoader;

public class SplashFirstAdCallback extends FullScreenContentCallback {
    public final SplashInterstitialLoader loader;

    public SplashFirstAdCallback(SplashInterstitialLoader loader) {
        this.loader = loader;
    }

    /**
     * Whether the interstitial is closed or fails to show, the splash continues to checkUpdate, so
     * neither outcome leaves the flow waiting.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loader.owner.splashActivity.checkUpdate();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loader.owner.splashActivity.checkUpdate();
    }
}
