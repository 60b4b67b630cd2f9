package com.seltetra.theme_keyboard;

import android.util.Log;

/**
 * Helpers for loading large data such as the prediction dictionary.
 */
public class LatinIMEUtil {

    /**
     * Lets a load that ran out of memory be retried a few times, collecting garbage and waiting
     * between attempts.
     */
    public static class GCUtils {
        public static final int GC_TRY_COUNT = 2;
        public static final long GC_INTERVAL = 1000;
        private static final GCUtils sInstance = new GCUtils();
        private int mGCTryCount = 0;

        public static GCUtils getInstance() {
            return sInstance;
        }

        public void reset() {
            mGCTryCount = 0;
        }

        /**
         * Collects garbage and waits GC_INTERVAL. Returns true while another attempt may follow,
         * false once GC_TRY_COUNT attempts have been used or the wait was interrupted.
         */
        public boolean tryGCOrWait(Throwable t) {
            if (mGCTryCount == 0) {
                System.gc();
            }
            if (++mGCTryCount > GC_TRY_COUNT) {
                Log.w("msg", "tryGCOrWait: giving up after " + GC_TRY_COUNT + " tries", t);
                return false;
            }
            try {
                Thread.sleep(GC_INTERVAL);
                return true;
            } catch (InterruptedException e) {
                Log.e("msg", "tryGCOrWait: sleep was interrupted.");
                return false;
            }
        }
    }
}
