/*
 * Binds a list of theme entries to search result cards and sends any tap on a card to the theme
 * detail screen, sometimes through an interstitial ad first. onBindViewHolder fills each card's
 * preview image, premium badge and hit count, then wires six of the card's views to the same
 * debounced handler. That handler calls openThemeDetail. It reads remote config and the click
 * counter held by AdmCommon, then either shows an ad with a SearchThemeAdsCallback or starts
 * ThemeDetailActivity directly with the theme's fields as extras. The counter grows by one on each
 * call of openThemeDetail that completes, whichever path it takes.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

import app.nav.util.CommonHelpers;
import app.sound.SearchThemeAdsCallback;

import java.util.ArrayList;
import java.util.Random;

public class SearchRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * Backing list read by position in getItemCount and in binding; changes to it only appear
     * after a matching notify call on the adapter.
     */
    public ArrayList<EvdaLixModel> themes;
    public Context context;
    /**
     * Holds only the view most recently inflated in onCreateViewHolder; each new holder overwrites
     * it.
     */
    public View inflatedView;
    /**
     * Used to start ThemeDetailActivity and handed to the interstitial loader; the context field
     * is used only for Glide.
     */
    public AppCompatActivity activity;
    /**
     * A single timestamp shared by every row's listeners, so a tap on any card within 700 ms of an
     * accepted tap on another card is also ignored. It uses SystemClock.elapsedRealtime, which
     * does not jump when the wall clock changes.
     */
    public long lastClickTime = 0;
    /**
     * Replaced with a fresh instance on every bind and used only to pick a placeholder.
     */
    public Random random;

    public SearchRecyclerAdapter(Context context, ArrayList<EvdaLixModel> themes,String html,AppCompatActivity activity) {
        this.context = context;
        this.themes = themes;
        this.activity = activity;
    }
    /**
     * Twenty placeholder drawables; one is picked at random on each bind and shown while the real
     * screenshot loads.
     */
    public int loadingDrawables[] = {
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


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = CommonHelpers.inflateLayout(parent, R.layout.item_search__theme, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every listener created below captures this same model, so a click opens the theme that
        // was bound here.
        final EvdaLixModel model = themes.get(position);

        // isPremium must be non-null. Only the exact string "1" shows the badge and anything else
        // hides it, which also clears a badge left on a recycled holder.
        if (themes.get(position).getIsPremium().equals("1")){
            viewHolder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.premiumIcon.setVisibility(View.GONE);
        }


        random = new Random();
        // nextInt(20) yields 0 to 19, always a valid index. skipMemoryCache(true) keeps Glide from
        // using its memory cache for this image, so each bind loads it again.
        Glide.with(context).load(model.screenshot).placeholder(loadingDrawables[random.nextInt(loadingDrawables.length)]).skipMemoryCache(true).into(viewHolder.themeImage);
        // user_hit must parse as a decimal int, or parseInt throws and the bind fails. A positive
        // count gets a plus suffix, so "250" shows as "250+", while "0" or a negative number is
        // shown as is.
        if (Integer.parseInt(model.user_hit)  > 0){
            viewHolder.userHintText.setText(CommonHelpers.newBuilderFrom("").append(model.user_hit).append("+").toString());
        } else {
            viewHolder.userHintText.setText(CommonHelpers.newBuilderFrom("").append(model.user_hit).toString());
        }

        // Each listener ignores taps that come within 700 ms of the previous one
        viewHolder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an accepted tap at 10,000 ms and a next tap at 10,500 ms give 500 <
                // 700, so the second tap is dropped; a tap at 10,800 ms passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                // Stamped before openThemeDetail runs, so a tap whose handling then fails still
                // starts a new 700 ms window.
                lastClickTime = SystemClock.elapsedRealtime();

                // Any exception from the ad or navigation path is logged under the tag "msg"
                // instead of reaching the click dispatcher.
                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }

            }
        });
        viewHolder.heartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }

            }
        });
        viewHolder.cardEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }

            }
        });

        // The whole row gets the same handler as its child views, so a tap anywhere on the card
        // leads to the same screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }

            }
        });

        viewHolder.searchRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }
            }
        });

        viewHolder.searchLinerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    openThemeDetail(model);
                } catch (Exception e){
                    Log.e("msg", "openThemeDetail failed", e);
                }
            }
        });
    }

    /**
     * Chooses between an interstitial and direct navigation to the detail screen. When the remote
     * flag is off, every call opens the screen directly.
     */
    private void openThemeDetail(EvdaLixModel model) {
        Intent i = null;
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {
            // A configured gap of 0 is treated as 1, so the modulo below never divides by zero and
            // every click takes the ad path.
            long required = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            // The ad path is taken when the click count is a multiple of the gap. Example with a
            // gap of 3: counts 0 and 3 show the ad, and counts 1 and 2 open the detail screen
            // directly.
            if (AdmCommon.getInstance().interstitial_theme_list_click_count % required == 0) {

                // No activity is started here; what follows the ad is left to
                // SearchThemeAdsCallback, which receives this adapter and the model.
                AdmCommon.getInstance().loadOrShowAdmInterstial(SearchRecyclerAdapter.this.activity,new SearchThemeAdsCallback(SearchRecyclerAdapter.this,model));

            }
            else {
                // The extra keys, including the spelling "icPreminum", are what the receiving
                // screen gets. The same block is repeated in the flag-off branch below, so a key
                // change must be made in both.
                i = new Intent(activity, ThemeDetailActivity.class);
                i.putExtra("preview", model.getFullpreivew());
                i.putExtra("apply", model.getApplybutton());
                i.putExtra("name", model.getName());
                i.putExtra("pkg_name", model.getPackName());
                i.putExtra("img_preview", model.getTheme_small_preview());
                i.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
                i.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
                i.putExtra("theme_direct_available", model.getTheme_direct_available());
                Log.w("msg", "getTheme_type== " + model.getTheme_type());

                // theme_type must be non-null; only the exact value "notlive" maps to "New", and
                // every other type maps to "Animated".
                if (!model.getTheme_type().equals("notlive")) {
                    i.putExtra("from_flg", "Animated");
                } else {
                    i.putExtra("from_flg", "New");

                }
                i.putExtra("theme_color", model.getTheme_color());
                i.putExtra("theme_text_color", model.getTheme_text_color());
                i.putExtra("icPreminum", model.getIsPremium());
                activity.startActivity(i);
            }
        } else {
            i = new Intent(activity, ThemeDetailActivity.class);
            i.putExtra("preview", model.getFullpreivew());
            i.putExtra("apply", model.getApplybutton());
            i.putExtra("name", model.getName());
            i.putExtra("pkg_name", model.getPackName());
            i.putExtra("img_preview", model.getTheme_small_preview());
            i.putExtra("theme_direct_download_link", model.getTheme_direct_download_link());
            i.putExtra("is_theme_direct_download_free", model.getTheme_direct_available_free());
            i.putExtra("theme_direct_available", model.getTheme_direct_available());
            Log.w("msg", "getTheme_type== " + model.getTheme_type());

            if (!model.getTheme_type().equals("notlive")) {
                i.putExtra("from_flg", "Animated");
            } else {
                i.putExtra("from_flg", "New");

            }
            i.putExtra("theme_color", model.getTheme_color());
            i.putExtra("theme_text_color", model.getTheme_text_color());
            i.putExtra("icPreminum", model.getIsPremium());
            activity.startActivity(i);

        }
        // Runs after either branch, so the ad path also advances the count; if an exception is
        // thrown earlier, the count stays unchanged.
        AdmCommon.getInstance().interstitial_theme_list_click_count++;
    }


    /**
     * Looks up each child view once per holder, so rebinding reuses the references instead of
     * searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        public ImageView getButton,heartIcon,premiumIcon,themeImage;
        public TextView userHintText;
        public RelativeLayout searchLinerLayout,searchRelLayout;
        public CardView cardEffect;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardEffect = itemView.findViewById(R.id.card_effect);
            getButton = itemView.findViewById(R.id.get);
            premiumIcon = itemView.findViewById(R.id.ic_premium);
            themeImage = itemView.findViewById(R.id.image_theme);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            searchRelLayout = itemView.findViewById(R.id.rel_search);
            searchLinerLayout = itemView. findViewById(R.id.search_liner);
            userHintText = itemView.findViewById(R.id.userhint);

        }
    }
}
