// Stand-in for Play Core review (com.google.android.play.core.review): no review flow is shown here.
package com.google.android.play.core.review;

/**
 * A ticket for one in-app review flow, as handed out by the store. No store is reached in this
 * build, so none is ever handed out.
 */
public abstract class ReviewInfo {
}
