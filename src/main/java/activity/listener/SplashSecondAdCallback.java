package activity.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.seltetra.theme_keyboard.activity.SplashScreenActivity;

public class SplashSecondAdCallback extends FullScreenContentCallback {
    public final SplashScreenActivity splashActivity;

    public SplashSecondAdCallback(SplashScreenActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    /**
     * Whether the app-open ad is closed or fails to show, the splash continues to
     * checkUpdate, so neither outcome leaves the flow waiting.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        splashActivity.checkUpdate();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        splashActivity.checkUpdate();
    }
}
