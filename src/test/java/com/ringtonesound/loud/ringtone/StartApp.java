/*
 * Runs the app without a device through AppRun and reports what a person would see: every tab
 * title, then every tone name in the first page's list. The screen is drawn only after setup has
 * laid the window out, since the bitmap takes the decor view's measured size.
 */
package com.ringtonesound.loud.ringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import unnamed.RingtoneItem;

/**
 * The app's start, not a test: mvn -q test -Dtest=StartApp. Starts MainActivity, prints the tab
 * titles and the tones in the list, and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = AppRun.start();
        ViewGroup strip = AppRun.tabStrip(activity);
        for (int i = 0; i < strip.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) strip.getChildAt(i)).getText());
        }
        ExpandableListView list = AppRun.toneList(activity);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            System.out.println(((RingtoneItem) list.getExpandableListAdapter().getGroup(i)).name);
        }
        View screen = activity.getWindow().getDecorView();
        // A window with zero width or height would make createBitmap throw, so the view must
        // already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist, and the run then ends
        // with that exception.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
