/*
 * Handles a tap in the keyboard sound list. For a sound row it stops and releases the previous
 * SoundPool, loads the chosen sample into a new pool and plays it once loaded. In every case it
 * then stores the position as the selected sound, persists it and refreshes the list.
 */
package activity.listener;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.SoundListActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class SoundItemClickListener implements AdapterView.OnItemClickListener {
    public final SoundListActivity soundActivity;

    public SoundItemClickListener(SoundListActivity activity) {
        soundActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int id, long l) {
        // Position 0 plays nothing but is still saved as the selection. From position 1 up, the
        // position indexes Utils.soundList. The released pool plays nothing, so the sample goes
        // into a new one.
        if (id >= 1) {
            soundActivity.soundPool.stop(soundActivity.soundIndex);
            try {
                // Any exception from release is swallowed, so a failure there cannot prevent
                // loading the new sample.
                soundActivity.soundPool.release();
            } catch (Exception exception) {

            }
            soundActivity.soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
            soundActivity.soundIndex = soundActivity.soundPool.load(soundActivity, Utils.soundList[id],
                    1);
            // The stored progress (default 0.66) is divided by 15, so the default plays at about
            // 0.044 of full volume, while a stored 15 gives full volume.
            final float volume = PreferenceManager.getFloatData(soundActivity, "soundProgress", 0.66F) / 15.0F;
            soundActivity.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    // Playback waits for this callback because a sample cannot play until it has
                    // loaded.
                    soundActivity.soundPool.play(soundActivity.soundIndex, volume, volume, 1, 0, 1f);
                }
            });
        }
        Utils.selectedSountID = id;
        Log.w("msg", "Utils.selectedSountID==" + Utils.selectedSountID);
        PreferenceManager.saveData(soundActivity, "selectedSountID", id);
        soundActivity.soundAdapter.notifyDataSetChanged();
    }
}
