/*
 * Feeds a RecyclerView with theme cards from a list of EvdaLixModel, one card per entry. Each bind
 * sets the visibility of the inner layout and the premium badge, loads the screenshot with Glide
 * behind a randomly chosen placeholder, and shows the hit count. It also wires four tap targets to
 * openThemeDetail. All taps share one 400 ms debounce timestamp held in the adapter, so an
 * accepted tap on any card suppresses taps on every card for that window. openThemeDetail checks
 * Firebase Remote Config and a click counter on AdmCommon to decide whether to request an
 * interstitial, then starts ThemeDetailActivity with the theme's fields as extras.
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

public class NewThemeAdpter extends RecyclerView.Adapter<NewThemeAdpter.ViewHolder> {
    public Activity activity;
    public ArrayList<EvdaLixModel> themes;
    public int counter;
    /**
     * Replaced with a fresh Random on every bind, so it only holds the generator used for the most
     * recently bound row.
     */
    public Random random;
    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime, shared by all rows and all
     * four click targets. Starting at 0 lets the first tap through, because the time since boot is
     * already well past 400 ms.
     */
    public long mLastClickTime = 0;
    // Placeholder drawables shown while a theme image loads
    public int[] image_array = {R.drawable.theme_loding1, R.drawable.theme_loding2,
            R.drawable.theme_loding3, R.drawable.theme_loding4, R.drawable.theme_loding5,
            R.drawable.theme_loding6, R.drawable.theme_loding7,
            R.drawable.theme_loding8, R.drawable.theme_loding9, R.drawable.theme_loding10,
            R.drawable.theme_loding11, R.drawable.theme_loding12,
            R.drawable.theme_loading13, R.drawable.theme_loding14, R.drawable.theme_loding15,
            R.drawable.theme_loding16, R.drawable.theme_loding17,
            R.drawable.theme_loding18, R.drawable.theme_loding19, R.drawable.theme_loding20};

    /**
     * The list is stored by reference, not copied, so the item count and binding read whatever the
     * caller's list holds at that moment; the caller must notify the adapter after changing it.
     */
    public NewThemeAdpter(Activity activity,
                          ArrayList<EvdaLixModel> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    /**
     * Method: onCreateViewHolder
     * <p>
     * Inflates the theme item layout and wraps it in a ViewHolder.
     *
     * @param viewGroup The parent ViewGroup.
     * @param i         View type
     * @return ViewHolder for the inflated item
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still gives the inflated root its layout params.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_theme, viewGroup, false));
    }

    /**
     * Method: getItemCount
     * <p>
     * </p>
     * Returns the number of themes (invoked by the layout manager)
     *
     * @return theme count
     */
    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Method: onBindViewHolder
     * <p>
     * <p>
     * Shows the theme preview, premium badge and hit count, and opens the theme detail on click.
     *
     * @param holder           The holder of the item views.
     * @param getPosition      Position of the theme in the list
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(NewThemeAdpter.ViewHolder holder, int getPosition) {
        // Binding runs inside a catch-all, so an exception silently ends the remaining steps for
        // this row. For example, a non-numeric user_hit throws at the parse below, and the row is
        // then left without click listeners.
        try {

            final EvdaLixModel data = themes.get(getPosition);
            holder.card_view.setVisibility(View.VISIBLE);
            // String.matches treats its argument as a regex over the whole name, so only a name
            // exactly equal to "Adload" hides the inner layout; "Adload2" does not. Both branches
            // set visibility because a recycled holder keeps the previous row's state.
            if (themes.get(getPosition).name.matches("Adload")) {
                holder.linearLayout.setVisibility(View.GONE);
            } else {
                holder.linearLayout.setVisibility(View.VISIBLE);
            }

            // Only the string "1" shows the premium badge; "0", "true" or any other value hides
            // it.
            if (themes.get(getPosition).getIsPremium().equals("1")) {
                holder.ic_premium.setVisibility(View.VISIBLE);
            } else {
                holder.ic_premium.setVisibility(View.GONE);
            }
            random = new Random();
            // nextInt(20) yields 0 to 19, so any of the 20 drawables can be chosen.
            int n = random.nextInt(image_array.length);

            // The placeholder and the error image use the same random drawable, so a failed load
            // leaves the placeholder on screen. skipMemoryCache(true) keeps Glide from reading or
            // storing the bitmap in its memory cache, so a row scrolled back into view loads again
            // from the disk cache or the network.
            Glide.with(activity).load(data.screenshot)
                    .placeholder(image_array[n])
                    .error(image_array[n])
                    .skipMemoryCache(true)
                    .into(holder.iv);

            holder.rl_liner.setVisibility(View.VISIBLE);

            // Positive counts get a trailing plus, so "25" shows as "25+", while "0" or "-1" shows
            // unchanged. parseInt throws on null or non-numeric text, and the outer catch absorbs
            // that.
            if (Integer.parseInt(data.user_hit) > 0) {
                holder.textView1.setText(data.user_hit + "+");
            } else {
                holder.textView1.setText(data.user_hit + "");
            }

            // Four views on the card (get, iv_heart, card_view, rl_liner) open the same detail.
            // Each listener is set again on every bind and captures this row's data, replacing the
            // previous row's listener on a recycled holder.
            holder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap less than 400 ms after the last accepted tap does nothing and does not
                    // move the timestamp. With the last accepted tap at 1000 ms, a tap at 1300 is
                    // dropped, and one at 1450 is accepted and becomes the new reference.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {

                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // An exception is printed and the open is not repeated.
                        try {
                            openThemeDetail(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            holder.iv_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 400 ms check against the shared timestamp, so a tap on the get button
                    // briefly blocks the heart as well, and the reverse.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {

                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openThemeDetail(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {

                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openThemeDetail(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            holder.rl_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 400) {

                    } else {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        try {
                            openThemeDetail(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Looks up each child view once per inflated card, so later binds reuse the references instead
     * of searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv, ic_premium, iv_heart, get;
        public TextView textView1;
        public RelativeLayout linearLayout, rl_liner;
        public CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView app_name = itemView.findViewById(R.id.app_name);
            get = itemView.findViewById(R.id.get);
            ic_premium = itemView.findViewById(R.id.ic_premium);
            iv = itemView.findViewById(R.id.imageView1);
            iv_heart = itemView.findViewById(R.id.iv_heart);
            linearLayout = itemView.findViewById(R.id.line);
            rl_liner = itemView.findViewById(R.id.liner);
            card_view = itemView.findViewById(R.id.mView);
            textView1 = itemView.findViewById(R.id.textView1);
        }
    }

    /**
     * Decides whether to route the launch through the ad helper, then advances the shared click
     * counter after either branch.
     */
    public final void openThemeDetail(EvdaLixModel dataThemeNew) {
        if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_theme_list)) {

            // A gap of 0 is replaced by 1 because the modulo below would throw ArithmeticException
            // on a zero divisor; with 1, every click goes through the ad helper. The else branch
            // re-reads the same key.
            long dta = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            if (dta == 0) {
                dta = 1;
            } else {
                dta = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_theme_list_gap);
            }
            // Goes through the ad helper when the click count is a multiple of the gap. With a gap
            // of 3, counts 0, 3 and 6 request an ad, while 1, 2, 4 and 5 open the detail directly.
            if (AdmCommon.getInstance().interstitial_theme_list_click_count % dta == 0) {
                // Both callbacks build the identical intent and start the detail screen, so the
                // theme opens from whichever one the ad helper calls. The launch can therefore
                // happen after this method has returned.
                AdmCommon.getInstance().loadOrShowAdmInterstial(activity, new AdsCallBack() {
                    @Override
                    public void onAdsClose() {
                        Intent intent = new Intent(activity, ThemeDetailActivity.class);
                        intent.putExtra("preview", dataThemeNew.getFullpreivew());
                        intent.putExtra("apply", dataThemeNew.getApplybutton());
                        intent.putExtra("name", dataThemeNew.getName());
                        intent.putExtra("pkg_name", dataThemeNew.getPackName());
                        intent.putExtra("img_preview", dataThemeNew.getTheme_small_preview());
                        intent.putExtra("theme_direct_download_link", dataThemeNew.getTheme_direct_download_link());
                        intent.putExtra("is_theme_direct_download_free", dataThemeNew.getTheme_direct_available_free());
                        intent.putExtra("theme_direct_available", dataThemeNew.getTheme_direct_available());
                        // from_flg is fixed to "New" for every launch from this adapter; the other
                        // extras copy the model's getters unchanged.
                        intent.putExtra("from_flg", "New");
                        intent.putExtra("theme_color", dataThemeNew.getTheme_color());
                        intent.putExtra("theme_text_color", dataThemeNew.getTheme_text_color());
                        intent.putExtra("icPreminum", dataThemeNew.getIsPremium());

                        activity.startActivity(intent);
                    }

                    @Override
                    public void onLoading() {
                        Intent intent = new Intent(activity, ThemeDetailActivity.class);
                        intent.putExtra("preview", dataThemeNew.getFullpreivew());
                        intent.putExtra("apply", dataThemeNew.getApplybutton());
                        intent.putExtra("name", dataThemeNew.getName());
                        intent.putExtra("pkg_name", dataThemeNew.getPackName());
                        intent.putExtra("img_preview", dataThemeNew.getTheme_small_preview());
                        intent.putExtra("theme_direct_download_link", dataThemeNew.getTheme_direct_download_link());
                        intent.putExtra("is_theme_direct_download_free", dataThemeNew.getTheme_direct_available_free());
                        intent.putExtra("theme_direct_available", dataThemeNew.getTheme_direct_available());
                        intent.putExtra("from_flg", "New");
                        intent.putExtra("theme_color", dataThemeNew.getTheme_color());
                        intent.putExtra("theme_text_color", dataThemeNew.getTheme_text_color());
                        intent.putExtra("icPreminum", dataThemeNew.getIsPremium());
                        activity.startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(activity, ThemeDetailActivity.class);
                intent.putExtra("preview", dataThemeNew.getFullpreivew());
                intent.putExtra("apply", dataThemeNew.getApplybutton());
                intent.putExtra("name", dataThemeNew.getName());
                intent.putExtra("pkg_name", dataThemeNew.getPackName());
                intent.putExtra("img_preview", dataThemeNew.getTheme_small_preview());
                intent.putExtra("theme_direct_download_link", dataThemeNew.getTheme_direct_download_link());
                intent.putExtra("is_theme_direct_download_free", dataThemeNew.getTheme_direct_available_free());
                intent.putExtra("theme_direct_available", dataThemeNew.getTheme_direct_available());
                intent.putExtra("from_flg", "New");
                intent.putExtra("theme_color", dataThemeNew.getTheme_color());
                intent.putExtra("theme_text_color", dataThemeNew.getTheme_text_color());
                intent.putExtra("icPreminum", dataThemeNew.getIsPremium());
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtra("preview", dataThemeNew.getFullpreivew());
            intent.putExtra("apply", dataThemeNew.getApplybutton());
            intent.putExtra("name", dataThemeNew.getName());
            intent.putExtra("pkg_name", dataThemeNew.getPackName());
            intent.putExtra("img_preview", dataThemeNew.getTheme_small_preview());
            intent.putExtra("theme_direct_download_link", dataThemeNew.getTheme_direct_download_link());
            intent.putExtra("is_theme_direct_download_free", dataThemeNew.getTheme_direct_available_free());
            intent.putExtra("theme_direct_available", dataThemeNew.getTheme_direct_available());
            intent.putExtra("from_flg", "New");
            intent.putExtra("theme_color", dataThemeNew.getTheme_color());
            intent.putExtra("theme_text_color", dataThemeNew.getTheme_text_color());
            intent.putExtra("icPreminum", dataThemeNew.getIsPremium());
            activity.startActivity(intent);
        }
        // The counter lives on the object returned by AdmCommon.getInstance() rather than in this
        // adapter. It is advanced after the modulo test, so the next tap is judged on the next
        // count.
        AdmCommon.getInstance().interstitial_theme_list_click_count++;
    }

    /**
     * Both counter methods synchronize on the adapter instance, so reads and decrements made from
     * different threads see each other's updates.
     */
    public synchronized int getCounter() {
        return counter;
    }

    public synchronized boolean decreaseCounter() {
        // Decrements first, then compares: a counter of 1 becomes 0 and returns true, while 0
        // becomes -1 and returns false. Only the step that lands exactly on zero reports true.
        return --counter == 0;
    }
}
