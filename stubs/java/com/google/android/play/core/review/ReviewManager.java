// Stand-in for Play Core review (com.google.android.play.core.review): no review flow is shown here.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * The store's in-app review: requestReviewFlow asks for a ReviewInfo, launchReviewFlow shows the
 * review with it.
 */
public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
