/*
 * Click handler for the category theme fragment. It shows the progress bar, then asks the fragment
 * to load its color themes and then its category themes, passing each the stored app version code
 * as a string.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.view.View;

import app.nav.util.CommonHelpers;

import com.seltetra.theme_keyboard.Fragment.CategoryThemeFragment;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryThemeFragment fragment;

    public CategoryClickListener(CategoryThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The version code is read from preferences once for each load call and appended to an
        // empty builder.
        fragment.loadColorThemes(CommonHelpers.newBuilderFrom("").append(PreferenceManager.getStringData(fragment.getActivity(), PreferenceKeys.APP_VERSION_CODE)).toString());
        fragment.loadCategoryThemes(CommonHelpers.newBuilderFrom("").append(PreferenceManager.getStringData(fragment.getActivity(), PreferenceKeys.APP_VERSION_CODE)).toString());
    }
}
