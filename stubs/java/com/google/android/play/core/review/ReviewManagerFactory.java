// Stand-in for Play Core review (com.google.android.play.core.review): no review flow is shown here.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Gives the review manager. No store is reachable from this build, so both of its calls answer
 * with a task that completes unsuccessfully, and no review flow is ever shown.
 */
public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new FailedTask<>();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new FailedTask<>();
            }
        };
    }

    /** A task that has already completed unsuccessfully: listeners are told at once. */
    private static final class FailedTask<T> extends Task<T> {
        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            throw new IllegalStateException("No store service is reachable");
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
