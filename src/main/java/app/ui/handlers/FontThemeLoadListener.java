/*
 * Callback that fills the font fragment's list from a fetch. preload shows the progress bar, hides
 * the error layout and resets fontModels to one Default entry; add appends each fetched font after
 * it; onsccess refreshes the adapter and hides the progress bar.
 */
package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.FontThemeFragment;
import com.seltetra.theme_keyboard.Interfaces.FontCallback;
import com.seltetra.theme_keyboard.Model.FontFreeModel;

import java.util.ArrayList;

public class FontThemeLoadListener implements FontCallback<FontFreeModel> {
    public final FontThemeFragment fragment;

    public FontThemeLoadListener(FontThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void add(ArrayList<FontFreeModel> newList) {

        for (FontFreeModel data : newList) {
            fragment.fontModels.add(data);

        }
    }

    @Override
    public void onNetfailed() {
        // Both failure callbacks hide the progress bar and show the network error layout, keeping
        // whatever fontModels already holds.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.showNetwordErrorLayout();
    }

    @Override
    public void onfailed() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.showNetwordErrorLayout();
    }

    @Override
    public void onsccess() {
        // With no adapter yet the refresh is skipped, and the added models stay in fontModels.
        if (fragment.fontAdapter != null) {
            fragment.fontAdapter.notifyDataSetChanged();
        }
        fragment.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void preload() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.hideNetwordErrorLayout();
        // Adds a "Default" entry ahead of the fetched fonts. fontModels is cleared first, so a
        // retry starts the list over.
        fragment.fontModels.clear();
        FontFreeModel model = new FontFreeModel("Default", "online", "", "");
        fragment.fontModels.add(model);
    }
}
