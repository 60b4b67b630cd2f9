/*
 * Shows a list of sticker previews fetched over the network with Glide, and marks locked entries
 * with a premium badge. While binding, an entry whose sticker file already exists under
 * Data.sticker_file_path is dropped from the list in a posted task, followed by a full refresh.
 * Tapping either the preview image or its card opens StickerDetailActivity with the adapter
 * position as the "position" extra. An interstitial may come first, decided by a click counter
 * shared through AdmCommon and a gap read from Remote Config.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.EmojiModel;
import com.seltetra.theme_keyboard.activity.StickerDetailActivity;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.ads.AdsCallBack;
import com.seltetra.theme_keyboard.ads.FirebaseData;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.staticData.allURL;

import app.nav.util.CommonHelpers;

import java.io.File;
import java.util.ArrayList;

public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.ViewHolder> {
    public Activity activity;
    public ArrayList<EmojiModel> emojis;
    /**
     * A remote 0 falls back to 1, so every tap is eligible and the modulo in the click handlers
     * never divides by zero.
     */
    public long interstitialGap = FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_sticker_list_gap) == 0 ? 1 : FirebaseData.mFirebaseRemoteConfig.getLong(FirebaseData.interstitial_sticker_list_gap);

    public StickerPreviewAdapter(Activity activity, ArrayList<EmojiModel> emojis) {
        this.activity = activity;
        this.emojis = emojis;
    }

    @Override
    public int getItemCount() {
        // emojis must not be null; it is the same list object the caller passed, and it shrinks as
        // downloaded stickers are removed during binding.
        return emojis.size();
    }

    @Override
    @androidx.annotation.NonNull
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateLayout(parent, R.layout.item_sticker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder viewHolder, final int pos) {
        // The model name is appended directly to Data.sticker_file_path with no separator added
        // between them.
        if (new File(Data.sticker_file_path + emojis.get(pos).getName()).exists()) {
            // The model is removed after this layout pass, which still binds every position.
            final EmojiModel downloaded = emojis.get(pos);
            // Posting defers the change until after the current bind; remove returns false if an
            // earlier post already took out the same model, so only a real removal triggers
            // notifyDataSetChanged.
            viewHolder.itemView.post(() -> { if (emojis.remove(downloaded)) notifyDataSetChanged(); });
        }
        // An entry counts as locked when its lock value equals 1; visibility is set in both cases
        // because holders are recycled.
        if (Integer.valueOf(emojis.get(pos).getIslock()).intValue() != 1) {
            viewHolder.premiumBadge.setVisibility(View.GONE);
        } else if (viewHolder.premiumBadge.getVisibility() == View.GONE) {
            viewHolder.premiumBadge.setVisibility(View.VISIBLE);
        }
        RequestManager requestManager = Glide.with(activity);
        Log.d("StickerPreviewAdapter",CommonHelpers.newBuilderFrom("onBindViewHolder: getSmallPreview: ").append(allURL.URL_PREFIX).append(emojis.get(pos).getSmallPreview()).toString());
        // The URL is allURL.URL_PREFIX followed by the small preview path; Glide is bound to the
        // activity, and sticker_big_placeholder shows both while loading and when the load fails.
        RequestBuilder placeholder = requestManager.load(allURL.URL_PREFIX+emojis.get(pos).getSmallPreview()).placeholder(R.drawable.sticker_big_placeholder);
        ((RequestBuilder) placeholder.error(R.drawable.sticker_big_placeholder)).into(viewHolder.previewImage);
        // pos is fixed at bind time, so the detail screen receives the index this entry had when
        // it was last bound.
        viewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_sticker_list)) {
                    // With interstitialGap 2, taps seen at counts 0, 2 and 4 go through
                    // loadOrShowAdmInterstial, while other taps open the detail screen directly.
                    // Both ad callbacks open the same screen.
                    if (AdmCommon.getInstance().interstitial_sticker_list_click_count % interstitialGap == 0) {
                        AdmCommon.getInstance().loadOrShowAdmInterstial(activity, new AdsCallBack() {
                            @Override
                            public void onAdsClose() {
                                Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                                detailIntent.putExtra("position", pos);
                                activity.startActivity(detailIntent);
                            }

                            @Override
                            public void onLoading() {
                                Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                                detailIntent.putExtra("position", pos);
                                activity.startActivity(detailIntent);
                            }
                        });
                    } else {
                        Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                        detailIntent.putExtra("position", pos);
                        activity.startActivity(detailIntent);
                    }
                } else {
                    Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                    detailIntent.putExtra("position", pos);
                    activity.startActivity(detailIntent);
                }
                // Counted on every tap after the decision, even when the remote switch is off.
                AdmCommon.getInstance().interstitial_sticker_list_click_count++;
            }
        });

        // Same flow as the preview image listener, counting into the same shared counter, so a tap
        // on either view advances it once.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirebaseData.mFirebaseRemoteConfig.getBoolean(FirebaseData.interstitial_enable_sticker_list)) {
                    if (AdmCommon.getInstance().interstitial_sticker_list_click_count % interstitialGap == 0) {
                        AdmCommon.getInstance().loadOrShowAdmInterstial(activity, new AdsCallBack() {
                            @Override
                            public void onAdsClose() {
                                Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                                detailIntent.putExtra("position", pos);
                                activity.startActivity(detailIntent);
                            }

                            @Override
                            public void onLoading() {
                                Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                                detailIntent.putExtra("position", pos);
                                activity.startActivity(detailIntent);
                            }
                        });
                    } else {
                        Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                        detailIntent.putExtra("position", pos);
                        activity.startActivity(detailIntent);
                    }
                } else {
                    Intent detailIntent = new Intent(activity, StickerDetailActivity.class);
                    detailIntent.putExtra("position", pos);
                    activity.startActivity(detailIntent);
                }
                AdmCommon.getInstance().interstitial_sticker_list_click_count++;
            }
        });
    }

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ImageView previewImage,premiumBadge;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.img_preview);
            premiumBadge=itemView.findViewById(R.id.img_premium);
            cardView=itemView.findViewById(R.id.mView);
        }
    }
}
