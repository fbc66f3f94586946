package com.ringtonesound.loud.ringtone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mediastore.MediaStoreStub;
import unnamed.RingtonePagerAdapter;
import unnamed.TabIndicatorView;

/** Starts the app as the start command does, and finds the views a person would touch. */
final class AppRun {

    /** Registers the media store stand-in and starts MainActivity; tasks run their background part at once. */
    static MainActivity start() {
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static TabIndicatorView tabStrip(Activity activity) {
        return (TabIndicatorView) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    static ExpandableListView toneList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        View page = ((RingtonePagerAdapter) pager.getAdapter()).getFragmentAt(0).getView();
        return (ExpandableListView) ((ViewGroup) page).getChildAt(0);
    }

    /** Opens the tone's row and returns its child row, the one with the actions. */
    static View openTone(ExpandableListView list, int group) {
        list.setSelectedGroup(group);
        list.expandGroup(group);
        shadowOf(getMainLooper()).idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }
}
