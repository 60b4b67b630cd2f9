/*
 * Renders libGDX particle effects as tap feedback for the keyboard, drawing them with a sprite
 * batch and an orthographic camera. `create` builds the batch and camera and calls `loadEffects`,
 * which reads an effect path from preferences and turns each `.p` file, or each folder of them,
 * into a group of pools. Each `touch` call takes the next group in turn, obtains one effect from
 * each of its pools and places it by `direction`. `render` then draws the active effects, lets
 * them finish and returns them to their pools. `dispose` resets this shared state so effects can
 * be reloaded.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.seltetra.theme_keyboard.Model.MotionXY;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TapEffectController implements ApplicationListener {
    public OrthographicCamera camera;
    public String density = "xhdpi";
    public Context context;
    /**
     * Each inner list is one touch group: a single `.p` file gives a group of one pool, and a
     * folder gives one pool per `.p` file inside it.
     */
    public List<List<ParticleEffectPool>> effectPools = new ArrayList();
    /**
     * The loaded originals that the pools copy from, kept so `dispose` can release them.
     */
    private final List<ParticleEffect> templateEffects = new ArrayList<>();
    public Array<ParticleEffectPool.PooledEffect> activeEffects = new Array();
    /**
     * Spawn time of each active effect, written by `touch` and read by `render` to end effects 200
     * ms after they start.
     */
    public ConcurrentHashMap<ParticleEffectPool.PooledEffect, Long> effectStartTimes = new ConcurrentHashMap();
    /**
     * Set while `render` draws effects and cleared once none remain.
     */
    public boolean drawing;
    public SpriteBatch spriteBatch;
    /**
     * Index of the group used by the last touch, advanced before each use.
     */
    public int touchIndex = 0;
    public boolean useTemp;

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public TapEffectController(Context context, boolean useTemp, String density) {
        this.context = context;
        this.useTemp = useTemp;
        this.density = density;
    }

    public enum EffectDirection {
        FLOAT,
        TOP,
        BOTTOM
    }

    /**
     * One direction shared by all groups, taken from the file name of the last `.p` file loaded.
     */
    public EffectDirection direction = EffectDirection.FLOAT;

    @Override
    public void create() {
        this.spriteBatch = new SpriteBatch();
        this.camera = new OrthographicCamera();
        // Passing false gives a y-up camera sized to the surface, so (0, 0) is the bottom-left
        // corner.
        this.camera.setToOrtho(false, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
        loadEffects(this.context, this.useTemp);
    }

    @Override
    public void dispose() {
        // Frees the running effects before the lists that refer to them are cleared.
        Iterator it = this.activeEffects.iterator();
        while (it.hasNext()) {
            ((ParticleEffectPool.PooledEffect) it.next()).free();
        }
        for (List<ParticleEffectPool> effectPoolList : this.effectPools) {
            for (ParticleEffectPool effectPool : effectPoolList) {
                ((ParticleEffectPool.PooledEffect) effectPool.obtain()).free();
            }
        }
        for (ParticleEffect templateEffect : this.templateEffects) {
            templateEffect.dispose();
        }
        this.templateEffects.clear();
        // Resets the rotation so the next load starts its cycle afresh.
        this.touchIndex = 0;
        this.effectPools.clear();
        this.activeEffects.clear();
        this.effectStartTimes.clear();
    }

    /**
     * `dispose` leaves the sprite batch alone, so it is released here, and any error during
     * teardown is swallowed.
     */
    public void releaseResources() {
        try {
            dispose();
            SpriteBatch batch = this.spriteBatch;
            if (batch != null) {
                batch.dispose();
            }
        } catch (Exception e) {
        }
    }

    public boolean loadEffects(Context context, boolean useTemp) {
        // Clears the earlier pools first, so a reload replaces the effects instead of adding to
        // them.
        dispose();
        String touch_effect_path;
        if (useTemp) {
            try {
                // The temporary keys are read when `useTemp` is set. If reading throws, the method
                // returns with no effects loaded.
                touch_effect_path = PreferenceManager.getStringData(this.context, "effect_path_tmp", "");
            } catch (Throwable th) {
                return true;
            }
        } else {
            touch_effect_path = PreferenceManager.getStringData(this.context, "effect_path", "");
        }
        Log.w("msg", "touch_effect_path==" + touch_effect_path);
        // With no path set, the bundled default effect is loaded only when the matching on flag is
        // true. Otherwise `effectPools` stays empty and `touch` does nothing.
        if (touch_effect_path.equals("")) {
            if ((useTemp ? PreferenceManager.getBooleanData(this.context, "effect_on_tmp", false) : PreferenceManager.getBooleanData(this.context, "effect_on", false))) {
                List<ParticleEffectPool> effects = new ArrayList<>();
                ParticleEffect effect = new ParticleEffect();
                this.templateEffects.add(effect);
                effect.load(Gdx.files.internal("defaultEffect/" + this.density + "/bathroom_1.p"), Gdx.files.internal("defaultEffect/" + this.density));
                effects.add(new ParticleEffectPool(effect, 4, 6));
                this.effectPools.add(effects);
                this.direction = EffectDirection.FLOAT;
            }
        } else {
            // `listFiles` gives null when the path is not a readable directory, and the empty
            // array then makes the loop load nothing.
            File[] effectFiles = new File(touch_effect_path).listFiles();
            for (File file : effectFiles != null ? effectFiles : new File[0]) {
                if (file.getName().endsWith(".p")) {
                    List<ParticleEffectPool> fileEffects = new ArrayList<>();
                    ParticleEffect fileEffect = new ParticleEffect();
                    this.templateEffects.add(fileEffect);
                    try {
                        // Strips the storage root so the path is relative to the root that
                        // `Gdx.files.external` resolves against. The images are looked up in the
                        // file's own folder.
                        fileEffect.load(Gdx.files.external(file.getAbsolutePath().replace("/storage/emulated/0/", "")), Gdx.files.external(new File(file.getAbsolutePath().replace("/storage/emulated/0/", "")).getParent()));
                    } catch (Exception firstError) {
                        try {
                            // Retries with the other common storage root. If this load also
                            // throws, the error is logged.
                            fileEffect.load(Gdx.files.external(file.getAbsolutePath().replace("/mnt/sdcard/", "")), Gdx.files.external(new File(file.getAbsolutePath().replace("/mnt/sdcard/", "")).getParent()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each pool starts with room for 4 effects and keeps at most 6 freed ones.
                    fileEffects.add(new ParticleEffectPool(fileEffect, 4, 6));
                    this.effectPools.add(fileEffects);
                    // Later files overwrite this, so the last `.p` file in listing order decides
                    // the direction for every group.
                    if (TextUtils.equals("snow.p", file.getName())) {
                        this.direction = EffectDirection.TOP;
                    } else if (TextUtils.equals("bubble.p", file.getName())) {
                        this.direction = EffectDirection.BOTTOM;
                    } else {
                        this.direction = EffectDirection.FLOAT;
                    }
                } else if (file.isDirectory()) {
                    List<ParticleEffectPool> folderEffects = new ArrayList<>();
                    for (File childFile : file.listFiles()) {
                        if (childFile.getName().endsWith(".p")) {
                            ParticleEffect childEffect = new ParticleEffect();
                            this.templateEffects.add(childEffect);
                            childEffect.load(Gdx.files.absolute(childFile.getAbsolutePath()), Gdx.files.absolute(file.getAbsolutePath()));
                            folderEffects.add(new ParticleEffectPool(childEffect, 4, 6));
                            if (TextUtils.equals("snow.p", childFile.getName())) {
                                this.direction = EffectDirection.TOP;
                            } else if (TextUtils.equals("bubble.p", childFile.getName())) {
                                this.direction = EffectDirection.BOTTOM;
                            } else {
                                this.direction = EffectDirection.FLOAT;
                            }
                        }
                    }
                    this.effectPools.add(folderEffects);
                }
            }
        }
        return true;
    }

    public void refreshEffect() {
        loadEffects(this.context, this.useTemp);
    }

    @Override
    public void render() {
        if (Gdx.app != null && Gdx.graphics != null) {
            Gdx.gl.glClear(16384);// GL_COLOR_BUFFER_BIT
            this.camera.update();
            this.spriteBatch.setProjectionMatrix(this.camera.combined);
            float delta = Gdx.graphics.getDeltaTime();
            this.spriteBatch.begin();
            // Walking from the end keeps `removeIndex(i)` from skipping the element that shifts
            // into the removed slot.
            for (int i = this.activeEffects.size - 1; i >= 0; i--) {
                try {
                    this.drawing = true;
                    ParticleEffectPool.PooledEffect effect = (ParticleEffectPool.PooledEffect) this.activeEffects.get(i);
                    effect.draw(this.spriteBatch, delta);
                    Long startTime = this.effectStartTimes.get(effect);
                    // After 200 ms the effect stops starting new cycles. Its start time is
                    // dropped, so this runs once per effect.
                    if (startTime != null && System.currentTimeMillis() - startTime > 200) {
                        effect.allowCompletion();
                        this.effectStartTimes.remove(effect);
                    }
                    // A finished effect goes back to its pool for later reuse.
                    if (effect.isComplete()) {
                        effect.free();
                        this.activeEffects.removeIndex(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.spriteBatch.end();
            // Blending is set after the batch ends, so it takes effect from the next frame.
            Gdx.gl.glEnable(3042);// GL_BLEND
            Gdx.gl.glBlendFunc(770, 771);// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            if (this.activeEffects.size == 0 && this.drawing) {
                this.drawing = false;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        if (this.camera != null && Gdx.graphics != null) {
            this.camera.setToOrtho(false, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
        }
    }

    public void touch(MotionXY motionXY, boolean isMotion) {
        // New spawns are accepted while 6 or fewer effects are active. One touch on a folder group
        // adds one effect per pool, so the count can go past 7.
        if (this.activeEffects.size <= 6 && this.effectPools.size() != 0) {
            try {
                // The index is advanced before use. With 3 groups and `touchIndex` at 0, touches
                // use groups 1, 2, 0, 1 in turn.
                this.touchIndex = (this.touchIndex + 1) % this.effectPools.size();
                Iterator it = ((List) this.effectPools.get(this.touchIndex)).iterator();
                while (it.hasNext()) {
                    ParticleEffectPool.PooledEffect effect = (ParticleEffectPool.PooledEffect) ((ParticleEffectPool) it.next()).obtain();
                    switch (this.direction) {
                        case TOP:
                            // TOP effects start at the top-left corner and BOTTOM effects at the
                            // bottom-left, whatever the touch point.
                            effect.setPosition(0.0f, Gdx.graphics.getHeight());
                            break;
                        case BOTTOM:
                            effect.setPosition(0.0f, 0.0f);
                            break;
                        default:
                            // Plain touches come in y-down coordinates, so y is flipped for the
                            // y-up camera. With a height of 800, a tap at y=100 is drawn at 700.
                            // Motion points are used as given.
                            if (!isMotion) {
                                effect.setPosition(motionXY.getX(), ((float) Gdx.graphics.getHeight()) - motionXY.getY());
                                break;
                            } else {
                                effect.setPosition(motionXY.getX(), motionXY.getY());
                                break;
                            }
                    }
                    this.activeEffects.add(effect);
                    // Completion is allowed at once, so continuous emitters finish their current
                    // cycle. The start time recorded next is used by `render` as a second cutoff.
                    effect.allowCompletion();
                    this.effectStartTimes.put(effect, System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
