/*
 * Drives the app's custom controls with clicks and touches and records every listener callback in
 * one list per test. JUnit creates a new instance for each test, so the list starts empty each
 * time. The first test expects programmatic setters (setChecked, reset, setCurrentIndex) to change
 * state without any callback. The slider test expects a report only when a touch moves the index
 * to another dot. The last test checks how TimelineView picks a row's line type from its position
 * and the row count.
 */
package sr.daiv.alls.views;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sr.daiv.alls.views.animatedswitch.MaterialAnimatedSwitch;
import sr.daiv.alls.views.likeanimation.LikeButtonView;
import sr.daiv.alls.views.slider.RangeSliderView;
import sr.daiv.alls.views.timeline.TimelineView;

import static org.junit.Assert.assertEquals;

/**
 * Clicks and touches on the app's own controls: what each reports to its listener, and that the
 * programmatic setters the screens call report nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewInputTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> reported = new ArrayList<>();

    @Test
    public void settersChangeTheStateSilently() {
        SmoothCheckBox checkBox = new SmoothCheckBox(context);
        checkBox.setOnCheckedChangeListener((box, isChecked) -> reported.add("box " + isChecked));
        checkBox.setChecked(true);
        // The silent setChecked(true) makes this click uncheck the box, so the only entry is "box
        // false".
        checkBox.performClick();

        MaterialAnimatedSwitch playSwitch = new MaterialAnimatedSwitch(context);
        playSwitch.setOnCheckedChangeListener(isChecked -> reported.add("switch " + isChecked));
        playSwitch.performClick();
        // reset returns the switch to unchecked without a report, which is why the next click
        // reports true a second time.
        playSwitch.reset();
        playSwitch.performClick();

        LikeButtonView like = new LikeButtonView(context);
        like.setLikedListener(liked -> reported.add("like " + liked));
        like.setChecked(true);
        // As with the box, the click after the silent setChecked(true) reports false.
        like.performClick();

        assertEquals(Arrays.asList("box false", "switch true", "switch true", "like false"), reported);
    }

    @Test
    public void sliderReportsNearestDotWhenTheIndexChanges() {
        RangeSliderView slider = new RangeSliderView(context);
        slider.setRangeCount(5);
        slider.setOnSlideListener(reported::add);
        // A 1000 px width spreads the five dots across the touch range.
        slider.layout(0, 0, 1000, 40);

        // 740 lands nearest dot 3 (reported). The move to 990 gives dot 4 (reported). The up at
        // 980 stays on dot 4, so nothing is added.
        touch(slider, MotionEvent.ACTION_DOWN, 740);
        touch(slider, MotionEvent.ACTION_MOVE, 990);
        touch(slider, MotionEvent.ACTION_UP, 980);
        // The pager calls setCurrentIndex on every page change; it must not report back.
        slider.setCurrentIndex(1);
        // 260 is nearest dot 1, already current after the silent setter, so nothing is reported;
        // the move to 0 then reports 0.
        touch(slider, MotionEvent.ACTION_DOWN, 260);
        touch(slider, MotionEvent.ACTION_MOVE, 0);

        assertEquals(Arrays.<Object>asList(3, 4, 0), reported);
    }

    @Test
    public void lineTypeTellsOnlyFirstMiddleAndLastRows() {
        assertEquals(TimelineView.LINE_ONLY, TimelineView.getLineType(0, 1));
        assertEquals(TimelineView.LINE_FIRST, TimelineView.getLineType(0, 3));
        assertEquals(TimelineView.LINE_MIDDLE, TimelineView.getLineType(1, 3));
        assertEquals(TimelineView.LINE_LAST, TimelineView.getLineType(2, 3));
        // With two rows, row 1 is the last row, and "last" takes precedence over "middle".
        assertEquals(TimelineView.LINE_LAST, TimelineView.getLineType(1, 2));
    }

    private static void touch(RangeSliderView view, int action, float x) {
        // y=20 is the vertical middle of the 40 px high slider.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
