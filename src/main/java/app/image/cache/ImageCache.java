/*
 * Downloads images by URL, shrinks or re-encodes large ones, stores the bytes in an app-private
 * directory under a hex digest of the URL, and hands decoded bitmaps to AdImageCallback listeners.
 * load2 is the entry point. A URL with a decodable cached file is served by LoadTask on
 * TaskExecutor, and a URL already being downloaded only adds its listener to pendingRequests. Any
 * other URL starts an asynchronous HTTP request whose response handler decodes the image, saves it
 * directly or through compressBitmap, and reports through deliverToCallbacks or notifyCallbacks.
 * memoryCache (URL to saved file path) and pendingRequests (URL to waiting listeners) are shared
 * by the network callback, the main-thread runnables and LoadTask.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import refreshMode.AdManager;
import refreshMode.Callback;
import refreshMode.HttpClient;
import refreshMode.HttpRequest2;
import refreshMode.HttpResponse;

import app.quaviren.HexDigest;
import app.quaviren.Logger2;
import app.quaviren.ThreadUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.task.Task;
import app.executor.TaskExecutor;
import app.base.AdManagerBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends AdManagerBase {
    /**
     * Listeners waiting on each in-flight download, keyed by the URL passed to load2. An entry is
     * put when a download starts and removed by removePending inside the main-thread runnable of
     * deliverToCallbacks or notifyCallbacks, so a load2 for the same URL within that window joins
     * the set instead of starting a second request.
     */
    public ConcurrentHashMap<String, Set<AdImageCallback>> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Holds file paths, not bitmaps; LruCache's default sizeOf counts each entry as 1, so the
     * limit is 500 URLs. Only saveFile adds entries, after a successful write, and prepareCacheDir
     * wipes the directory whenever this map is empty.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * Pixel budget of 262,144, passed as maxNumOfPixels when choosing the sample size for a
     * downloaded image.
     */
    private static final int TARGET_SIZE = 512 * 512;
    /**
     * 81,920-byte limit: below it the downloaded bytes are saved unchanged, and compressBitmap
     * tries to encode under it.
     */
    private static final int MAX_FILE_SIZE = 80 * 1024;
    public HttpClient downloader = new HttpClient();

    @Deprecated
    public ImageCache() {
        new LruCache<String, String>(500);
    }

    /**
     * Looks the instance up through the inherited getInstance with this class as key and casts the
     * result.
     */
    public static ImageCache getSharedInstance() {
        return (ImageCache) getInstance(ImageCache.class);
    }

    public void load2(Context context, final String url, final AdImageCallback listener) {
        // isCached decodes the whole cached file to check it, and LoadTask decodes it again to
        // deliver it.
        if (isCached(url)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 181) + url);
            loadFromFile(url, listener);
        } else if (pendingRequests.containsKey(url)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 31) + url);
            Set<AdImageCallback> imageLoadCallbackSet = pendingRequests.get(url);
            if (imageLoadCallbackSet == null) {
                imageLoadCallbackSet = new HashSet<>();
            }
            imageLoadCallbackSet.add(listener);
        } else {
            try {
                String finalDownloadURL = url;
                int lastSlashIndex = finalDownloadURL.lastIndexOf(StringDecoder2.decode(new byte[]{}, 29));
                // lastIndexOf returns -1 when the separator is missing, so the test keeps the URL
                // untouched then. Otherwise only the text after the last separator is encoded when
                // isUrl matches it; the prefix, separator included, is kept.
                if (lastSlashIndex + 1 > 0) {
                    String fileName = finalDownloadURL.substring(lastSlashIndex + 1);
                    if (isUrl(fileName)) {
                        fileName = URLEncoder.encode(fileName, StringDecoder2.decode(new byte[]{}, 192));
                    }
                    finalDownloadURL = finalDownloadURL.substring(0, lastSlashIndex + 1) + fileName;
                }
                // The builder needs init before setUrl and build. The encoded URL is used only for
                // the request; pendingRequests and memoryCache stay keyed by the caller's url.
                HttpRequest2.EventDbHelper requestBuilder = new HttpRequest2.EventDbHelper();
                requestBuilder.init();
                requestBuilder.setUrl(finalDownloadURL);
                HttpRequest2 req = requestBuilder.build();

                Logger2.log(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 234) + url);
                Logger2.log(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 125) + finalDownloadURL);

                Set<AdImageCallback> imageLoadCallbackSet = new HashSet<>();
                imageLoadCallbackSet.add(listener);
                // Registered before enqueue so that the response callbacks find the set, and so
                // that concurrent load2 calls for the same URL join it.
                pendingRequests.put(url, imageLoadCallbackSet);

                downloader.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(AdManager call, IOException e) {
                        notifyCallbacks(url, StringDecoder.decode(new byte[]{}, 134) + e.getMessage());
                    }

                    @Override
                    public void onResponse(AdManager call, HttpResponse response) {
                        byte[] imageBytes;
                        try {
                            // The whole body is read into memory; both decode passes and the saved
                            // file work from this array.
                            imageBytes = response.body().bytes();

                            // Read the image bounds only
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Bounds-only pass: fills outWidth and outHeight without allocating
                            // pixels.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
                            BitmapFactory.decodeStream(bais, null, options);
                            bais.close();

                            // Example: a 2000x1500 image has 3,000,000 pixels; 3,000,000 / 262,144
                            // ≈ 11.44, whose square root 3.38 rounds up to 4, already a power of
                            // two, so it decodes at 500x375. The result is at least 1, so the
                            // divisions below never divide by zero.
                            final int sampleSize = computePowerOfTwoSampleSize(options, -1, TARGET_SIZE);
                            options.inSampleSize = sampleSize;

                            Logger2.log(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 207) + formatSize(imageBytes.length));
                            // Only decides whether to log. Integer division: 400,000 bytes at
                            // sample size 1 gives 400,000 / 81,920 = 4, and 4 - 1 > 1.
                            if (imageBytes.length / (sampleSize * sampleSize) / MAX_FILE_SIZE - 1 > 1) {
                                Logger2.log(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 89) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;
                            // True only when sample size is 1 and the byte count is under 81,920.
                            // Example: 50,000 / 81,920 = 0 and 0 - 1 < 0, so the bytes are saved
                            // as they are; 100,000 gives 1 - 1 = 0, which goes to the re-encode
                            // branch.
                            if (sampleSize < 2 && imageBytes.length / (sampleSize * sampleSize) / MAX_FILE_SIZE - 1 < 0) {
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 255));
                                // Small enough: cache the downloaded bytes as they are
                                saveFile(context, url, imageBytes);
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 165) + memoryCache.get(url));
                                // If saveFile failed, memoryCache has no path and new File(null)
                                // throws NullPointerException, which the outer catch turns into an
                                // error for the listeners.
                                File f = new File(memoryCache.get(url));
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 63), f.exists() + StringDecoder2.decode(new byte[]{}, 148)
                                    + memoryCache.get(url) + StringDecoder2.decode(new byte[]{}, 247) + f.getTotalSpace());
                                Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                                if (bitmap == null) {
                                    Logger2.log(StringDecoder2.decode(new byte[]{}, 147) , StringDecoder.decode(new byte[]{}, 197));
                                    decodeBitmap(imageBytes);
                                }

                                // The bitmap handed to listeners comes from decoding the
                                // downloaded bytes again at full size, not from the saved file.
                                ByteArrayInputStream bais2 = new ByteArrayInputStream(imageBytes);
                                Bitmap bitmap1 = BitmapFactory.decodeStream(bais2);
                                bais2.close();

                                if(bitmap1 != null){
                                    deliverToCallbacks(url, bitmap1);
                                }else {
                                    // Fallback when the bytes do not decode: Glide fetches the
                                    // original URL, and get() blocks this callback thread until it
                                    // finishes. Any failure is printed and leaves bitmap2 null.
                                    RequestBuilder<Bitmap> rb = Glide.with(context)
                                            .asBitmap()
                                            .load(url);
                                    FutureTarget<Bitmap> future = rb.submit();
                                    Bitmap bitmap2 = null;
                                    try{
                                        bitmap2 = future.get();
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                    if(bitmap2 != null){
                                        deliverToCallbacks(url, bitmap2);
                                        return;
                                    }
                                }
                                // Only reached with bitmap1 null when the Glide fallback also
                                // failed, so listeners get either the loaded bitmap or this error,
                                // not both.
                                if(bitmap1 == null) {
                                    notifyCallbacks(url, StringDecoder2.decode(new byte[]{}, 239));
                                }
                            } else {
                                // Second pass with inSampleSize set, giving a bitmap about
                                // 1/sampleSize of the original on each side.
                                ByteArrayInputStream bais1 = new ByteArrayInputStream(imageBytes);
                                Bitmap compressedBitmap = BitmapFactory.decodeStream(bais1, null, options);
                                bais1.close();

                                if (compressedBitmap != null) {
                                    Logger2.log(StringDecoder2.decode(new byte[]{}, 194),
                                        StringDecoder.decode(new byte[]{}, 190));
                                    // Re-encodes and saves the file only; its return value is
                                    // dropped, so listeners receive this sampled bitmap, not the
                                    // recompressed one.
                                    compressBitmap(context, 90, url, compressedBitmap);
                                }

                                if (compressedBitmap != null) {
                                    deliverToCallbacks(url, compressedBitmap);
                                } else {
                                    notifyCallbacks(url, StringDecoder2.decode(new byte[]{}, 239));
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            notifyCallbacks(url, StringDecoder.decode(new byte[]{}, 157) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // Covers failures while building the URL or request and enqueuing the call, before
                // any response arrives.
                notifyCallbacks(url, StringDecoder2.decode(new byte[]{}, 159) + e.getMessage());
            }
        }
    }

    /**
     * Encodes input toward MAX_FILE_SIZE, saves the bytes whether or not they fit, and returns
     * input unless the PNG branch had to decode a smaller copy. Only IOException is caught here;
     * other exceptions reach the caller.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap input) {
        ByteArrayOutputStream baos = null;
        Bitmap result = input;
        try {
            baos = new ByteArrayOutputStream();
            // Bitmaps without alpha are encoded as JPEG, whose quality setting shrinks the output;
            // bitmaps with alpha keep PNG.
            if (!input.hasAlpha()) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 76),
                    StringDecoder.decode(new byte[]{}, 102));
                // Lower the JPEG quality in steps of 5 until the output fits the size limit
                while ((baos.toByteArray().length > MAX_FILE_SIZE && quality > 5 && MAX_FILE_SIZE != -1) || quality == 90) {
                    baos.reset();
                    input.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 64),
                    StringDecoder2.decode(new byte[]{}, 211));
                // PNG is lossless and Android ignores the quality argument for it, so only a
                // smaller bitmap can shrink the output.
                input.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (baos.toByteArray().length > MAX_FILE_SIZE && MAX_FILE_SIZE != -1) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 109),
                        StringDecoder2.decode(new byte[]{}, 19) + formatSize(baos.toByteArray().length));
                    // Too large: decode a downsampled RGB_565 copy and compress that instead
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, options);
                    options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 64 * 1024);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    result = BitmapFactory.decodeStream(bais, null, options);
                    baos.reset();
                    // The second PNG is saved without checking it against the limit again.
                    result.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }
            saveFile(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * containsKey is checked on the calling thread, but the set is read inside the runnable, so
     * listeners added before the main thread runs are notified too. Removing the entry afterward
     * lets the next load2 for the URL start a new download.
     */
    public final void notifyCallbacks(final String url, final String error) {
        if (pendingRequests.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<AdImageCallback> imageLoadCallbackSet = pendingRequests.get(url);
                    if (imageLoadCallbackSet != null && imageLoadCallbackSet.size() > 0) {
                        for (AdImageCallback callback : imageLoadCallbackSet) {
                            callback.onError(url, error);
                        }

                        imageLoadCallbackSet.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

    /**
     * The pattern is compiled on each call, and find() accepts a match anywhere in the string, not
     * only the whole string.
     */
    public boolean isUrl(String urlString) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 145));
        Matcher matcher = pattern.matcher(urlString);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public final void removePending(String url) {
        pendingRequests.remove(url);
    }

    /**
     * False when no path is stored or when the file is missing or undecodable; checking decodes a
     * full bitmap that is then discarded.
     */
    public final boolean isCached(String url) {
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Called from every saveFile. An existing directory is emptied only while memoryCache holds no
     * entries, since older files cannot be reached through the map.
     */
    public final void prepareCacheDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    public final void saveFile(Context context, String url, byte[] fileBytes) {
        // getDir with mode 0, MODE_PRIVATE, returns and creates an app-private directory.
        File cacheDir = context.getDir(StringDecoder2.decode(new byte[]{}, 126), 0);
        prepareCacheDir(cacheDir);
        try {
            // The digest of the URL makes the file name, so saving the same URL again overwrites
            // the same file.
            String fileName = HexDigest.digestHex(url);
            File cacheFile = new File(cacheDir.getAbsolutePath(), fileName);
            Logger2.log(StringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 211) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(fileBytes);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 149),
                StringDecoder.decode(new byte[]{}, 191) + formatSize(cacheFile.length()));
            fos.flush();
            fos.close();

            // Recorded only after write and close succeed; on IOException the error is only
            // logged, so callers learn of failure through a missing memoryCache entry.
            memoryCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 1),
                StringDecoder2.decode(new byte[]{}, 123) + e.getMessage());
        }
    }

    /**
     * Decoding runs on TaskExecutor. Without a stored path the listener gets onError at once, on
     * the caller's thread.
     */
    public final void loadFromFile(final String url, final AdImageCallback listener) {
        if (memoryCache != null
            && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().execute(new LoadTask(this, url, listener));
        } else {
            listener.onError(url, StringDecoder.decode(new byte[]{}, 93));
        }
    }

    public static String formatSize(long length) {
        return formatBytes(length);
    }

    /**
     * Buckets use powers of 1024. Example: 1,536 bytes falls in the second bucket as 1.5 before
     * formatting with the decoded pattern. Zero has its own string, and negative sizes fall into
     * the last branch unchanged.
     */
    public static String formatBytes(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 169));
        String result;
        if (size == 0)
            result = StringDecoder.decode(new byte[]{}, 168);
        else if (size >= 1024 && size < 1024 * 1024) {
            double kb = size / 1024.;
            result = df.format(kb) + StringDecoder.decode(new byte[]{}, 140);
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            double mb = size / (1024. * 1024);
            result = df.format(mb) + StringDecoder.decode(new byte[]{}, 167);
        } else if (size >= 1024 * 1024 * 1024) {
            double gb = size / (1024. * 1024 * 1024);
            result = df.format(gb) + StringDecoder2.decode(new byte[]{}, 37);
        } else {
            result = df.format((double) size) + StringDecoder2.decode(new byte[]{}, 36);
        }

        return result;
    }

    /**
     * Each listener gets its own mutable RGB_565 copy because the source bitmap is recycled once
     * all copies are made. A failed copy sends onError to that listener only; the others still
     * receive theirs. With an empty set the source is not recycled.
     */
    public final void deliverToCallbacks(final String url, final Bitmap bitmap) {
        if (pendingRequests.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<AdImageCallback> imageLoadCallbackSet = pendingRequests.get(url);
                    if (imageLoadCallbackSet != null && imageLoadCallbackSet.size() > 0) {
                        for (AdImageCallback callback : imageLoadCallbackSet) {
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);

                                if (copy != null) {
                                    callback.onLoaded(url, copy);
                                } else {
                                    callback.onError(url, StringDecoder.decode(new byte[]{}, 137));
                                }
                            } catch (Exception e) {
                                callback.onError(url, StringDecoder.decode(new byte[]{}, 110));
                            }
                        }

                        imageLoadCallbackSet.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    removePending(url);
                }
            });
        }
    }

    /**
     * Runs off the main thread: success is posted to the main thread through DeliverTask, while
     * both error paths call onError directly on the executor thread.
     */
    public static class LoadTask extends Task {
        private final ImageCache imageCache;
        private final String url;
        private final AdImageCallback listener;

        public LoadTask(ImageCache imageCache, String url, AdImageCallback listener) {
            this.imageCache = imageCache;
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void execute() {
            // The path is read from memoryCache again here, not carried from loadFromFile.
            File cacheFile = new File(imageCache.memoryCache.get(url));
            if (cacheFile.exists()) {
                try {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 36),
                        StringDecoder2.decode(new byte[]{}, 145)
                            + imageCache.memoryCache.get(url));
                    Bitmap bitmap = BitmapFactory.decodeFile(imageCache.memoryCache.get(url));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 79),
                        StringDecoder2.decode(new byte[]{}, 181) + (bitmap == null));

                    if (bitmap != null) {
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 115),
                            StringDecoder.decode(new byte[]{}, 131) + bitmap.getByteCount()
                                + StringDecoder.decode(new byte[]{}, 248) + formatSize(bitmap.getByteCount()));
                        ThreadUtils.getMainHandler().post(new DeliverTask(this, bitmap));
                    } else {
                        listener.onError(url, StringDecoder.decode(new byte[]{}, 251));
                    }
                } catch (Throwable e) {
                    listener.onError(url, StringDecoder.decode(new byte[]{}, 251));
                    e.printStackTrace();
                }
            } else {
                listener.onError(url, StringDecoder.decode(new byte[]{}, 75));
            }
        }

        /**
         * Keeps the LoadTask to reach its listener and url; any exception thrown by the listener
         * is printed and does not propagate to the main handler.
         */
        private static class DeliverTask implements Runnable {
            private final LoadTask task;
            private final Bitmap bitmap;

            public DeliverTask(LoadTask task, Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                try {
                    task.listener.onLoaded(task.url, bitmap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * onLoaded always arrives on the main thread. onError may arrive there, on the thread that
     * called load2, or on the TaskExecutor thread, depending on which path failed.
     */
    public interface AdImageCallback {
        void onLoaded(String url, Bitmap bitmap);

        void onError(String url, String message);
    }

    /**
     * lowerBound is the smallest factor keeping (w/s)*(h/s) within maxNumOfPixels; upperBound is
     * the largest keeping both sides at least minSideLength; -1 turns a bound off. When the two
     * conflict, lowerBound wins. A failed bounds decode leaves 0x0, giving a lowerBound of 0.
     */
    public static int computeSampleSize(final BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        final double w = options.outWidth;
        final double h = options.outHeight;

        final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Results up to 8 are rounded up to a power of two (3 becomes 4, 5 becomes 8); larger ones to
     * a multiple of 8 (9 becomes 16, 17 becomes 24). A rough size of 0 still yields 1.
     */
    public static int computePowerOfTwoSampleSize(final BitmapFactory.Options options,
                                                   int minSideLength, int maxNumOfPixels) {
        int roughSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        if (roughSize <= 8) {
            int powerOfTwo = 1;
            while (powerOfTwo < roughSize) {
                powerOfTwo *= 2;
            }
            return powerOfTwo;
        } else {
            return (roughSize + 7) / 8 * 8;
        }
    }

    /**
     * Decodes the bytes at full size and returns the bitmap, or null when they cannot be decoded.
     * The soft reference is read right away, and the returned value is a normal strong reference.
     */
    public static Bitmap decodeBitmap(byte[] bs) {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = 1;

        InputStream is = new ByteArrayInputStream(bs);
        final SoftReference<Bitmap> bitmapref = new SoftReference<Bitmap>(
            BitmapFactory.decodeStream(is, null, options1));

        Bitmap mBitmap = bitmapref.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mBitmap;
    }
}
