/*
 * Dismisses the browser search screen on a tap. It clears the static Utils.isSearchOpen flag,
 * finishes the activity, then toggles the soft input with SHOW_FORCED.
 */
package activity.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.BrowserSearchActivity;

public class SearchCloseClickListener implements View.OnClickListener {
    public final BrowserSearchActivity activity;


    public SearchCloseClickListener(BrowserSearchActivity activity) {
        this.activity = activity;
    }
    @Override
   public void onClick(View arg0) {
        Utils.isSearchOpen = false;
        // The activity context stays usable after finish, which the getSystemService call that
        // follows relies on.
        activity.finish();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
