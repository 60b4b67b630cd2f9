package com.seltetra.theme_keyboard.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.SoundAdapter;

import activity.listener.SoundItemClickListener;

/**
 * Key sound picker of the keyboard settings (PreferenceActivity starts it with the extra fromKbd).
 * It lists the sounds with SoundAdapter; a tap (SoundItemClickListener) plays the sound through
 * soundPool and stores its position as "selectedSountID", which the keyboard plays on key press.
 */
public class SoundListActivity extends AppCompatActivity {
    /**
     * Not final: SoundItemClickListener releases it before each preview and loads into a new one.
     */
    public SoundPool soundPool;
    /**
     * Sample id of the last loaded preview, stopped before the next one plays.
     */
    public int soundIndex;
    public SoundAdapter soundAdapter;
    public GridView soundGrid;
    public MaterialRippleLayout backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list);
        soundGrid = findViewById(R.id.activity_sound_list_grid);
        backLayout = findViewById(R.id.activity_sound_list_back);
        // The same pool settings as the DIY sound grid: up to 15 streams on the music stream.
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        // One cell per entry of Utils.soundImageList, whose positions match Utils.soundList.
        soundAdapter = new SoundAdapter(this, Utils.soundImageList);
        soundGrid.setAdapter(soundAdapter);
        soundGrid.setOnItemClickListener(new SoundItemClickListener(this));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
