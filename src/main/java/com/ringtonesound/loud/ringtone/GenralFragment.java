/*
 * Lists the tones of one category in an expandable list: each group row shows a tone's name, and
 * each child row inflates four buttons. onCreateView reads position, asks SongStore once for that
 * category's tones and hands them to TonesAdapter, so setPosition has to be called before the view
 * is made. A click on any button starts a DownloadRingtoneTask with the tone's file name, its
 * display name, no source URL and a type code.
 */
package com.ringtonesound.loud.ringtone;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.DownloadRingtoneTask;
import unnamed.RingtoneItem;
import unnamed.SongStore;

/**
 * The tones of one category, page 0 showing category "1". A tone's child row holds its actions.
 */
public class GenralFragment extends Fragment {
    /**
     * Zero-based page index; onCreateView adds one and turns it into the category key, so 2
     * selects category "3".
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView list = new ExpandableListView(getActivity());
        list.setAdapter(new TonesAdapter(new SongStore(getActivity())
                .getRingtonesByCategory(String.valueOf(position + 1))));
        return list;
    }

    /**
     * Group positions index tones, and child positions index that tone's childItems. Ids are just
     * those positions, which matches hasStableIds returning false.
     */
    private class TonesAdapter extends BaseExpandableListAdapter {
        private final ArrayList<RingtoneItem> tones;

        TonesAdapter(ArrayList<RingtoneItem> tones) {
            this.tones = tones;
        }

        @Override
        public int getGroupCount() {
            return tones.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each tone handed in needs a non-null childItems list. CatalogueTest shows SongStore
            // giving each tone exactly one child, the row with the buttons.
            return tones.get(groupPosition).childItems.size();
        }

        @Override
        public RingtoneItem getGroup(int groupPosition) {
            return tones.get(groupPosition);
        }

        @Override
        public RingtoneItem getChild(int groupPosition, int childPosition) {
            return tones.get(groupPosition).childItems.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The built-in layout's root is a TextView, which is why the row is cast below. A
                // recycled row from the list is reused instead of being inflated again.
                convertView = LayoutInflater.from(getActivity())
                        .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView).setText(getGroup(groupPosition).name);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not consulted, so the four
            // listeners are always bound to the tone at this position.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.tone_actions, parent, false);
            RingtoneItem tone = getChild(groupPosition, childPosition);
            bind(row, R.id.set_ringtone, tone, RingtoneManager.TYPE_RINGTONE);
            bind(row, R.id.set_notification, tone, RingtoneManager.TYPE_NOTIFICATION);
            bind(row, R.id.set_alarm, tone, RingtoneManager.TYPE_ALARM);
            // 100 makes DownloadRingtoneTask open the contact picker
            bind(row, R.id.set_contact, tone, 100);
            return row;
        }

        /**
         * tone and type are final so that the anonymous listener can capture them. ToneActionsTest
         * shows that with a null source URL the task copies the bundled raw sound rather than
         * fetching one.
         */
        private void bind(View row, int buttonId, final RingtoneItem tone, final int type) {
            row.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DownloadRingtoneTask(tone.fileName, tone.name, null, type, getActivity()).execute();
                }
            });
        }
    }
}
