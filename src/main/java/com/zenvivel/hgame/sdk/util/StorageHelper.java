/*
 * Checks whether external storage is mounted and whether a path has enough free space, through a
 * singleton that keeps the first Context it was given. verifySpace builds a File and, only if that
 * path exists, passes it to findSpace. findSpace reads the free bytes through StatFs while holding
 * the instance lock and compares them with the requested size.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageHelper {
    private static StorageHelper mInstance = null;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB), which still fits in int arithmetic before
     * widening to long.
     */
    private static final long sMaxDownloadDataDirSize = 100 * 1024 * 1024;
    private static final long sDownloadDataDirLowSpaceThreshold = 10L * 1024L * 1024L;

    private Context mContext;

    private StorageHelper(Context context) {
        mContext = context;
    }

    /**
     * 获取单例对象
     * @param context
     * @return
     */
    public static StorageHelper getInstance(Context context) {
        // Only the first call's context is stored, and later callers get that same instance
        // whatever context they pass.
        if (mInstance == null) {
            mInstance = new StorageHelper(context);
        }

        return mInstance;
    }

    /**
     *
     * 返回外部存储卡是否存在，并有写入权限
     */
    public boolean isSDCardAvailable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount reports a different state string, so this is true only for a writable
        // mount.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测数据的目标保存路径是否有足够空间
     * @param dataType
     * @param filePath
     * @param minSpaceNeeded
     */
    public void verifySpace(int dataType, String filePath, long minSpaceNeeded) {
        File file = new File(filePath);
        // For a path that does not exist, no space check runs at all.
        if (file.exists()) {
            findSpace(file, minSpaceNeeded);
        }
    }

    /**
     * Returns true at once when nothing is requested. Otherwise free space must cover spaceNeeded
     * and be no less than the fixed 10 MiB threshold.
     */
    private boolean findSpace(File directory, long spaceNeeded) {
        if (spaceNeeded == 0) {
            return true;
        }
        synchronized (this) {
            long availableSpace = getAvailableBytesInFileSystemAtGivenRoot(directory);
            // Worked example: a 5 MiB request needs at least 10 MiB free, while a 50 MiB request
            // needs 50 MiB free.
            if (availableSpace >= Math.max(spaceNeeded, sDownloadDataDirLowSpaceThreshold)) {
                return true;
            }
        }
        return false;
    }

    private long getAvailableBytesInFileSystemAtGivenRoot(File file) {
        StatFs stat = new StatFs(file.getPath());
        // Four blocks are held back from the count. For example, 1000 free blocks of 4096 bytes
        // give 996 * 4096 = 4,079,616 bytes.
        long availableSpaceInBytes = (stat.getAvailableBlocks() - 4L) * stat.getBlockSize();
        return availableSpaceInBytes;
    }

}
