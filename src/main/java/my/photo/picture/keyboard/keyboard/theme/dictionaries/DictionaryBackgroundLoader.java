/*
 * Loads dictionaries one after another on a single shared background thread and reports start,
 * success or failure to the listener on the main thread. Start is posted to the main handler
 * before the load is queued, and done or failed is posted to the same handler later, so the
 * listener always sees start first.
 */
package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads dictionaries off the main thread and reports each step on the main thread. */
public final class DictionaryBackgroundLoader {

    public interface Listener {
        void onDictionaryLoadingStarted(Dictionary dictionary);

        void onDictionaryLoadingDone(Dictionary dictionary);

        void onDictionaryLoadingFailed(Dictionary dictionary, Throwable exception);
    }

    /**
     * A single thread serves every call, so loads run in the order they were requested and never
     * overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DictionaryBackgroundLoader() {
    }

    public static void loadDictionaryInBackground(final Listener listener, final Dictionary dictionary) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onDictionaryLoadingStarted(dictionary));
        // The load runs off the main thread, and only the listener callbacks come back to it.
        EXECUTOR.execute(() -> {
            try {
                dictionary.loadDictionary();
                main.post(() -> listener.onDictionaryLoadingDone(dictionary));
            } catch (final Throwable e) {
                // Catching Throwable routes any failure of loadDictionary, not only an
                // IOException, to the failure callback.
                main.post(() -> listener.onDictionaryLoadingFailed(dictionary, e));
            }
        });
    }
}
