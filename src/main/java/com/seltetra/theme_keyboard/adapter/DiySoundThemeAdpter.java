/*
 * Binds the DIY sound setting rows. Each row's slider spans the device's music-stream volume
 * range, starts from the stored soundProgress and shows its value as a percent. For a row whose
 * referenced item's from tag contains key_volume, slider moves update the static currentVolume and
 * Utils.VolumeProgress, with a floor of 1. getView saves nothing to preferences; SetPrefData
 * stores Utils.progress and the given level when it is called.
 */
package com.seltetra.theme_keyboard.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgClass;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;

import java.util.ArrayList;

public class DiySoundThemeAdpter extends BaseAdapter {

    public final LayoutInflater inflater;
    public Context context;
    public ArrayList<CustomBgClass> items;
    /**
     * It is static, so GetProgress can read the last value without an adapter reference; every
     * getView call overwrites it with the stored value.
     */
    public static float currentVolume;

    public DiySoundThemeAdpter(Context context, ArrayList<CustomBgClass> model) {
        this.context = context;
        this.items = model;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static float GetProgress() {

        return currentVolume;
    }

    /**
     * Saves Utils.progress under soundProgress, the key that getView reads back as the starting
     * slider position, and stores soundLevel as given.
     */
    public void SetPrefData(float soundLevel) {
        PreferenceManager.saveData(context, "soundProgress", Utils.progress);
        PreferenceManager.saveData(context, "soundLevel", soundLevel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diy_sound_raw_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AudioManager vm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The slider maximum is the music stream's maximum volume, so every percent shown below is
        // relative to it.
        int maxVolume = vm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        holder.seekBar.setMax(maxVolume);
        float savedminProgress = PreferenceManager.getFloatData(context, "soundProgress", 10f);
        // The cast binds before the multiply, and the percent uses the slider maximum. For
        // example, 10f with a maximum of 15 gives 10*100/15 = 66%.
        int[] soundProgress = new int[]{(int) savedminProgress * 100 / maxVolume};
        // Each bind resets both shared volume values to the stored progress, so a slider change
        // that SetPrefData has not saved is replaced.
        currentVolume = savedminProgress;
        Utils.VolumeProgress = savedminProgress;
        holder.seekBar.setProgress((int) savedminProgress);
        holder.soundText.setText(soundProgress[0] + "%");

        // The row type is looked up through the item's own position field. Rows without key_volume
        // still show the stored value but get no new listener.
        if (items.get(items.get(position).getPosition()).getFrom().contains("key_volume")) {
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // For example, progress 7 of a maximum of 15 shows 700 / 15 = 46%.
                    soundProgress[0] = progress * 100 / seekBar.getMax();
                    holder.soundText.setText(soundProgress[0] + "%");

                    // Progress 0 maps to 1.0f, so the volume values set here never drop to zero,
                    // even though the text shows 0%.
                    if (progress < 1) {
                        currentVolume = 1.0f;
                    } else {
                        currentVolume = (float) progress;
                    }

                    if (progress < 1) {
                        Utils.VolumeProgress = 1.0f;

                    } else {
                        Utils.VolumeProgress = (float) progress;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        return convertView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SeekBar seekBar;
        public CustomTextViewSubTitle soundText;

        public ViewHolder(View itemView) {
            super(itemView);

            seekBar = itemView.findViewById(R.id.seekbarsound);
            soundText = itemView.findViewById(R.id.sound_txt);


        }
    }


}
