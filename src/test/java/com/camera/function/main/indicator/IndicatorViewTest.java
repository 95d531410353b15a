/*
 * Swipes the mode indicator page by page and records, in one list and in order, the page events
 * from IndicatorView and the end-of-scroll events from the IndicatorScroller that holds it. The
 * end event only arrives because the view is added to the scroller before the listeners are set.
 * The current page is read from IndicatorMode's static index, which the view updates as it moves.
 */
package com.camera.function.main.indicator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {

    @Test
    public void swipesMoveThroughTheModePagesAndStopAtTheEnds() {
        final List<String> events = new ArrayList<>();
        IndicatorScroller scroller = new IndicatorScroller(RuntimeEnvironment.getApplication());
        IndicatorView view = new IndicatorView(RuntimeEnvironment.getApplication());
        scroller.addView(view);
        scroller.setOnScrollEndListener(new IndicatorScroller.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                events.add("end");
            }
        });
        view.setOnIndicatorPageListener(new IndicatorView.OnIndicatorPageListener() {
            @Override
            public void onIndicatorPageChanged(int index) {
                events.add("changed " + index);
            }

            @Override
            public void onIndicatorPageSettled(int index) {
                events.add("settled " + index);
            }
        });
        // From the first page, a move back produces no event at all.
        view.scrollToPrevious(false);
        view.scrollToNext(false);
        view.scrollToNext(false);
        // Already on the last page, so this move also produces nothing, and the index stays at 2.
        view.scrollToNext(false);
        assertEquals(2, IndicatorMode.getCurrentIndex());
        // Each real move reports changed, then settled, then the scroller's end, for a total of
        // two moves.
        assertEquals(Arrays.asList("changed 1", "settled 1", "end", "changed 2", "settled 2", "end"), events);
    }
}
