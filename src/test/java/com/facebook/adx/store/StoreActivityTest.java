/*
 * Launches StoreActivity through StoreActivity.launch with a titled StoreOptions and checks the
 * StoreView it places as the content's first child: the toolbar title, an empty grid that is
 * hidden, and the empty-text view that is shown. An RxJavaHooks hook hands out
 * Schedulers.immediate for every newThread scheduler and counts how often one is asked for, and
 * that count is taken as the number of list requests. tearDown resets the hooks so later tests get
 * real threads again.
 */
package com.facebook.adx.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The store page asks the store server for its apps; with no server address it shows its empty view. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * Incremented by the scheduler hook; JUnit makes a new test instance for each test, so it
     * starts at zero.
     */
    private int requests;

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void failedListRequestShowsTheEmptyViewWhichAsksAgain() {
        // each request takes a new thread; here it runs at once so that its failure is in hand
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> {
            requests++;
            return Schedulers.immediate();
        });
        // A plain Activity as caller, so the startActivity done by launch is recorded by its
        // shadow.
        Activity caller = Robolectric.setupActivity(Activity.class);
        StoreActivity.launch(caller, new StoreOptions.Builder().setTitle("More apps").setColorPrimaryDark(0xff303f9f)
                .setColorPrimary(0xff3f51b5).setColorAccent(0xff448aff).build());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // Running the main looper delivers results posted back to the main thread before the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The checks rely on child order: index 1 of the StoreView is the grid and index 2 the
        // empty view, so reordering the layout breaks these casts.
        StoreView view = (StoreView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("More apps", view.getToolbar().getText().toString());
        GridView grid = (GridView) view.getChildAt(1);
        TextView empty = (TextView) view.getChildAt(2);
        assertEquals(0, grid.getCount());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Exactly one request is made during setup.
        assertEquals(1, requests);

        // Clicking the empty view makes a second request (count 2); it fails the same way, so the
        // empty view stays visible.
        empty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
