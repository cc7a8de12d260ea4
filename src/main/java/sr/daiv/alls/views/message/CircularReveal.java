/*
 * Shows or hides a view with a circular reveal animation, and lets one activity open from the
 * position of a tapped view. startRevealActivity launches the next activity without a window
 * animation and passes the source view's bounds as an intent extra. In the new activity,
 * enterFromView reads those bounds and expands the target from their centre. exitFromView
 * collapses the target toward the same point and then finishes the activity. The Builder holds the
 * activity, the duration and a list of extra listeners that are attached to each expand or
 * collapse it starts later.
 */
package sr.daiv.alls.views.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import android.view.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class CircularReveal {

    public static Builder builder(Activity activity) {
        // 500 ms is only the starting value; setDuration can replace it before an animation
        // starts.
        return new Builder(activity).setDuration(500);
    }

    public static class Builder {

        private static final String SOURCE_KEY = CircularReveal.class.getSimpleName() + "_source";
        /**
         * Set as the target's tag once expand finishes and cleared by collapse, so the tag marks a
         * view that is currently revealed.
         */
        private static final String TARGET_KEY = CircularReveal.class.getSimpleName() + "_target";

        private Activity activity;
        private int duration;
        /**
         * Listeners only accumulate; nothing removes them, so each one joins every later animation
         * started by this builder.
         */
        private List<AnimatorListenerAdapter> listeners;

        public Builder(Activity activity) {
            this.activity = activity;
            listeners = new ArrayList<>();
        }

        /**
         * Takes the view's drawing rect and converts it into its direct parent's coordinates; the
         * parent must be a ViewGroup for the cast to hold.
         */
        private Rect getViewBounds(View view) {
            Rect bounds = new Rect();
            view.getDrawingRect(bounds);
            ((ViewGroup) view.getParent()).offsetDescendantRectToMyCoords(view, bounds);
            return bounds;
        }

        /**
         * Radius reaching the view's farthest corner from the reveal point (x, y), given in the
         * view's own coordinates, so the circle covers the whole view. Example: for a 100x60 view
         * and the point (0,0) it is hypot(100,60) ≈ 116.6.
         */
        private float getMaxRadius(View view, int x, int y) {
            return (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y,
                    view.getHeight() - y));
        }

        public Builder addListener(AnimatorListenerAdapter listener) {
            listeners.add(listener);
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public void exitFromId(int targetId) {
            exitFromView(activity.findViewById(targetId));
        }

        public void exitFromView(View target) {
            // The work is posted to the view's message queue so it runs later on the UI thread,
            // once the view has a laid-out size for the radius.
            target.post(new Runnable() {
                @Override
                public void run() {
                    // The bounds come from the extra that startRevealActivity wrote under the same
                    // key.
                    Rect source = activity.getIntent().getParcelableExtra(CircularReveal.class.getSimpleName());
                    // This finish listener goes into the shared list, so it also runs after any
                    // later animation started by this builder.
                    addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            activity.finish();
                            // Passing 0, 0 right after finish suppresses the closing window
                            // animation, so only the collapse is seen.
                            activity.overridePendingTransition(0, 0);
                        }
                    }).collapse(target, source.centerX(), source.centerY());
                }
            });
        }

        public void enterFromId(int targetId) {
            enterFromView(activity.findViewById(targetId));
        }

        public void enterFromView(final View target) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    Rect source = activity.getIntent().getParcelableExtra(CircularReveal.class.getSimpleName());
                    // The reveal starts at the centre of the source view's bounds, used as a point
                    // in the target's coordinates.
                    expand(target, source.centerX(), source.centerY());
                }
            });
        }

        public void expandAt(int targetId, int offsetX, int offsetY) {
            expand(activity.findViewById(targetId), offsetX, offsetY);
        }

        public void expand(final View target, final int offsetX, final int offsetY) {
            // The clip circle grows from radius 0 to getMaxRadius, centred at (offsetX, offsetY)
            // in the target's own coordinates.
            Animator animator = ViewAnimationUtils.createCircularReveal(target, offsetX, offsetY, 0f, getMaxRadius(target, offsetX, offsetY));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    target.setTag(TARGET_KEY);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is made visible only when the animation starts, so the target can
                    // begin invisible and appear as the circle grows.
                    target.setVisibility(View.VISIBLE);
                }
            });

            for (AnimatorListenerAdapter listener : listeners) {
                animator.addListener(listener);
            }
            animator.start();
        }

        public void collapseAt(int targetId, int offsetX, int offsetY) {
            collapse(activity.findViewById(targetId), offsetX, offsetY);
        }

        public void collapse(final View target, int offsetX, int offsetY) {
            // This is the reverse of expand: the circle shrinks from the full radius down to 0.
            Animator animator = ViewAnimationUtils.createCircularReveal(target, offsetX, offsetY, getMaxRadius(target, offsetX, offsetY), 0f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view is hidden at the end so it stays gone once the reveal clip is
                    // released, and its tag is cleared.
                    target.setVisibility(View.INVISIBLE);
                    target.setTag(null);
                }
            });

            for (AnimatorListenerAdapter listener : listeners) {
                animator.addListener(listener);
            }
            animator.start();
        }

        public void startRevealActivity(Intent intent, View animateFrom) {
            // FLAG_ACTIVITY_NO_ANIMATION suppresses the default window transition, so the reveal
            // replaces it. The bounds travel as a Parcelable Rect under the class's simple name.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra(CircularReveal.class.getSimpleName(),
                    getViewBounds(animateFrom)));
        }
    }
}
