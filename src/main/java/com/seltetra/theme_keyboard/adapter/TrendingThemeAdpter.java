/*
 * RecyclerView adapter for the trending theme grid. Each card shows a random loading placeholder
 * while Glide fetches the screenshot, a premium badge and a hit count. Four views on each card
 * share one 400 ms debounce timestamp and all call passIntent. passIntent uses the same
 * remote-config ad gating and shared AdmCommon click counter as the recommended list, then opens
 * ThemeDetailActivity with the theme's fields. The theme list is a static field that the
 * constructor overwrites.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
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
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;

import java.util.ArrayList;
import java.util.Random;

public class TrendingThemeAdpter extends RecyclerView.Adapter<TrendingThemeAdpter.ViewHolder> {


    public Random random;
    /**
     * Because the field is static, constructing any instance replaces the list for every instance.
     * getItemCount reports 0 while it is null.
     */
    public static ArrayList<EvdaLixModel> data;

    /**
     * One timestamp is shared by every row and all four tappable views. A tap anywhere within 400
     * ms of the last accepted tap is ignored.
     */
    public long mLastClickTime = 0;

    /**
     * There are twenty placeholder drawables. onBindViewHolder picks one at random for each bind.
     */
    public int[] loadingDrawables = {R.drawable.theme_loding1, R.drawable.theme_loding2, R.drawable.theme_loding3, R.drawable.theme_loding4, R.drawable.theme_loding5, R.drawable.theme_loding6, R.drawable.theme_loding7, R.drawable.theme_loding8, R.drawable.theme_loding9, R.drawable.theme_loding10, R.drawable.theme_loding11, R.drawable.theme_loding12, R.drawable.theme_loading13, R.drawable.theme_loding14, R.drawable.theme_loding15, R.drawable.theme_loding16, R.drawable.theme_loding17, R.drawable.theme_loding18, R.drawable.theme_loding19, R.drawable.theme_loding20};
    public Activity activity;

    @Override
    public int getItemCount() {
        if (data != null) return data.size();
        else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadButton;
        public ImageView heartIcon;
        public ImageView premiumIcon;
        public CardView cardView;
        public ImageView thumbnail;


        public RelativeLayout lineLayout;
        public RelativeLayout bottomLayout;
        public TextView hitsText;


        /**
         * The views are looked up once per inflated card, and onBindViewHolder fills them for
         * whichever theme the card currently shows.
         */
        public ViewHolder(View view) {
            super(view);
            this.downloadButton = view.findViewById(R.id.get);
            this.premiumIcon = view.findViewById(R.id.ic_premium);
            this.thumbnail = view.findViewById(R.id.imageView1);
            this.heartIcon = view.findViewById(R.id.iv_heart);
            this.lineLayout = view.findViewById(R.id.line);
            this.bottomLayout = view.findViewById(R.id.liner);
            this.cardView = view.findViewById(R.id.mView);
            this.hitsText = view.findViewById(R.id.textView1);

        }
    }

    public TrendingThemeAdpter(Activity activity, ArrayList<EvdaLixModel> data) {
        this.activity = activity;
        TrendingThemeAdpter.data = data;
    }

    /**
     * Decides whether to show an interstitial before opening the detail screen, and then counts
     * the click. Unlike the recommended list, this method does not check for a download link and
     * does not finish the activity.
     */
    public void passIntent(EvdaLixModel theme, int position) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {
            // A remote gap of 0 becomes 1, so the modulo below never divides by zero.
            long Gap_threshold = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            // The ad path runs on counts that are multiples of the gap. For example, with a gap of
            // 2, counts 0, 2 and 4 show the ad, while counts 1 and 3 open the details directly.
            if (AdmCommon.getInstance().interstitial_theme_list_click_count % Gap_threshold == 0) {
                AdmCommon.getInstance()
                        .loadOrShowAdmInterstial(activity, new AdsCallBack() {
                            @Override
                            public void onAdsClose() {
                                Intent i = new Intent(activity, ThemeDetailActivity.class);
                                i.putExtra("preview", theme.getFullpreivew());
                                i.putExtra("apply", theme.getApplybutton());
                                i.putExtra("name", theme.getName());
                                i.putExtra("pkg_name", theme.getPackName());
                                i.putExtra("img_preview", theme.getTheme_small_preview());
                                i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                                // Compared with the recommended list, the intent here also carries
                                // the free-download flag and the direct-availability flag, and
                                // from_flg is "Trending".
                                i.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
                                i.putExtra("theme_direct_available", theme.getTheme_direct_available());
                                i.putExtra("from_flg", "Trending");
                                i.putExtra("theme_color", theme.getTheme_color());
                                i.putExtra("theme_text_color", theme.getTheme_text_color());
                                i.putExtra("icPreminum", theme.getIsPremium());
                                activity.startActivity(i);

                            }

                            @Override
                            public void onLoading() {
                                Intent i = new Intent(activity, ThemeDetailActivity.class);
                                i.putExtra("preview", theme.getFullpreivew());
                                i.putExtra("apply", theme.getApplybutton());
                                i.putExtra("name", theme.getName());
                                i.putExtra("pkg_name", theme.getPackName());
                                i.putExtra("img_preview", theme.getTheme_small_preview());
                                i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                                i.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
                                i.putExtra("theme_direct_available", theme.getTheme_direct_available());
                                i.putExtra("from_flg", "Trending");
                                i.putExtra("theme_color", theme.getTheme_color());
                                i.putExtra("theme_text_color", theme.getTheme_text_color());
                                i.putExtra("icPreminum", theme.getIsPremium());
                                activity.startActivity(i);
                            }
                        });
            } else {
                Intent i = new Intent(activity, ThemeDetailActivity.class);
                i.putExtra("preview", theme.getFullpreivew());
                i.putExtra("apply", theme.getApplybutton());
                i.putExtra("name", theme.getName());
                i.putExtra("pkg_name", theme.getPackName());
                i.putExtra("img_preview", theme.getTheme_small_preview());
                i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
                i.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
                i.putExtra("theme_direct_available", theme.getTheme_direct_available());
                i.putExtra("from_flg", "Trending");
                i.putExtra("theme_color", theme.getTheme_color());
                i.putExtra("theme_text_color", theme.getTheme_text_color());
                i.putExtra("icPreminum", theme.getIsPremium());
                activity.startActivity(i);
            }
        } else {
            Intent i = new Intent(activity, ThemeDetailActivity.class);
            i.putExtra("preview", theme.getFullpreivew());
            i.putExtra("apply", theme.getApplybutton());
            i.putExtra("name", theme.getName());
            i.putExtra("pkg_name", theme.getPackName());
            i.putExtra("img_preview", theme.getTheme_small_preview());
            i.putExtra("theme_direct_download_link", theme.getTheme_direct_download_link());
            i.putExtra("is_theme_direct_download_free", theme.getTheme_direct_available_free());
            i.putExtra("theme_direct_available", theme.getTheme_direct_available());
            i.putExtra("from_flg", "Trending");
            i.putExtra("theme_color", theme.getTheme_color());
            i.putExtra("theme_text_color", theme.getTheme_text_color());
            i.putExtra("icPreminum", theme.getIsPremium());
            activity.startActivity(i);
        }
        // The shared counter is incremented on every call, whether ads are enabled or not. The
        // same counter is advanced by ThemeDetailAdapter.
        AdmCommon.getInstance().interstitial_theme_list_click_count++;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The card is forced visible because the holder may be reused from another position.
        viewHolder.cardView.setVisibility(View.VISIBLE);
        // Exceptions anywhere in binding are caught and dropped without logging. A failure, such
        // as a null isPremium or a non-numeric user_hit, stops binding at that step, so views and
        // listeners set after it keep what a previous bind left on the reused holder.
        try {
            final EvdaLixModel theme = data.get(position);
            viewHolder.lineLayout.setVisibility(View.VISIBLE);
            // The premium badge shows only when the value is the exact string "1". Any other value
            // hides it.
            if (data.get(position).getIsPremium().equals("1")) {
                viewHolder.premiumIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.premiumIcon.setVisibility(View.GONE);
            }
            random = new Random();
            // nextInt(20) returns 0 to 19, which covers the whole placeholder array. The same
            // drawable is used both while loading and on error.
            int loadingIdx = random.nextInt(loadingDrawables.length);


            Glide.with(activity).load(theme.screenshot)
                    .placeholder(loadingDrawables[loadingIdx])
                    .error(loadingDrawables[loadingIdx]) // will be displayed if the image cannot be loaded
                    .skipMemoryCache(true)
                    .into(viewHolder.thumbnail);

            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            // user_hit is parsed as an integer. For example, "250" shows as "250+", while "0" or a
            // negative value is shown as it is. A value that cannot be parsed throws, and the
            // outer catch absorbs it.
            if (Integer.parseInt(theme.user_hit) > 0) {
                viewHolder.hitsText.setText(theme.user_hit + "+");
            } else {
                viewHolder.hitsText.setText("" + theme.user_hit);
            }
            // This button and the next three views each call passIntent behind the same debounce
            // check on the shared timestamp.
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mis-clicking prevention, using threshold of 400 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }
                    // The timestamp is updated only for accepted taps, so rapid repeated taps do
                    // not keep extending the 400 ms window.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Failures from passIntent, for example from remote config or intent building,
                    // are printed so that a tap does not crash the app.
                    try {
                        passIntent(theme, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.heartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    try {
                        passIntent(theme, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    try {
                        passIntent(theme, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    try {
                        passIntent(theme, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the parent's layout
        // params and leaves attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_theme, parent, false));
    }
}
