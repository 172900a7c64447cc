/*
 * Runs one image fetch as an AsyncTask. doInBackground opens the first URL's stream on a worker
 * thread and decodes it into a bitmap. onPostExecute receives that result on the main thread,
 * where the two views passed to the constructor may be touched.
 */
package com.garvezo.asynctasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image in the background, shows it in the given view and hides the progress bar.
 */
public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;
    private ProgressBar progressBar;

    public DownloadImage(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only urls[0] is read and any further arguments are ignored; an empty argument array
        // throws here, and the catch below turns that into null.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The progress bar is hidden even when the bitmap is null, so a failed download stops the
        // spinner and leaves the image unchanged.
        progressBar.setVisibility(View.GONE);
    }
}
