/*
 * Feeds a FontActivity from a font-loading callback. preload shows the progress bar, hides the
 * network error layout and appends a "Default" entry to fontList. add appends each loaded model to
 * fontList, and onsccess builds a new adapter over that list and attaches it to the grid. Either
 * failure hides the progress bar and shows the network error layout.
 */
package activity.listener;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.MYFontAdpter;
import com.seltetra.theme_keyboard.Interfaces.FontCallback;
import com.seltetra.theme_keyboard.Model.FontFreeModel;
import com.seltetra.theme_keyboard.activity.FontActivity;

import java.util.ArrayList;

public class FontLoadHandler implements FontCallback<FontFreeModel> {
    public final FontActivity fontActivity;

    public FontLoadHandler(FontActivity activity) {
        fontActivity = activity;
    }

    @Override
    public void add(ArrayList<FontFreeModel> objects) {
        for (FontFreeModel ob : objects) {
            fontActivity.fontList.add(ob);
        }
    }

    @Override
    public void onNetfailed() {
        fontActivity.progressBar.setVisibility(View.GONE);
        fontActivity.showNetwordErrorLayout();
    }

    @Override
    public void onfailed() {
        fontActivity.progressBar.setVisibility(View.GONE);
        fontActivity.showNetwordErrorLayout();
    }

    @Override
    public void onsccess() {
        fontActivity.fontAdapter = new MYFontAdpter(fontActivity, fontActivity.fontList);
        fontActivity.gridView.setAdapter(fontActivity.fontAdapter);
        fontActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void preload() {
        fontActivity.progressBar.setVisibility(View.VISIBLE);
        fontActivity.hideNetwordErrorLayout();
        // The entry goes onto whatever fontList already holds, so when preload runs before add it
        // takes the first grid position.
        fontActivity.fontList.add(new FontFreeModel("Default", "online", "", ""));
    }
}
