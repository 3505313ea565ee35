package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Core's FileProvider: content:// Uris for files in the app's cache folder, which
 * this provider, registered in the manifest under their authority, opens read-only.
 */
public class FileProvider extends ContentProvider {

    /** The Uris of one authority. */
    public static b_2 a(Context context, String authority) {
        return new b_2(context.getCacheDir(), authority);
    }

    public static class b_2 {
        private final File root;
        private final String authority;

        b_2(File root, String authority) {
            this.root = root;
            this.authority = authority;
        }

        /** The content:// Uri of a file under the cache folder. */
        public Uri a(File file) {
            String path = root.toURI().relativize(file.toURI()).getPath();
            return new Uri.Builder().scheme("content").authority(authority).path(path).build();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the file read-only whatever mode is asked, unlike the library's FileProvider,
        // which opens it in the requested mode.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getPath()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null, where the library's FileProvider gives a MIME type taken from the file
        // extension.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
