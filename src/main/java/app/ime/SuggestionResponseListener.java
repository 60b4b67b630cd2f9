/*
 * Handles the network reply to a suggestion request made for the typed text stored in this
 * listener. The reply is a nested JSON array whose element [1][0][1] holds the suggestion strings.
 * These strings are listed after the typed text itself and passed to the IME's setSuggestions with
 * all three flags false. Request errors and parsing errors are only logged.
 */
package app.ime;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.nav.util.CommonHelpers;

public class SuggestionResponseListener implements JSONArrayRequestListener {
    public final SimpleIME ime;
    public final String text;

    public SuggestionResponseListener(SimpleIME ime, String str) {
        this.ime = ime;
        this.text = str;
    }

    @Override // com.androidnetworking.interfaces.JSONArrayRequestListener
    public void onError(ANError error) {
        Log.e("msg", CommonHelpers.newBuilderFrom("3 Exception..........").append(error.getErrorDetail()).toString());
    }

    @Override // com.androidnetworking.interfaces.JSONArrayRequestListener
    public void onResponse(JSONArray response) {
        try {
            // For example, a reply shaped [x, [[y, ["hello", "help"]]]] yields [text, hello,
            // help]. A reply without that shape throws and is caught below, so nothing is shown.
            JSONArray suggestionArray = response.getJSONArray(1).getJSONArray(0).getJSONArray(1);
            StringBuilder logText = new StringBuilder().append("jsonArray ");
            logText.append("" + suggestionArray.toString());
            ArrayList list = new ArrayList();
            // The requested text always comes first, so the list passed on is never empty, even
            // when the reply holds no suggestions.
            list.add("" + this.text);
            for (int i = 0; i < suggestionArray.length(); i++) {
                list.add(suggestionArray.getString(i));
            }
            // Applied only while the view exists and the typed text is still the requested text,
            // so a response that arrives after the text was cleared or changed is dropped.
            if (this.ime.suggestionView != null && this.ime.myTypedText.length() > 0
                    && this.ime.myTypedText.toString().equals(this.text)) {
                this.ime.suggestionView.clear();
                // If the main menu is showing, the suggestion strip replaces it; otherwise both
                // visibilities stay as they are.
                if (this.ime.mainMenu.getVisibility() == View.VISIBLE) {
                    this.ime.mainMenu.setVisibility(View.GONE);
                    this.ime.suggestionView.setVisibility(View.VISIBLE);
                }
                this.ime.setSuggestions(list, false, false, false);
            }
        } catch (JSONException e) {
            Log.e("msg", "JSONException........." + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("msg", "Exception.........." + e.getMessage());
            e.printStackTrace();
        }
    }
}
