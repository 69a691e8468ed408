package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked or captured image into the app's own storage.
 */
public class ImageManipulation {

    private static final String TAG = "ImageManipulation";

    /**
     * Saves the bitmap, or when it is null the image at source, as
     * files/&lt;folderName&gt;/&lt;fileName&gt;.jpg. With compress the image is re-encoded as JPEG; an
     * image that cannot be decoded is copied as it is. Returns null when nothing could be saved.
     */
    public static File saveImageToFile(boolean compress, Bitmap bitmap, Uri source, String folderName, String fileName, Context context) {
        File folder = new File(context.getFilesDir(), folderName);
        // Checking exists first matters because mkdirs returns false for a folder that is already
        // there.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The name always ends in .jpg, even when the source is copied raw. Saving again with the
        // same fileName overwrites the earlier file.
        File file = new File(folder, fileName + ".jpg");
        try {
            // A given bitmap is always written as JPEG. compress only decides whether source is
            // decoded when no bitmap is given.
            if (bitmap == null && compress) {
                try (InputStream in = context.getContentResolver().openInputStream(source)) {
                    // decodeStream gives null for data it cannot decode. The raw copy below then
                    // takes over.
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    // JPEG quality 80 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(source);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        return null;
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException | SecurityException e) {
            Log.d(TAG, "saveImageToFile: " + e.getMessage());
            return null;
        }
        // A zero-length result, for example from an empty source, counts as a failure.
        if (file.length() == 0) {
            return null;
        }
        return file;
    }
}
