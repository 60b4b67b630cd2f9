/*
 * Permission callback for a sound picked in the DIY sound grid at a given position. For positions
 * 1 and up, doNext replaces the adapter's SoundPool, loads that entry of Utils.soundList and plays
 * it at the user's volume. For every position it then saves sound_pos, has DiyActivity load the
 * sound, refreshes the grid and shows the preview.
 */
package app.sound;

import android.media.SoundPool;
import android.os.Handler;

import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.SoundListDIYAdpterGrid;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class DiySoundSelector implements PermissionManager.callBack {
    public final int position;

    public final SoundListDIYAdpterGrid adapter;

    public DiySoundSelector(SoundListDIYAdpterGrid adapter, int i2) {
        this.adapter = adapter;
        this.position = i2;
    }

    @Override // com.seltetra.theme_keyboard.permission.PermissionManager.callBack
    public void doNext() {
        // Position 0 plays no sound. Only positions 1 and up stop the current stream, release the
        // pool and load the chosen sample into a new pool, as a released pool plays nothing.
        if (this.position >= 1) {
            this.adapter.soundPool.stop(this.adapter.clickAdGap);
            try {
                this.adapter.soundPool.release();
            } catch (Exception ignored) {
            }
            // The new pool allows up to 15 simultaneous streams. It is stored on the adapter
            // before loading, so the load and play steps below both use it.
            this.adapter.soundPool = new SoundPool(15, 3, 0);
            final Runnable loadTask = new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    SoundListDIYAdpterGrid adapter = DiySoundSelector.this.adapter;
                    // load returns a sample ID, which is stored in clickAdGap and later passed to
                    // play.
                    adapter.clickAdGap = adapter.soundPool.load(adapter.activity, Utils.soundList[position], 1);
                    // Play the selected sound shortly after it has finished loading
                    adapter.soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                        // VolumeProgress is divided by 15: a value of 6 gives 0.4 on both
                        // channels, and 15 gives full volume.
                        float volume = Utils.VolumeProgress / 15.0f;
                        new Handler().postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                SoundListDIYAdpterGrid grid = DiySoundSelector.this.adapter;
                                grid.soundPool.play(grid.clickAdGap, volume, volume, 1, 0, 1.0f);
                            }
                        }, 350);
                    });
                }
            };
            // Runs directly on the calling thread rather than being posted, so loading starts
            // before the preference and UI updates below.
            loadTask.run();
        }
        // Runs for every position, including 0. The calls that follow cast the adapter's activity
        // to DiyActivity, so the grid must be hosted by one.
        PreferenceManager.saveData(this.adapter.activity, "sound_pos", this.position);
        ((DiyActivity) this.adapter.activity).loadSound(this.adapter.activity, this.position);
        this.adapter.notifyDataSetChanged();
        ((DiyActivity) this.adapter.activity).showPreview();
    }

    /**
     * A denied permission does nothing: no sound plays, and no preference or grid update is made.
     */
    @Override // com.seltetra.theme_keyboard.permission.PermissionManager.callBack
    public void noPermission(boolean z) {
    }
}
