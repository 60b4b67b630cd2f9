/*
 * Receives the text HTTP response for WallpaperFullScreenActivity. It passes the body to loadData,
 * or dismisses the loading dialog on failure.
 */
package activity.listener;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltetra.theme_keyboard.activity.WallpaperFullScreenActivity;

import cz.msebera.android.httpclient.Header;

public class WallpaperDataResponseHandler extends TextHttpResponseHandler {

    public final WallpaperFullScreenActivity activity;

    @Override
    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
        this.activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, String str) {
        // A null body on success is handled like a failure, so the dialog is not left showing and
        // loadData only receives non-null text.
        if (str == null) {
            this.activity.dismissLoadingDialog();
        } else {
            this.activity.loadData(str);
        }
    }

    public WallpaperDataResponseHandler(WallpaperFullScreenActivity activity) {
        this.activity = activity;
    }
}
