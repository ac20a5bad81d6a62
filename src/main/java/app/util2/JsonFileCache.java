/*
 * Reads string and JSON array entries from a file-backed cache directory, with one file per key
 * named by the key's hashCode. A static map keeps instances per directory and process, so repeated
 * calls for the same directory in one process return the same object. FileStore holds size, count
 * and access-time bookkeeping, which a background thread scans from disk at construction.
 * getAsString touches the file, reads it whole, checks an optional expiry header through
 * ExpiryHelper, and deletes the entry once it has expired.
 */
package app.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

public class JsonFileCache {
    /**
     * 用内存来存储JsonFileCache的实例，目的是严格控制一个Object应该只对应一个File Dir
     */
    private static Map<String, JsonFileCache> mInstanceMap = new HashMap<>();

    public static JsonFileCache getDefault(Context ctx) {
        return getNamed( ctx,  "ACache");
    }

    public static JsonFileCache getNamed(Context ctx, String cacheName) {
        // Places the named cache under the app's files directory with a 100,000,000-byte size
        // limit and a file count limit of Integer.MAX_VALUE.
        File file = new File(ctx.getFilesDir(), cacheName);
        //默认大小为100MB，最多可以存储Integer.MAX_VALUE(2^31-1)个文件
        return getInstance(file, 1000 * 1000* 100, Integer.MAX_VALUE);
    }

    public static JsonFileCache getInstance(File cacheFile, long sizeLimit, int countLimit) {
        // The map key is the absolute path plus "_" and the process id, e.g. ".../ACache_1234".
        // Once an instance exists, the size and count limits of any later call are ignored.
        JsonFileCache aCache = mInstanceMap.get(cacheFile.getAbsoluteFile() + processSuffix());
        if (aCache == null) {
            aCache = new JsonFileCache(cacheFile,  sizeLimit, countLimit);
            mInstanceMap.put(cacheFile.getAbsolutePath() + processSuffix(), aCache);
        }
        return aCache;
    }

    /**
     * 获得进程的后缀名，用于区分不同进程的实例
     */
    private static String processSuffix() {
        return "_"+android.os.Process.myPid();
    }

    private FileStore fileStore;

    private JsonFileCache(File cacheDir,   long sizeLimit, int countLimit) {
        // The directory must exist or be creatable; otherwise construction fails with a
        // RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }

        fileStore =  new FileStore( cacheDir,  sizeLimit, countLimit) ;
    }


    /**
     * Holds the directory, limits and running totals for one cache, and maps keys to files.
     */
    public   class FileStore {
        protected File cacheDir;
        /** The size limit. */
        private final long sizeLimit;
        private final int countLimit;

        /** Cache size. */
        private final AtomicLong totalSize;

        /** Cache file count. */
        private final AtomicInteger fileCount;

        /**
         * Last-access time per file, written by both the scan thread and touch.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(
                new HashMap<File, Long>());
        private FileStore(  File cacheDir,   long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs asynchronously, so the totals read right after construction may still
            // be zero.
            scanExisting();
        }

        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] listFiles = cacheDir.listFiles();
                    if(listFiles == null) return;
                    // Sums file lengths and counts entries, then sets both totals together; a
                    // directory that can't be listed leaves them at zero.
                    int sizeTemp = 0;
                    int countTemp = 0;
                    for (File file : listFiles) {
                        int size = (int) sizeOf(file);
                        sizeTemp += size;
                        countTemp += 1;
                        fileTimes.put(file,  file.lastModified());
                    }
                    totalSize.set(sizeTemp);
                    fileCount.set(countTemp);

                }
            }).start();
        }

        private long sizeOf(File file) {
            return file.length();
        }

        /** 更新key对应文件的修改时间，并记录在线程安全的fileTimes中
         * @param key
         * @return key对应的文件
         */
        private File touch(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            // On a missing file this changes nothing on disk, but the time is still recorded in
            // fileTimes.
            file.setLastModified(now);
            fileTimes.put(file,  now);
            return file;
        }

        /** 这里只取key.hashCode()作为文件名
         * @param key
         * @return key对应的文件
         */
        private File fileFor(String key) {
            // Keys with equal hashCode share one file; e.g. "Aa" and "BB" both hash to 2112.
            return new File(cacheDir, key.hashCode() + "");
        }

        private boolean delete2(String key) {
            // Touching first also gives the key's file a fresh entry in fileTimes; delete returns
            // false if no file existed.
            return touch(key).delete();
        }




    }

    /**
     * Handles an optional header on cached text: a 13-character save time in milliseconds, a '-',
     * the lifetime in seconds, and a space before the data.
     */
    static class ExpiryHelper {

        /**
         * 去掉缓存String数据前面的过期信息头部
         * @return 去掉头部后的数据
         */
        static String stripExpiry(String datastr) {
            if (datastr != null) {
                byte[] bytes = datastr.getBytes();
                if (hasHeader(bytes)){
                    // Drops everything up to and including the first space.
                    datastr =  datastr.substring(datastr.indexOf(' ') + 1, datastr.length());
                }
            }
            return datastr;
        }

        /**
         * Copies the range [from, to). If to runs past the array, the tail stays zero-filled, and
         * to < from throws.
         */
        static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                // E.g. "0000000001000-60 payload" splits into the save time "0000000001000" and
                // the lifetime "60".
                String str = new String(copyRange(data, 0, 13));
                String data2 =  new String(copyRange(data, 14, indexOf(data, ' ')));
                return new String[]{str,data2};
            }else{
                return null;
            }
        }




        /**
         * 判断缓存的byte数组是否有[创建日期、时间-数据过期的持续时间]
         * @param data
         * @return 有则true
         */
        static boolean hasHeader(byte[] data) {
            // Requires more than 15 bytes, a '-' at index 13, and the first space after index 14,
            // which leaves at least one lifetime digit.
            return
                    data!=null &&
                            data.length>15 &&
                            data[13] == '-' &&
                            indexOf(data, ' ') > 14;
        }

        /**
         * 获取字符在byte数组中的位置
         * @param data
         * @param c
         * @return 字符的数组下标，-1表示没有
         */
        static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }


        /**
         * 判断缓存的str是否到期
         * @param str
         * @return true：到期了 false：还没有到期
         */
        static boolean isExpired(String str) {
            return isExpiredBytes(str.getBytes());
        }

        /**
         * 判断缓存数据是否到期
         * @param data
         * @return true：到期了 false：还没有到期
         */
        static boolean isExpiredBytes(byte[] data) {
            //获取缓存的String[]头部信息
            String[] tmp = splitHeader(data);
            //正常情况这个应该为2-分别是创建缓存的时间、缓存数据过期的时间
            if (tmp != null && tmp.length == 2) {
                String saveTimeStr = tmp[0];
                // Leading zeros are stripped before parsing; e.g. "0000000001000" becomes "1000".
                while (saveTimeStr.startsWith("0")) {
                    //去掉创建时间前面的0
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long  saveTimeInMillis  = Long.valueOf(saveTimeStr);
                //数据过期的持续时间
                long expired = Long.valueOf(tmp[1]) * 1000;
                //返回是否过期了
                return System.currentTimeMillis() > saveTimeInMillis + expired;
            }
            // Data without a header never expires.
            return false;
        }
    }

    public JSONArray getJsonArray(String str) {
        // Stays null when the entry is missing or expired, or when its text is not a JSON array;
        // the parse exception is printed.
        JSONArray jsonArray = null;
        String foo = getAsString(str);
        try {
            jsonArray = new JSONArray(foo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public String getAsString(String key) {
        // Touching refreshes the file's modification time on every read, before the existence
        // check.
        File file = fileStore.touch(key);
        if (!file.exists()) {
            return null;
        }
        String readHead = "";
        BufferedReader readerStream = null;
        try {
            readerStream = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int count;
            // Reads the whole file into one string in 1024-char chunks using the platform default
            // charset.
            while ((count = readerStream.read(buffer)) != -1) {
                readHead += new String(buffer, 0, count);
            }
            // Unexpired data is returned without its header; expired data falls through past the
            // finally block to removal.
            if (!ExpiryHelper.isExpired(readHead)) {
                return ExpiryHelper.stripExpiry(readHead);
            }
        } catch (IOException e) {
            // An I/O error returns null and leaves the file in place.
            e.printStackTrace();
            return null;
        } finally {
            if (readerStream != null) {
                try {
                    readerStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        remove(key);
        return null;
    }


    public boolean remove(String key) {
        return fileStore.delete2(key);
    }

}
