/*
 * Inflates each layout file of the app under the AppTheme style and collects every failure, so the
 * single assertion at the end names all broken layouts with their exceptions.
 */
package com.seltetra.theme_keyboard;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.seltetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme wrapper matters because layouts that use theme attributes cannot inflate
        // against the bare application context.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The folder is read relative to the working directory, so the test must run from the
        // module root. A missing or empty folder fails at once.
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue(files != null && files.length > 0);
        List<String> failed = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            // A file with no matching layout resource (id 0) fails immediately, with its name as
            // the message.
            assertNotEquals(name, 0, id);
            try {
                // With attachToRoot false, the new FrameLayout only supplies layout params.
                inflater.inflate(id, new FrameLayout(app), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
