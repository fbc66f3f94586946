package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a tone is copied or downloaded.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        dialog = ProgressDialog.show(context, null, null, true);
    }

    public static void dismiss() {
        dialog.dismiss();
    }
}
