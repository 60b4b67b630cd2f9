/*
 * Binds a list of EvdaLixModel themes into item_online_theme cards. Each card shows a screenshot
 * loaded by Glide with a randomly picked loading drawable, a premium badge and a hit count. Taps
 * on four views of a card pass through one shared 400 ms debounce into the static openThemeDetail.
 * That method reads Firebase Remote Config flags and a click counter held in the AdmCommon
 * singleton to choose between handing off to AnimatedThemeAdsCallback and launching
 * ThemeDetailActivity directly. The counter goes up after either path, so it counts every tap that
 * got past the debounce.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

import app.nav.util.CommonHelpers;
import app.sound.AnimatedThemeAdsCallback;

import java.util.ArrayList;
import java.util.Random;

public class AnimatedThemeAdpter extends RecyclerView.Adapter<AnimatedThemeAdpter.ViewHolder> {

    /**
     * Launch context for Glide requests, the detail intents and the ad call; the static
     * openThemeDetail reaches it through the adapter passed in.
     */
    public Activity activity;
    /**
     * Read by position in both getItemCount and binding, so it must be non-null, and RecyclerView
     * only sees changes to it after a matching notify call.
     */
    public ArrayList<EvdaLixModel> themesModel = null;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds. It is shared by every
     * listener on every row, so a tap on any card within 400 ms of the previous accepted tap is
     * ignored.
     */
    public long lastClickTime = 0;
    /**
     * Replaced with a new Random on each bind and used only to pick a placeholder index.
     */
    public Random r;
    /**
     * The picked index is bounded by this array's length, so entries can be added or removed
     * without other changes.
     */
    public int[] loadingPlaceholder = new int[]{
            R.drawable.theme_loding1,
            R.drawable.theme_loding2,
            R.drawable.theme_loding3,
            R.drawable.theme_loding4,
            R.drawable.theme_loding5,
            R.drawable.theme_loding6,
            R.drawable.theme_loding7,
            R.drawable.theme_loding8,
            R.drawable.theme_loding9,
            R.drawable.theme_loding10,
            R.drawable.theme_loding11,
            R.drawable.theme_loding12,
            R.drawable.theme_loading13,
            R.drawable.theme_loding14,
            R.drawable.theme_loding15,
            R.drawable.theme_loding16,
            R.drawable.theme_loding17,
            R.drawable.theme_loding18,
            R.drawable.theme_loding19,
            R.drawable.theme_loding20
    };

    public AnimatedThemeAdpter(Activity context, ArrayList<EvdaLixModel> themes) {
        this.activity = context;
        this.themesModel = themes;
    }


    @Override
    public int getItemCount() {
        // Entries named "Adload" are counted and bound like any other row.
        return themesModel.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // An exception anywhere below, such as a NumberFormatException from parseInt on user_hit,
        // stops binding at that step and is swallowed by the catch.
        try {
            final EvdaLixModel themeobj = themesModel.get(position);
            holder.cardView.setVisibility(View.VISIBLE);
            // String.matches tests the whole string as a regex, so only a name exactly equal to
            // "Adload" hides adLayout; a name that merely contains it still shows it.
            if (themesModel.get(position).name.matches("Adload")) {
                holder.adLayout.setVisibility(View.GONE);
            } else {
                holder.adLayout.setVisibility(View.VISIBLE);
            }
            // Only the exact string "1" shows the badge; a null value here would throw into the
            // catch.
            if (themesModel.get(position).getIsPremium().equals("1")) {
                holder.premiumBadge.setVisibility(View.VISIBLE);
            } else {
                holder.premiumBadge.setVisibility(View.GONE);
            }
            // The index falls in 0 to 19 of the 20 placeholders. The same drawable is used while
            // loading and on failure.
            r = new Random();
            int i1 = r.nextInt(loadingPlaceholder.length);
            // With skipMemoryCache(true), Glide does not use its memory cache for this image, so
            // scrolling back to a card loads it again behind the placeholder.
            Glide.with(activity).load(themeobj.screenshot)
                    .placeholder(loadingPlaceholder[i1])
                    .error(loadingPlaceholder[i1])
                    .skipMemoryCache(true)
                    .into(holder.previewImage);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Positive counts get a "+" suffix, so "250" shows as "250+", while "0" or a negative
            // value is shown unchanged.
            if (Integer.parseInt(themeobj.user_hit) > 0) {
                holder.hitCountText.setText(themeobj.user_hit + "+");
            } else {
                holder.hitCountText.setText("" + themeobj.user_hit);
            }

            // All four listeners make the same debounced call; themeobj is captured as final, so
            // each listener opens the item bound at this moment, not whatever the holder shows
            // later.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lastClickTime is updated only when a tap is accepted, so a stream of
                    // rejected taps does not keep extending the 400 ms window.
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        openThemeDetail(AnimatedThemeAdpter.this, themeobj);
                    }
                }
            });
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        openThemeDetail(AnimatedThemeAdpter.this, themeobj);
                    }
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        openThemeDetail(AnimatedThemeAdpter.this, themeobj);
                    }
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime >= 400) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        openThemeDetail(AnimatedThemeAdpter.this, themeobj);
                    }
                }
            });
        } catch (Exception exception) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(CommonHelpers.inflateLayout(parent, R.layout.item_online_theme, parent, false));
    }

    // Shows an interstitial every configured number of clicks, otherwise opens the theme detail screen directly
    public static void openThemeDetail(AnimatedThemeAdpter adpter, EvdaLixModel StickerDetail) {

        // When the theme-list interstitial flag is off, every tap launches the detail screen
        // directly.
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {
            long gapCount = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            // A gap of 0 becomes 1 so the modulo below never divides by zero; with a gap of 1,
            // every tap takes the ad path.
            if (gapCount == 0) {
                gapCount = 1;
            } else {
                gapCount = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            }
            // The ad path is taken when the shared count is a multiple of the gap. For example,
            // gap 3 sends counts 0, 3 and 6 to the ad call and counts 1, 2, 4 and 5 straight to
            // the detail screen.
            if (AdmCommon.getInstance().interstitial_theme_list_click_count % gapCount == 0) {
                // No activity is started from here; the adapter and the item are handed to
                // AnimatedThemeAdsCallback along with the load-or-show call.
                AdmCommon.getInstance().loadOrShowAdmInterstial(adpter.activity, new AnimatedThemeAdsCallback(adpter, StickerDetail));
            } else {
                // Item fields go out under fixed keys, with from_flg set to "Animated" to mark the
                // source list. This block matches the one in the else branch below, so both must
                // be changed together.
                Intent intent = new Intent(adpter.activity, ThemeDetailActivity.class);
                intent.putExtra("preview", StickerDetail.getFullpreivew());
                intent.putExtra("apply", StickerDetail.getApplybutton());
                intent.putExtra("name", StickerDetail.getName());
                intent.putExtra("pkg_name", StickerDetail.getPackName());
                intent.putExtra("img_preview", StickerDetail.getTheme_small_preview());
                intent.putExtra("theme_direct_download_link", StickerDetail.getTheme_direct_download_link());
                intent.putExtra("theme_direct_available", StickerDetail.getTheme_direct_available());
                intent.putExtra("is_theme_direct_download_free", StickerDetail.getTheme_direct_available_free());
                intent.putExtra("from_flg", "Animated");
                intent.putExtra("theme_color", StickerDetail.getTheme_color());
                intent.putExtra("theme_text_color", StickerDetail.getTheme_text_color());
                intent.putExtra("icPreminum", StickerDetail.getIsPremium());
                adpter.activity.startActivity(intent);

            }

        } else {
            Intent intent = new Intent(adpter.activity, ThemeDetailActivity.class);
            intent.putExtra("preview", StickerDetail.getFullpreivew());
            intent.putExtra("apply", StickerDetail.getApplybutton());
            intent.putExtra("name", StickerDetail.getName());
            intent.putExtra("pkg_name", StickerDetail.getPackName());
            intent.putExtra("img_preview", StickerDetail.getTheme_small_preview());
            intent.putExtra("theme_direct_download_link", StickerDetail.getTheme_direct_download_link());
            intent.putExtra("theme_direct_available", StickerDetail.getTheme_direct_available());
            intent.putExtra("is_theme_direct_download_free", StickerDetail.getTheme_direct_available_free());
            intent.putExtra("from_flg", "Animated");
            intent.putExtra("theme_color", StickerDetail.getTheme_color());
            intent.putExtra("theme_text_color", StickerDetail.getTheme_text_color());
            intent.putExtra("icPreminum", StickerDetail.getIsPremium());
            adpter.activity.startActivity(intent);
        }
        // The count starts from whatever value the AdmCommon singleton already holds and rises by
        // one per accepted tap, whether or not an ad was requested.
        AdmCommon.getInstance().interstitial_theme_list_click_count += 1L;
    }

    /**
     * Looks up the card's child views once per inflated layout, so rebinding does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewImage;
        public ImageView downloadButton;
        public ImageView premiumBadge;
        public RelativeLayout itemLayout;
        public RelativeLayout adLayout;
        public TextView hitCountText;
        public CardView cardView;
        public ImageView favoriteButton;


        public ViewHolder(View itemView) {
            super(itemView);
            downloadButton = itemView.findViewById(R.id.get);
            premiumBadge = itemView.findViewById(R.id.ic_premium);
            previewImage = itemView.findViewById(R.id.imageView1);
            favoriteButton = itemView.findViewById(R.id.iv_heart);
            adLayout = itemView.findViewById(R.id.line);
            itemLayout = itemView.findViewById(R.id.liner);
            cardView = itemView.findViewById(R.id.mView);
            hitCountText = itemView.findViewById(R.id.textView1);
        }
    }
}
