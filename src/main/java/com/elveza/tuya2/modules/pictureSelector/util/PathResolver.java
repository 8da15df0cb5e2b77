package com.elveza.tuya2.modules.pictureSelector.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * File paths for picked and cropped pictures.
 */
public class PathResolver {

    /**
     * The file path behind a file:// uri, a MediaStore content:// uri or a document uri from the
     * system picker; null when the provider does not tell one.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries the path, so no provider is asked.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume maps to the external storage directory, so an id
                    // like "primary:DCIM/a.jpg" becomes that directory plus "/DCIM/a.jpg"; any
                    // other volume gives null.
                    return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.media.documents":
                    // The type before the colon picks the MediaStore table, and anything other
                    // than video or audio falls to images; "image:42" queries the images table for
                    // _id 42.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return queryData(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Other content uris, such as a MediaStore item uri, are queried as they are, with no
        // selection.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /** Makes the folder if it is missing and returns its path. */
    public static String resolvePath(String dir) {
        // The result of mkdirs is not used: the argument comes back unchanged whether the folder
        // was made now or already existed.
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Returns the _data value of the first row, or null when the query gives no cursor, no rows or
     * no such column; the finally block closes the cursor on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            // The provider has no _data column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
