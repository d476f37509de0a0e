// Working replacement for the maker's helper library (not served here): screen size, saving a picture to the cache
// or to the gallery, and sharing a picture.
package com.arthisoftlib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AISCommon {
    private final Context context;

    public AISCommon(Context context) {
        this.context = context;
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    public String saveTemporaryBitmap(Bitmap bitmap, String name) {
        return writePng(bitmap, new File(context.getCacheDir(), name));
    }

    public void saveBitmapToGallery(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean shareBitmap(Bitmap bitmap, String packageName, String text, String chooserTitle, int requestCode) {
        if (!packageName.isEmpty()) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        String path = writePng(bitmap, new File(context.getExternalCacheDir(), "Share.png"));
        if (path == null)
            return false;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (!packageName.isEmpty())
            send.setPackage(packageName);
        ((Activity) context).startActivityForResult(Intent.createChooser(send, chooserTitle), requestCode);
        return true;
    }

    private static String writePng(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
