/*
 * Loads a picture from an address on the shared thread pool and, back on the main thread, sets it
 * on the given view. The context passed to the constructor is not kept.
 */
package zalvilor.yemoney.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image off the main thread, decodes it and sets it on its view.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    public void displayImage(final String url, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... none) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any failure to fetch or decode yields null, and onPostExecute then leaves
                    // the view's current image in place.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
