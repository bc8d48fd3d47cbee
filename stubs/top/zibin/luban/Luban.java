// Stand-in for Luban (not served by Maven Central): compresses an image file to a smaller JPEG in the app's cache.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    /** Images are decoded at the largest power-of-two reduction whose long side stays at least this. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    /** Starts a compression with context's cache as the target dir. */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private File source;

        Builder(Context context) {
            this.context = context;
        }

        /** The image to compress. */
        public Builder load(File file) {
            this.source = file;
            return this;
        }

        /**
         * Compresses the image now, on the calling thread, and returns the new JPEG file.
         * Throws IOException when the file is missing or not a decodable image.
         */
        public File get() throws IOException {
            if (!source.isFile()) {
                throw new FileNotFoundException(source.getAbsolutePath());
            }
            String path = source.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Not a decodable image: " + path);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + path);
            }
            File dir = new File(context.getCacheDir(), "luban");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 100000) + ".jpg");
            OutputStream out = new FileOutputStream(target);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("Cannot write " + target);
                }
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
