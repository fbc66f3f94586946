/*
 * Draws a tab strip's decoration under its title children: a coloured bar under the selected
 * title, a thin line along the bottom edge, and short vertical lines between titles. The owner
 * calls setScrollPosition as the pager moves. onDraw then slides the bar and blends its colour
 * between the current and next title by the fractional offset. Colours come from a custom
 * TabColorizer when one is set, else from the TabColors default.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ringtonesound.loud.ringtone.R;
import com.ringtonesound.loud.ringtone.SlidingTabLayout;

public class TabIndicatorView extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;

    private final float dividerHeightRatio;
    private final Paint dividerPaint;

    private final TabColors defaultColors;

    private int selectedPosition;
    private float positionOffset;

    private SlidingTabLayout.TabColorizer customColorizer;
    private final int borderColor;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw by default, so without this none of the decoration would be
        // drawn.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.foregroundColor, outValue, true);
        int themeForegroundColor = outValue.data;

        // Alpha is 255 × 0.15 = 38.25, truncated to 38. The divider below gets 256 × 0.125 = 32.
        // Both fit a byte without turning negative.
        borderColor = withAlpha(themeForegroundColor, (byte) (255 * 0.15));
        defaultColors = new TabColors();
        defaultColors.setIndicatorColors(0xff33b5e5);

        defaultColors.setDividerColors(withAlpha(themeForegroundColor, (byte) (256 * .125)));

        // Sizes are given in dp and truncated to whole pixels: at density 1.5 the border is 3 px
        // and the bar 12 px.
        bottomBorderThickness = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(borderColor);

        selectedIndicatorThickness = (int) (8 * density);
        indicatorPaint = new Paint();

        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and the rest weights color2, and the result is fully opaque. With ratio
     * 0.25, red channels 200 and 0 give 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        customColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Setting plain colours drops any custom colorizer so that these colours take effect.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColors.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to 0..1. With 0.5 and a 48 px height, dividers are 24 px tall and
        // start 12 px down.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColors;

        if (childCount > 0) {
            // selectedPosition must be a valid child index here, as the left and right edges are
            // read from that child.
            View selectedTitle = getChildAt(selectedPosition);


            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // positionOffset weights the next tab's colour, so at 0.25 the bar is one
                    // quarter of the way toward it.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges move linearly: left 0, next left 100 and offset 0.25 give left 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);


// Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // childCount − 1 lines are drawn, one at each title's right edge except the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Default colorizer used while no custom colorizer is set.
     */
    static class TabColors implements SlidingTabLayout.TabColorizer {

        private int[] indicatorColors;
        private int[] dividerColors;

        private TabColors() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat by position: with three colours, position 4 uses index 1. The default
            // has a single colour, so every tab gets it.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... indicatorColors) {
            this.indicatorColors = indicatorColors;
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setDividerColors(int... dividerColors) {
            this.dividerColors = dividerColors;
        }
    }
}
