/*
 * Checks the pixels that TabIndicatorView paints and how SlidingTabLayout ties it to a pager. Each
 * test draws the strip into a bitmap and probes single pixels. They cover the default indicator
 * and border on the real app screen, the indicator's position and colour blend while it slides,
 * and the divider between titles. They also cover a custom colorizer giving way once colours are
 * set, and a tap and a drag on a two-page pager.
 */
package com.ringtonesound.loud.ringtone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.TabIndicatorView;

/** Reads the pixels the strip paints; the screen is mdpi, so 1dp is 1px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabStripTest {
    /**
     * HOLO_BLUE is the indicator colour expected when none has been set. BORDER is the translucent
     * black bottom border and DIVIDER the default divider, also translucent black.
     */
    private static final int HOLO_BLUE = 0xff33b5e5;
    private static final int BORDER = 0x26000000;
    private static final int DIVIDER = 0x20000000;
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;
    private MainActivity activity;

    @Before
    public void start() {
        activity = AppRun.start();
    }

    /**
     * The view must be laid out with a nonzero size, or createBitmap throws.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A 1px divider on a title's edge is anti-aliased over two pixel columns: its colour, half its alpha. */
    private static void assertDivider(int color, int pixel) {
        // RGB must match exactly, while alpha may differ from half the colour's alpha by up to 2.
        // DIVIDER's alpha 0x20 (32) accepts 14 to 18, and an alpha of 255 accepts 125 to 129.
        assertEquals(color & 0xffffff, pixel & 0xffffff);
        assertEquals(Color.alpha(color) / 2, Color.alpha(pixel), 2);
    }

    /** A strip of two 100px titles, 48px high. */
    private TabIndicatorView twoTitles() {
        TabIndicatorView strip = new TabIndicatorView(activity);
        strip.addView(new View(activity), new LinearLayout.LayoutParams(100, 48));
        strip.addView(new View(activity), new LinearLayout.LayoutParams(100, 48));
        // Exact measure specs pin the strip at 200x48, so the titles sit at x 0 to 99 and x 100 to
        // 199.
        strip.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 200, 48);
        return strip;
    }

    @Test
    public void appScreenShowsTheIndicatorUnderTheTitleAndTheBorder() {
        TabIndicatorView strip = AppRun.tabStrip(activity);
        View title = strip.getChildAt(0);
        Bitmap pixels = draw(strip);
        // Middle column of the first title, where the indicator is drawn.
        int x = (title.getLeft() + title.getRight()) / 2;
        int bottom = pixels.getHeight() - 1;

        // Rows bottom-7 and bottom-2 lie inside the indicator, and bottom-8 lies just above it. At
        // the right-most column the last two rows hold only the border.
        assertEquals(HOLO_BLUE, pixels.getPixel(x, bottom - 7));
        assertEquals(HOLO_BLUE, pixels.getPixel(x, bottom - 2));
        assertEquals(0, pixels.getPixel(x, bottom - 8));
        assertEquals(BORDER, pixels.getPixel(pixels.getWidth() - 1, bottom));
        assertEquals(BORDER, pixels.getPixel(pixels.getWidth() - 1, bottom - 1));
        assertEquals(0, pixels.getPixel(pixels.getWidth() - 1, bottom - 2));
    }

    @Test
    public void indicatorSlidesAndBlendsTowardTheNextTitle() {
        TabIndicatorView strip = twoTitles();
        strip.setSelectedIndicatorColors(RED, BLUE);

        // Halfway between titles 0 and 1 the indicator's edges are midpoints: left (0+100)/2 = 50
        // and right (100+200)/2 = 150. It therefore covers columns 50 to 149, and its colour is
        // half RED and half BLUE, 0xff7f007f.
        strip.setScrollPosition(0, 0.5f);
        Bitmap pixels = draw(strip);
        assertEquals(0, pixels.getPixel(49, 44));
        assertEquals(0xff7f007f, pixels.getPixel(50, 44));
        assertEquals(0xff7f007f, pixels.getPixel(149, 44));
        assertEquals(0, pixels.getPixel(150, 44));

        // At page 1 the indicator fills only the second title. The divider is drawn at the shared
        // edge, x = 100, and none follows the last title.
        strip.setScrollPosition(1, 0f);
        pixels = draw(strip);
        assertEquals(0, pixels.getPixel(99, 44));
        assertEquals(BLUE, pixels.getPixel(100, 44));
        assertDivider(DIVIDER, pixels.getPixel(100, 24));
        assertEquals(0, pixels.getPixel(199, 24));
    }

    @Test
    public void customColorizerPaintsUntilIndicatorColorsAreSet() {
        TabIndicatorView strip = twoTitles();
        // While this colorizer is in place the indicator is green and the divider magenta.
        strip.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return 0xff00ff00;
            }

            @Override
            public int getDividerColor(int position) {
                return 0xffff00ff;
            }
        });
        Bitmap pixels = draw(strip);
        assertEquals(0xff00ff00, pixels.getPixel(50, 44));
        assertDivider(0xffff00ff, pixels.getPixel(100, 24));

        // Setting indicator colours replaces the colorizer: the indicator turns RED and the
        // divider goes back to DIVIDER.
        strip.setSelectedIndicatorColors(RED);
        strip.setScrollPosition(1, 0f);
        pixels = draw(strip);
        assertEquals(RED, pixels.getPixel(150, 44));
        assertDivider(DIVIDER, pixels.getPixel(100, 24));
    }

    @Test
    public void tappingATitleSelectsItsPageAndPagerScrollsMoveTheIndicator() {
        SlidingTabLayout tabs = new SlidingTabLayout(activity, null);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        tabs.setViewPager(pager);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(tabs);
        screen.addView(pager, new LinearLayout.LayoutParams(320, 200));
        activity.setContentView(screen);
        // Idling runs the pending layout, so the titles have positions before the drag.
        shadowOf(getMainLooper()).idle();
        TabIndicatorView strip = (TabIndicatorView) tabs.getChildAt(0);

        // beginFakeDrag must come before fakeDragBy. Dragging -160px, half of the 320px page,
        // scrolls halfway toward page 1, so the indicator leaves the start of the first title and
        // reaches past its right edge.
        pager.beginFakeDrag();
        pager.fakeDragBy(-160);
        Bitmap pixels = draw(strip);
        int row = pixels.getHeight() - 5;
        assertEquals(0, pixels.getPixel(20, row));
        assertEquals(HOLO_BLUE, pixels.getPixel(strip.getChildAt(0).getRight() + 20, row));
        pager.endFakeDrag();

        // Whichever page the drag settled on after endFakeDrag, tapping the other title must
        // select it.
        int other = 1 - pager.getCurrentItem();
        strip.getChildAt(other).performClick();
        assertEquals(other, pager.getCurrentItem());
    }
}
