// Stand-in for Play Core tasks (com.google.android.play.core.tasks): store services are not reached here.
package com.google.android.play.core.tasks;

/**
 * Told when a {@link Task} completes, successfully or not.
 */
public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
