/*
 * Creates the on-disk directory for the HTTP cache and picks a cache size for it. The size is
 * derived from the size of the filesystem that holds that directory and is clamped to a fixed
 * range.
 */
package nl.selsaren.gohere.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class CacheUtils {

    public static File createCacheDir(Context context) {
        File cacheDirectory = new File(context.getApplicationContext().getCacheDir(), "okhttp-cache");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    public static long computeCacheSize(File cacheDirectory) {
        final long MIN_CACHE = 5 * 1024 * 1024;
        final long MAX_CACHE = 50 * 1024 * 1024;

        long cacheSize = MIN_CACHE;
        try {
            StatFs statFs = new StatFs(cacheDirectory.getAbsolutePath());
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            // Block count times block size is the total size of the filesystem, not its free
            // space. For example, 64 GB gives about 1.3 GB, which is clamped to 50 MB, and 100 MB
            // gives 2 MB, which is raised to 5 MB. If StatFs rejects the path, the size stays at
            // the 5 MB minimum.
            long bytesAvailable = blockCount * blockSize;

            // Use 2% of the total disk space.
            cacheSize = bytesAvailable / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // Ensure that the cacheSize is within our specified bounds.
        return Math.max(Math.min(cacheSize, MAX_CACHE), MIN_CACHE);
    }
}
