/*
 * Shows a grid of keyboard themes, each with a preview image, a premium badge and a hit count, and
 * sends a tap on any part of a row to the theme detail screen. onBindViewHolder fills the row and
 * wires four click targets that share one debounce and then call openTheme. openTheme uses remote
 * config and a click counter kept on the AdmCommon singleton to choose between showing an
 * interstitial first and starting ThemeDetailActivity right away. It advances that counter on
 * every call.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.FirebaseData;

import app.sound.CategoryThemeAdsCallback;

import java.util.ArrayList;
import java.util.Random;

public class CategoryParThemeAdapter extends RecyclerView.Adapter<CategoryParThemeAdapter.ViewHolder> {

    public Context context;
    public AppCompatActivity activity;
    public ArrayList<EvdaLixModel> themes;
    public Random random;
    /**
     * Time of the last accepted tap, shared by every row and by all four click targets of this
     * adapter, so a tap anywhere blocks taps everywhere else in the list for 700 ms.
     */
    public long lastClickTime = 0;
    /**
     * Twenty placeholder images; each bind picks one at random to show while the screenshot loads,
     * so the same row can get a different placeholder each time it is bound.
     */
    public int[] loadingDrawables = {
            R.drawable.theme_loding1, R.drawable.theme_loding2, R.drawable.theme_loding3,
            R.drawable.theme_loding4, R.drawable.theme_loding5, R.drawable.theme_loding6,
            R.drawable.theme_loding7, R.drawable.theme_loding8, R.drawable.theme_loding9,
            R.drawable.theme_loding10, R.drawable.theme_loding11, R.drawable.theme_loding12,
            R.drawable.theme_loading13, R.drawable.theme_loding14, R.drawable.theme_loding15,
            R.drawable.theme_loding16, R.drawable.theme_loding17, R.drawable.theme_loding18,
            R.drawable.theme_loding19, R.drawable.theme_loding20
    };

    /**
     * Keeps the context for Glide and the activity used to start screens and show ads; the list is
     * held by reference, not copied.
     */
    public CategoryParThemeAdapter(Context context2, ArrayList<EvdaLixModel> themes2, String name, AppCompatActivity activity2) {
        this.context = context2;
        this.themes = themes2;
        this.activity = activity2;
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_theme, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView downloadButton;
        public ImageView heartIcon;
        public ImageView premiumIcon;
        public ImageView previewImage;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.cat_preview);
            downloadButton = itemView.findViewById(R.id.get);
            premiumIcon = itemView.findViewById(R.id.ic_premium);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            nameText = itemView.findViewById(R.id.app_name);
            container = itemView.findViewById(R.id.liner);
        }
    }

    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The premium badge shows only when the flag is exactly the string "1"; any other value
        // hides it, and GONE also frees its layout space.
        final EvdaLixModel themeModel = this.themes.get(position);
        if (this.themes.get(position).getIsPremium().equals("1")) {
            holder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            holder.premiumIcon.setVisibility(View.GONE);
        }
        // Picks an index from 0 to 19, so the placeholder always falls inside the twenty-entry
        // array.
        random = new Random();
        Glide.with(this.context).load(themeModel.getScreenshot()).placeholder(loadingDrawables[random.nextInt(loadingDrawables.length)]).into(holder.previewImage);


        // The hit count is parsed only to choose the label: "25" becomes "25+", while "0" or a
        // negative value is shown unchanged with no plus sign.
        if (Integer.parseInt(themeModel.user_hit) > 0) {
            holder.nameText.setText(new StringBuilder().append("").append(themeModel.user_hit).append("+").toString());
        } else {
            holder.nameText.setText(new StringBuilder().append("").append(themeModel.user_hit).toString());
        }
        // The preview, the container, the heart and the download button all pass the same debounce
        // and then open the theme; any exception from openTheme is printed and the tap is
        // otherwise dropped.
        holder.previewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ignore clicks that come within 700 ms of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime >= 700) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        openTheme(CategoryParThemeAdapter.this, themeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime >= 700) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        openTheme(CategoryParThemeAdapter.this, themeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.heartIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime >= 700) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        openTheme(CategoryParThemeAdapter.this, themeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime >= 700) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        openTheme(CategoryParThemeAdapter.this, themeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * When the remote flag interstitial_enable_theme_list is off, details always open directly.
     * When it is on, the remote gap N and the shared click count decide. With N = 3, counts 0, 3
     * and 6 take the ad path, which hands the theme to CategoryThemeAdsCallback, and counts 1, 2,
     * 4 and 5 open details now. The count lives on the AdmCommon singleton, so it carries over
     * between adapter instances.
     */
    public static void openTheme(CategoryParThemeAdapter adapter, EvdaLixModel theme) {
        Intent openThemeDetail;
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {
            // Show an interstitial on every N-th click, otherwise open the details directly
            long intersclick = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            // A gap of 0 would make the modulo below divide by zero, so it is raised to 1, which
            // sends every tap to the ad path.
            if (intersclick == 0) {
                intersclick = 1;
            }
            long total_click = AdmCommon.getInstance().interstitial_theme_list_click_count;
            if (total_click % intersclick == 0) {
                AdmCommon.getInstance().loadOrShowAdmInterstial(adapter.activity, new CategoryThemeAdsCallback(adapter, theme));
            } else {
                // The extra keys, including the spelling "icPreminum", must match the keys the
                // detail screen reads back.
                openThemeDetail = new Intent(adapter.activity, ThemeDetailActivity.class);
                openThemeDetail.putExtra("preview", theme.getFullpreivew());
                openThemeDetail.putExtra("apply", theme.getApplybutton());
                openThemeDetail.putExtra("name", theme.getName());
                openThemeDetail.putExtra("pkg_name", theme.getPackName());
                openThemeDetail.putExtra("img_preview", theme.getTheme_small_preview());
                openThemeDetail.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                openThemeDetail.putExtra("theme_direct_available", theme.getTheme_direct_available());
                openThemeDetail.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
                // from_flg is "New" only when the theme type is exactly "notlive"; any other type
                // is labelled "Animated".
                if (!theme.getTheme_type().equals("notlive")) {
                    openThemeDetail.putExtra("from_flg", "Animated");
                } else {
                    openThemeDetail.putExtra("from_flg", "New");
                }
                openThemeDetail.putExtra("theme_color", theme.getTheme_color());
                openThemeDetail.putExtra("theme_text_color", theme.getTheme_text_color());
                openThemeDetail.putExtra("icPreminum", theme.getIsPremium());
                adapter.activity.startActivity(openThemeDetail);
            }
        } else {
            // Same Intent as the direct branch above, used when interstitials are switched off in
            // remote config.
            openThemeDetail = new Intent(adapter.activity, ThemeDetailActivity.class);
            openThemeDetail.putExtra("preview", theme.getFullpreivew());
            openThemeDetail.putExtra("apply", theme.getApplybutton());
            openThemeDetail.putExtra("name", theme.getName());
            openThemeDetail.putExtra("pkg_name", theme.getPackName());
            openThemeDetail.putExtra("img_preview", theme.getTheme_small_preview());
            openThemeDetail.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
            openThemeDetail.putExtra("theme_direct_available", theme.getTheme_direct_available());
            openThemeDetail.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
            if (!theme.getTheme_type().equals("notlive")) {
                openThemeDetail.putExtra("from_flg", "Animated");
            } else {
                openThemeDetail.putExtra("from_flg", "New");
            }
            openThemeDetail.putExtra("theme_color", theme.getTheme_color());
            openThemeDetail.putExtra("theme_text_color", theme.getTheme_text_color());
            openThemeDetail.putExtra("icPreminum", theme.getIsPremium());
            adapter.activity.startActivity(openThemeDetail);
        }
        // The count is raised after the choice, so the value tested on a tap is the number of
        // earlier calls.
        AdmCommon.getInstance().interstitial_theme_list_click_count += 1;
    }


}
