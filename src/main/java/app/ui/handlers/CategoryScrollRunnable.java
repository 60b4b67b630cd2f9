package app.ui.handlers;

import android.view.View;

import com.seltetra.theme_keyboard.Fragment.CategoryThemeFragment;

/**
 * Scrolls the fragment's scroll view to its very top; FOCUS_UP jumps to the start rather than moving
 * one page.
 */
public class CategoryScrollRunnable implements Runnable {
    public final CategoryThemeFragment fragment;

    public CategoryScrollRunnable(CategoryThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_UP);
    }
}
