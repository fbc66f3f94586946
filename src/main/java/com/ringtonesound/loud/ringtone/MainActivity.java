/*
 * Starts the app: fills the song catalogue on first run, then attaches a RingtonePagerAdapter
 * titled from page_titles to the ViewPager and hands the pager to SlidingTabLayout. It also takes
 * the contact picker's result and writes the tone URI kept in AppConfig as the picked contact's
 * custom ringtone.
 */
package com.ringtonesound.loud.ringtone;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import unnamed.AppConfig;
import unnamed.RingtonePagerAdapter;
import unnamed.SongStore;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // insertDefaultRingtones adds 110 rows at every call, so only the first start fills the catalogue
        SongStore songStore = new SongStore(this);
        if (songStore.getSongNamesByCategory("1").isEmpty()) {
            songStore.insertDefaultRingtones();
        }

        ViewPager pager = findViewById(R.id.pager);
        // The adapter must be set before setViewPager, which reads its page count and titles at
        // that moment.
        pager.setAdapter(new RingtonePagerAdapter(getSupportFragmentManager(),
                getResources().getTextArray(R.array.page_titles)));
        ((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(pager);
    }

    /**
     * Request code 1 is the contact picker that DownloadRingtoneTask starts for type 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every contact untouched. On OK, data carries the picked
        // contact's URI, and that is the row updated.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, AppConfig.pendingRingtoneUri);
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}
