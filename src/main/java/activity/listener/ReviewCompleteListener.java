/*
 * Handles the result of a review-info request for ThemeKeyboardOpenTestActivity. On success it
 * stores the ReviewInfo on the activity and launches the review flow with it. A failed task, or an
 * exception while launching, leads to no action.
 */
package activity.listener;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.seltetra.theme_keyboard.activity.ThemeKeyboardOpenTestActivity;

public class ReviewCompleteListener implements OnCompleteListener {

    public final ThemeKeyboardOpenTestActivity activity;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            try {
                // The cast is needed because this listener uses the raw Task type.
                activity.reviewInfo = (ReviewInfo) task.getResult();
                activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                    // Completion of the launched flow triggers nothing.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    public ReviewCompleteListener(ThemeKeyboardOpenTestActivity activity) {
        this.activity = activity;
    }
}
