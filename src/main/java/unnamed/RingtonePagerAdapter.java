/*
 * Feeds a one-page ViewPager with a new GenralFragment per created page and records the tag the
 * fragment manager gives each page, so that getFragmentAt can find the live fragment later.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ringtonesound.loud.ringtone.GenralFragment;

import java.util.HashMap;
import java.util.Map;

public class RingtonePagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;

    /**
     * Filled by instantiateItem; getFragmentAt returns null for a position until that page has
     * been instantiated.
     */
    private Map<Integer, String> fragmentTags = new HashMap<>();
    CharSequence[] pageTitles;

    public RingtonePagerAdapter(FragmentManager fm, CharSequence[] pageTitles) {
        super(fm);
        fragmentManager = fm;
        this.pageTitles = pageTitles;
    }

    public Fragment getFragmentAt(int position) {
        String tag = fragmentTags.get(position);
        if (tag != null) {
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int pos) {
        GenralFragment genralFragment = new GenralFragment();
        genralFragment.setPosition(pos);
        return genralFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager on each data change that no page keeps its place, so each one is removed
        // and instantiated again.
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reattach a fragment it already holds rather than call getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            fragmentTags.put(position, fragment.getTag());
        }
        return fragment;
    }

}
