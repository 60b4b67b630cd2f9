/*
 * Handles the apply button of a NewFeatureDialog for one entry of the activity's featureNames
 * array, chosen by the index given at construction. It dismisses the dialog, then compares the
 * entry's name with five fixed labels. Diy, Effect, Wallpaper and Font each start their own
 * activity, while Sticker switches the list activity to its sticker fragment in place. A name that
 * matches none of the labels only dismisses the dialog.
 */
package app.evdalix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Dialog.NewFeatureDialog;
import com.seltetra.theme_keyboard.Fragment.StickerMainFragment;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.activity.EffectListActivity;
import com.seltetra.theme_keyboard.activity.FontActivity;
import com.seltetra.theme_keyboard.activity.WallpaperActivity;
import com.seltetra.theme_keyboard.mykeyboard.seltetra.ListEvdaLixActivity;

import app.nav.util.CommonHelpers;

public class ThemeTypeClickListener implements NewFeatureDialog.OnApplyListener {
    /**
     * Position in activity.featureNames; it must lie within that array's bounds, or onClick throws
     * after the dialog is already dismissed.
     */
    public final int index;
    public final ListEvdaLixActivity activity;

    public ThemeTypeClickListener(ListEvdaLixActivity activity, int i2) {
        this.activity = activity;
        this.index = i2;
    }

    @SuppressLint({"WrongConstant"})
    @Override // com.seltetra.theme_keyboard.Dialog.NewFeatureDialog.OnApplyListener
    public void onClick(NewFeatureDialog newFeatureDialog) {
        newFeatureDialog.dismiss();
        if (this.activity.featureNames[this.index].equals("Diy")) {
            // Both extras are sent as false under keys spelled exactly as here, so the receiving
            // activity must read the same spellings.
            Intent intent = new Intent(this.activity.getApplicationContext(), DiyActivity.class);
            intent.putExtra("thmeEdit", false);
            intent.putExtra("fromDiyList", false);
            this.activity.startActivity(intent);
        } else if (this.activity.featureNames[this.index].equals("Effect")) {
            // Effect builds its Intent from the application context, while Wallpaper and Font use
            // the activity itself as the context.
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), EffectListActivity.class));
        } else if (this.activity.featureNames[this.index].equals("Wallpaper")) {
            this.activity.startActivity(new Intent(this.activity, WallpaperActivity.class));
        } else if (this.activity.featureNames[this.index].equals("Sticker")) {
            // Sticker stays inside this activity. It checks the home nav item, sets tab 1, hides
            // the search layout, shows the wallpaper layout and loads the sticker fragment.
            CommonHelpers.setMenuItemChecked(this.activity.navigationView, R.id.nav_home, true);
            ListEvdaLixActivity listEvdaLixActivity = this.activity;
            listEvdaLixActivity.currentNavIndex = 1;
            listEvdaLixActivity.searchLayout.setVisibility(View.GONE);
            this.activity.wallpaperLayout.setVisibility(View.VISIBLE);
            this.activity.selectNavigation(1);
            this.activity.changeFragment(new StickerMainFragment(), StickerMainFragment.class.getSimpleName());
        } else if (this.activity.featureNames[this.index].equals("Font")) {
            this.activity.startActivity(new Intent(this.activity, FontActivity.class));
        }
    }
}
