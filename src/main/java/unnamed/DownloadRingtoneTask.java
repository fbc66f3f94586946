/*
 * Copies one tone file into a folder named after the app on external storage, then records it in
 * the media store and either makes it a system default sound or passes it to a contact picker.
 * onPreExecute shows a progress dialog, and doInBackground runs downloadRingtone off the UI
 * thread. onPostExecute then hands the "Success" or "fail" string to onResult, which closes the
 * dialog. The tone comes from a bundled raw resource when sourceUrl is null, and from an HTTP GET
 * otherwise.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ringtonesound.loud.ringtone.MainActivity;
import com.ringtonesound.loud.ringtone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRingtoneTask extends AsyncTask<String, String, String> {
    Context context;
    String fileName;
    int ringtoneType;
    String title;
    String sourceUrl;
    /**
     * Set by downloadRingtone on the worker thread and read by onResult on the UI thread, so
     * onResult depends on the download step having assigned it first.
     */
    File file;

    public DownloadRingtoneTask(String fileName, String title, String sourceUrl, int ringtoneType, Context context) {
        this.fileName = fileName;
        this.title = title;
        this.sourceUrl = sourceUrl;
        this.ringtoneType = ringtoneType;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialogHelper.show(context);
    }


    protected String downloadRingtone(String... aurl) {
        try {
            // Tones are kept in a folder named after the app's name string, at the root of
            // external storage.
            File sampleDir = new File(Environment.getExternalStorageDirectory() + File.separator
                    + context.getResources().getString(R.string.app_name));

            sampleDir.mkdir();

            file = new File(sampleDir, fileName);
            // Any file already at this path counts as done and skips both the copy and the
            // network, whatever its size.
            if (file.exists()) {
                return "Success";
            }

            // With no source URL the tone is read from the app's raw resources. The resource name
            // is the file name up to its last dot, so sound_7.mp3 maps to raw/sound_7.
            if (sourceUrl == null) {
                // Copy the bundled raw resource of the same name
                Uri uri = Uri.parse("android.resource://"
                        + context.getPackageName() + "/raw/"
                        + fileName.substring(0, fileName.lastIndexOf('.')));
                AssetFileDescriptor assetFileDescripter = null;
                try {
                    assetFileDescripter = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {

                }

                byte[] buf = new byte[1024];
                int len;
                // Closing the input stream also closes the asset descriptor.
                try (FileInputStream in = assetFileDescripter.createInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            } else {
                // The request URL is the source URL with the file name appended and only spaces
                // escaped: a base of tones/ and a name of my tone.mp3 give tones/my%20tone.mp3.
                URL url = new URL((sourceUrl + fileName).replace(" ", "%20"));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();


                // The output file is opened only once the response is readable, so a failed
                // request leaves no empty file to be taken as downloaded next time.
                try (InputStream is = c.getInputStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    c.disconnect();
                }
            }
        } catch (IOException e) {
            // A copy cut off partway is removed, so that the next try does not take it as done.
            file.delete();
            Log.d("Error....", e.toString());
            return "fail";
        }
        return "Success";

    }


    protected void onProgressUpdate(String... progress) {

    }

    /**
     * On complete
     */
    protected void onResult(String res) {
        ProgressDialogHelper.dismiss();

        // Only the exact string "Success" from downloadRingtone leads to registration; anything
        // else shows the error toast.
        if (res.equals("Success")) {
            ContentResolver mCr = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The media store row is keyed by the absolute file path in the DATA column, which the
            // lookup below matches on.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            // Types outside the three RingtoneManager constants, including the contact case 100,
            // fall to default and are flagged as ringtones without a toast.
            switch (ringtoneType) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();

                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;
            }

            // getContentUriForPath picks the external or internal audio table from the path, and
            // this file sits on external storage.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            String[] proj = {MediaStore.Audio.Media._ID};
            String selection = "_data=?";
            Cursor c = mCr.query(uri, proj, selection, new String[]{file.getAbsolutePath()}, null);
            Uri newUri;
            // An existing row for the same path is updated in place and reused by its id, so
            // fetching the same tone again adds no second entry. With no row, a new one is
            // inserted.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                long ringtoneID = c.getLong(0);
                try {
                    mCr.update(uri, values, selection, new String[]{file.getAbsolutePath()});
                } catch (Exception ex) {

                }
                newUri = ContentUris.withAppendedId(uri, ringtoneID);
            } else {
                newUri = mCr.insert(uri, values);
            }
            if (c != null) {
                c.close();
            }
            // With a URI, the tone goes either to a contact picker for type 100 or becomes the
            // system default for its type. A null URI from a failed insert changes neither.
            if (newUri != null) {

                // Type 100 assigns the tone to a contact picked by the user
                if (ringtoneType == 100) {
                    try {
                        // The URI is kept in a static field because the pick result returns to the
                        // activity under request code 1, not to this task. If context is not a
                        // MainActivity, the cast throws and no picker opens.
                        AppConfig.pendingRingtoneUri = newUri.toString();
                        ((MainActivity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                    } catch (Throwable ignored) {
                    }
                } else
                    RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.dwld_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {


        // The work reads the fields set in the constructor, and its "Success" or "fail" result
        // reaches onResult through onPostExecute on the UI thread.
        return downloadRingtone(strings);
    }

    @Override
    protected void onPostExecute(String res) {
        onResult(res);
    }

}
