package allinone.genx.photocollage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore for the tests: photos are files on disk, listed by _ID in the order they were added. */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Index i holds the row with _ID i + 1, so IDs start at 1 and follow insertion order.
     */
    final List<String> paths = new ArrayList<>();
    /** The last answer to a query, and the thread that asked it. */
    volatile Cursor last;
    volatile Thread queriedOn;

    /** Writes a photo to the folder and adds it, returning its content URI as a gallery pick hands it on. */
    Uri addPhoto(File folder, String name, Bitmap photo) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels match the source bitmap under sameAs.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
        for (int i = 0; i < paths.size(); i++)
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == i + 1)
                cursor.addRow(new Object[] { paths.get(i), i + 1 });
        queriedOn = Thread.currentThread();
        return last = cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        if (path == null) // a new picture: the store picks its file
            path = new File(getContext().getCacheDir(), values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath();
        paths.add(path);
        // The returned ID equals the new list size, matching i + 1 in query.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
