package sr.daiv.alls.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimationHelper {

    /**
     * Turns the view about its vertical axis from fromDegrees to toDegrees over duration ms. The
     * camera is moved back so the turning view is not cut off by its perspective.
     */
    public static void flip(Context context, View view, float fromDegrees, float toDegrees, int duration) {
        view.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", fromDegrees, toDegrees);
        animator.setDuration(duration);
        animator.start();
    }
}
