/*
 * Builds the rows of a list of recommended keyboard themes. Each row shows a screenshot loaded by
 * Glide and the theme name. A tap on a theme that has a direct download link opens
 * ThemeDetailActivity with the theme's fields as extras. Whether an interstitial ad is shown first
 * depends on a remote-config flag, a remote gap value and a click counter kept in the AdmCommon
 * singleton. Every tap then finishes the hosting activity.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EvdaLixModel;
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;

import java.util.ArrayList;
import java.util.Random;

public class ThemeDetailAdapter extends BaseAdapter {
    public final Activity activity;
    public LayoutInflater inflater;
    /**
     * All five entries are the same drawable, so the random pick below always yields it.
     */
    public int[] loadingDrawables = {R.drawable.theme_loding2, R.drawable.theme_loding2, R.drawable.theme_loding2, R.drawable.theme_loding2, R.drawable.theme_loding2};
    public Random random;
    /**
     * The list is indexed by row position in getCount, getView and getItem.
     */
    public ArrayList<EvdaLixModel> themes;

    @SuppressLint("WrongConstant")
    public ThemeDetailAdapter(Activity activity, ArrayList<EvdaLixModel> themes) {
        this.activity = activity;
        this.themes = themes;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only for
        // freshly inflated rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommended_theme, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The model is captured as final so the click handler works with this row's theme even
        // after the row is recycled.
        final EvdaLixModel theme = themes.get(position);
        random = new Random();

        // nextInt(length - 1) returns 0 to 3 for this five-entry array. The same drawable serves
        // as both placeholder and error image.
        int loadingIdx = random.nextInt(loadingDrawables.length - 1);
        // skipMemoryCache(true) keeps Glide from reading or writing this screenshot in its memory
        // cache, so each bind loads it again from disk or network.
        Glide.with(activity).load(themes.get(position).screenshot)
                .placeholder(loadingDrawables[loadingIdx])
                .error(loadingDrawables[loadingIdx]) // will be displayed if the image cannot be loaded
                .skipMemoryCache(true)
                .into(holder.thumbnail);
        holder.nameText.setText(themes.get(position).getName());
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A tap opens the detail screen only when the direct download link is non-null and
                // non-empty. Otherwise the toast in the else branch is shown.
                if (theme.getTheme_direct_download_link() != null && !theme.getTheme_direct_download_link().equals("")) {


                    // When the remote flag is false, the detail screen opens directly and no ad
                    // logic runs.
                    if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {
                        // A remote gap of 0 is turned into 1, so the modulo below never divides by
                        // zero. With a gap of 1, every qualifying tap goes through the ad path.
                        long Gap_threshold = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
                        // The ad path runs when the shared counter is a multiple of the gap. For
                        // example, with a gap of 3, counts 0, 3 and 6 go through the ad, while
                        // counts 1, 2, 4 and 5 open the details straight away.
                        if (AdmCommon.getInstance().interstitial_theme_list_click_count % Gap_threshold == 0) {
                            AdmCommon.getInstance()
                                    .loadOrShowAdmInterstial(activity, new AdsCallBack() {
                                        @Override
                                        public void onAdsClose() {
                                            Intent i = new Intent(activity, ThemeDetailActivity.class);
                                            Log.w("msg", "img_preview " + theme.getTheme_small_preview());
                                            i.putExtra("preview", theme.getFullpreivew());
                                            i.putExtra("apply", theme.getApplybutton());
                                            i.putExtra("name", theme.getName());
                                            i.putExtra("pkg_name", theme.getPackName());
                                            i.putExtra("img_preview", theme.getTheme_small_preview());
                                            i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                                            // from_flg tells ThemeDetailActivity that the theme
                                            // came from this recommended list.
                                            i.putExtra("from_flg", "Recommended");
                                            i.putExtra("theme_color", theme.getTheme_color());
                                            i.putExtra("theme_text_color", theme.getTheme_text_color());
                                            i.putExtra("icPreminum", theme.getIsPremium());
                                            activity.startActivity(i);
                                        }

                                        @Override
                                        public void onLoading() {
                                            Intent i = new Intent(activity, ThemeDetailActivity.class);
                                            Log.w("msg", "img_preview " + theme.getTheme_small_preview());
                                            i.putExtra("preview", theme.getFullpreivew());
                                            i.putExtra("apply", theme.getApplybutton());
                                            i.putExtra("name", theme.getName());
                                            i.putExtra("pkg_name", theme.getPackName());
                                            i.putExtra("img_preview", theme.getTheme_small_preview());
                                            i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                                            i.putExtra("from_flg", "Recommended");
                                            i.putExtra("theme_color", theme.getTheme_color());
                                            i.putExtra("theme_text_color", theme.getTheme_text_color());
                                            i.putExtra("icPreminum", theme.getIsPremium());
                                            activity.startActivity(i);
                                        }
                                    });
                        } else {
                            Intent i = new Intent(activity, ThemeDetailActivity.class);
                            Log.w("msg", "img_preview " + theme.getTheme_small_preview());
                            i.putExtra("preview", theme.getFullpreivew());
                            i.putExtra("apply", theme.getApplybutton());
                            i.putExtra("name", theme.getName());
                            i.putExtra("pkg_name", theme.getPackName());
                            i.putExtra("img_preview", theme.getTheme_small_preview());
                            i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                            i.putExtra("from_flg", "Recommended");
                            i.putExtra("theme_color", theme.getTheme_color());
                            i.putExtra("theme_text_color", theme.getTheme_text_color());
                            i.putExtra("icPreminum", theme.getIsPremium());
                            activity.startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(activity, ThemeDetailActivity.class);
                        Log.w("msg", "img_preview " + theme.getTheme_small_preview());
                        i.putExtra("preview", theme.getFullpreivew());
                        i.putExtra("apply", theme.getApplybutton());
                        i.putExtra("name", theme.getName());
                        i.putExtra("pkg_name", theme.getPackName());
                        i.putExtra("img_preview", theme.getTheme_small_preview());
                        i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                        i.putExtra("from_flg", "Recommended");
                        i.putExtra("theme_color", theme.getTheme_color());
                        i.putExtra("theme_text_color", theme.getTheme_text_color());
                        i.putExtra("icPreminum", theme.getIsPremium());
                        activity.startActivity(i);
                    }

                    // The counter is incremented after every tap that has a link, including when
                    // ads are disabled. It lives in AdmCommon and is shared with
                    // TrendingThemeAdpter, so taps in either list advance the same gap cycle.
                    AdmCommon.getInstance().interstitial_theme_list_click_count++;
                } else {
                    Toast.makeText(activity, "Theme Not Available,Try Again Later", Toast.LENGTH_LONG).show();
                }
                // This runs on every tap, both after starting the detail screen and after the
                // toast, and it closes the activity passed to the constructor.
                activity.finish();
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    /**
     * Holds the three views looked up once when the row is inflated. getView stores it as the
     * row's tag and reads it back for recycled rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public View clickView;
        public ImageView thumbnail;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView1);
            clickView = itemView.findViewById(R.id.mView);
            nameText = itemView.findViewById(R.id.textView1);
        }
    }
}
