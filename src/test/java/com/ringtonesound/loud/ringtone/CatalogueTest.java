/*
 * Checks the catalogue end to end: a first start shows one "All" tab whose list holds 110 tones
 * named "Ringtone 1" to "Ringtone 110", and a second start still lists 110. It also calls
 * SongStore directly, checking how a song row becomes a tone with one child row and that an empty
 * category yields empty lists. Last, it checks that RingtonePagerAdapter returns a page only after
 * its pager has built it.
 */
package com.ringtonesound.loud.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.RingtoneItem;
import unnamed.RingtonePagerAdapter;
import unnamed.SongItem;
import unnamed.SongStore;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void firstStartFillsTheCatalogueOnceAndListsTheTones() {
        MainActivity activity = AppRun.start();
        assertEquals(1, AppRun.tabStrip(activity).getChildCount());
        assertEquals("All", ((TextView) AppRun.tabStrip(activity).getChildAt(0)).getText().toString());
        ExpandableListAdapter tones = AppRun.toneList(activity).getExpandableListAdapter();
        assertEquals(110, tones.getGroupCount());
        for (int i = 0; i < 110; i++) {
            assertEquals("Ringtone " + (i + 1), ((RingtoneItem) tones.getGroup(i)).name);
        }

        // The second start reads the database the first one filled, so 110 rather than 220 shows
        // that the first-start guard in MainActivity held.
        assertEquals(110, AppRun.toneList(AppRun.start()).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void catalogueGivesEachToneOneChildAndNothingForAnEmptyCategory() {
        SongStore store = new SongStore(RuntimeEnvironment.getApplication());
        // The name "beep" becomes the file name "beep.mp3", and showName "Beep" is what both lists
        // report.
        store.insertSong(new SongItem("beep", "2", "0", "Beep"));

        assertEquals(Collections.singletonList("Beep"), store.getSongNamesByCategory("2"));
        ArrayList<RingtoneItem> tones = store.getRingtonesByCategory("2");
        assertEquals(1, tones.size());
        assertEquals("Beep", tones.get(0).name);
        assertEquals("beep.mp3", tones.get(0).fileName);
        assertEquals(1, tones.get(0).childItems.size());
        assertEquals("Beep", tones.get(0).childItems.get(0).name);
        assertEquals("beep.mp3", tones.get(0).childItems.get(0).fileName);

        assertTrue(store.getRingtonesByCategory("3").isEmpty());
        assertTrue(store.getSongNamesByCategory("3").isEmpty());
    }

    @Test
    public void pagerAdapterFindsThePageOnlyOnceThePagerMadeIt() {
        MainActivity activity = AppRun.start();
        // A new adapter that was never given to a pager has built no fragments, so asking it for
        // page 0 gives null.
        assertNull(new RingtonePagerAdapter(activity.getSupportFragmentManager(),
                new CharSequence[]{"All"}).getFragmentAt(0));

        ViewPager pager = activity.findViewById(R.id.pager);
        Fragment page = ((RingtonePagerAdapter) pager.getAdapter()).getFragmentAt(0);
        assertTrue(page instanceof GenralFragment);
        // The list sits directly inside the fragment's own view.
        assertSame(page.getView(), AppRun.toneList(activity).getParent());
    }
}
