/*
 * Runs the keyboard service end to end as a manual tool: it types a short word sequence through
 * the key listener, prints the editor text and renders the input view to a PNG. It reuses
 * KeyboardServiceTest.start and type, so it follows the same start-up and key-press path as the
 * tests.
 */
package com.seltetra.theme_keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.seltetra.theme_keyboard.service.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start command for the keyboard (not a test; run alone):
 * mvn -q test -Dtest=KeyboardRun -Dsurefire.failIfNoSpecifiedTests=false
 * Starts SimpleIME with an EditText as its editor, types through the keyboard view, prints the
 * editor's text and writes target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class KeyboardRun {

    @Test
    public void run() throws Exception {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        // Starts SimpleIME with this EditText as its editor and its window shown.
        SimpleIME ime = KeyboardServiceTest.start(edit, new EditorInfo());
        for (char c : "hello".toCharArray()) {
            KeyboardServiceTest.type(ime, c);
        }
        KeyboardServiceTest.type(ime, ' ');
        // -1 is Keyboard.KEYCODE_SHIFT, pressed before and after the single 'k'.
        KeyboardServiceTest.type(ime, -1);
        KeyboardServiceTest.type(ime, 'k');
        KeyboardServiceTest.type(ime, -1);
        for (char c : "eys".toCharArray()) {
            KeyboardServiceTest.type(ime, c);
        }
        System.out.println("Editor text: " + edit.getText());

        View view = ime.inputView;
        // Falls back to a width of 1080 pixels when the view has not been laid out yet.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        if (view.getWidth() == 0) {
            // Measures at the chosen width exactly and lets the view choose its height, then lays
            // it out so getHeight() gives the bitmap's height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, width, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the directory the build runs in.
        File png = new File("target/keyboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
            // the stream even if writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Keyboard picture: " + png.getAbsolutePath());
    }
}
