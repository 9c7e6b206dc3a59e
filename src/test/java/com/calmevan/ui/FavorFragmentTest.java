/*
 * Drives the favourites grid of a logged-in BaseHomeActivity through Robolectric: it reads the
 * grid's cell labels, taps cell 0 to start the add screen and adds the entry at adapter position 3
 * there. It then checks the grid after a pause-to-resume round trip, on fresh home screens, and
 * after the stored APP_VERSION is overwritten. The helpers grid, labels and tap build on each
 * other: grid idles the main looper before looking the view up, labels reads every laid-out cell's
 * title through grid, and tap reads labels before clicking.
 */
package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.useCar.CarLoadingInfoActivity;
import com.calmevan.utils.DataHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 常用 tab's favourites: added through FavorAddActivity, shown and opened from the tab,
 * kept across a new login and dropped when the app's version changes.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorFragmentTest {

    /**
     * Runs once, before the first test builds any activity.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void addedFavouriteShowsOpensSurvivesALoginAndGoesWithANewVersion() {
        // setup() takes the activity through create, start and resume so the fragment's view
        // exists; the controller is kept so the lifecycle can be driven again later.
        ActivityController<BaseHomeActivity> controller = Robolectric.buildActivity(BaseHomeActivity.class,
                TestSupport.logIn("1001", "123456")).setup();
        BaseHomeActivity home = controller.get();
        // tap returns the labels read before its click, so this is the grid before anything was
        // added; the click on cell 0 then starts the add screen.
        assertEquals(Arrays.asList("添加"), tap(home, 0));

        // Builds the add screen from the intent the home screen just started.
        FavorAddActivity add = Robolectric.buildActivity(FavorAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView all = (RecyclerView) add.findViewById(R.id.favor_rv);
        all.scrollToPosition(3);
        // Idling after the scroll lets the RecyclerView lay out position 3, otherwise
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        all.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(add.isFinishing());

        // A full pause-to-resume round trip, as when the user comes back from the add screen, so
        // the grid shows the new entry.
        controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("装车", "添加"), tap(home, 0));
        // getNextStartedActivity takes intents off the queue, and the add screen's intent was
        // already taken, so this is the one started by tapping the favourite.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CarLoadingInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("INTENT_ACTION_LOODING_GOODS_ACTIVITY", opened.getAction());

        // A fresh home screen after another login still lists the favourite.
        assertEquals(Arrays.asList("装车", "添加"), labels(newHome()));
        // Stores an app version other than the running one, so the next home screen drops the
        // favourites.
        DataHelper.setStringSF(RuntimeEnvironment.getApplication(), "APP_VERSION", "0.9");
        assertEquals(Arrays.asList("添加"), labels(newHome()));
    }

    private static BaseHomeActivity newHome() {
        return Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
    }

    /** The labels of the favourites grid after tapping the icon of the cell at the position. */
    private static List<String> tap(BaseHomeActivity home, int position) {
        List<String> labels = labels(home);
        // The click goes to the image view inside the cell, not to the cell itself.
        grid(home).getChildAt(position).findViewById(R.id.dragGridView_image).performClick();
        return labels;
    }

    /**
     * Only child views that are laid out are read, so an entry outside the visible cells would not
     * be listed.
     */
    private static List<String> labels(BaseHomeActivity home) {
        GridView grid = grid(home);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.favor_title)).getText().toString());
        }
        return labels;
    }

    private static GridView grid(BaseHomeActivity home) {
        // Idling first runs posted fragment transactions and adapter updates, so the lookup sees
        // the current grid.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by the tag equal to the faver string resource; its layout reuses
        // the id favor_rv for a GridView.
        return (GridView) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.faver))
                .getView().findViewById(R.id.favor_rv);
    }
}
