/*
 * Writes one bitmap to the disk cache as a Runnable, on whichever thread runs it. It uses
 * ImageCache's static cacheDir and getCacheFileName together with the owner's diskCacheEnabled
 * flag, and picks JPEG or PNG by the URL's suffix.
 */
package com.nd.commplatform.incentivewall.internal;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveTask
implements Runnable {
    private final Bitmap bitmap;
    private final String url;
    final ImageCache owner;

    ImageSaveTask(ImageCache imageCache, Bitmap bitmap, String url) {
        this.owner = imageCache;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        // A recycled bitmap cannot be compressed, so the task stops without touching the disk.
        if (this.bitmap.isRecycled()) {
            return;
        }
        // Checked at run time, so disabling the cache after the task is scheduled still prevents
        // the write.
        if (!this.owner.diskCacheEnabled) {
            return;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // An existing file with the same cache name is overwritten. Quality 100 below applies
            // to JPEG, and PNG ignores it.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(ImageCache.cacheDir, ImageCache.getCacheFileName(this.url))), 2048);
            // The file extension decides the image format
            if (this.url.endsWith(".jpg")) {
                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                return;
            }
            // Every other URL, including .jpeg or .JPG, is saved as PNG.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            return;
        }
        catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        finally {
            // The returns above still pass through here, so the stream is flushed and closed on
            // every path. A failure while closing is ignored.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                catch (IOException iOException) {}
            }
        }
    }
}
