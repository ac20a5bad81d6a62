/*
 * Base for cache download tasks. The constructor takes the key from the request and builds a
 * directory from the request's name under the storage root. It creates that directory and writes
 * its absolute path back to the request. Subclasses supply start and cancel. This class holds the
 * state they share: the executor, the listener, the lock, the progress fields and the volatile
 * cancelled flag.
 */
package cache.task;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import callback.DownloadListener;
import model.ImageBlur;
import storage.CollectDao;

public abstract class CacheTask {
    protected final ImageBlur request;
    protected volatile boolean cancelled = false;
    protected final Object lock = new Object();
    protected Map<String, String> params;
    protected final String key;
    protected File cacheDir;
    protected ThreadPoolExecutor executor;
    protected String dirName;

    protected CacheTask(ImageBlur imageDownRequest, Map<String, String> params1) {
        request = imageDownRequest;
        params = params1;
        key = imageDownRequest.getKey();
        dirName = CollectDao.toDirName(imageDownRequest.getName());
        cacheDir = new File(CollectDao.getInstance().getRootDir(), dirName);
        if (!cacheDir.exists()) {
            // mkdir creates only the last level, so the root directory must already exist for it
            // to succeed.
            cacheDir.mkdir();
        }
        imageDownRequest.setSavePath(cacheDir.getAbsolutePath());
    }

    protected DownloadListener listener;

    public void setListener(@NonNull DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    protected void resizePool(int core, int max) {
        // Does nothing before an executor is set or after shutdown. Callers must keep core no
        // greater than max.
        if (executor == null || executor.isShutdown()) return;
        executor.setCorePoolSize(core);
        executor.setMaximumPoolSize(max);
    }

    protected static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * E.g. with 8 CPUs the core size is min(7, 4) = 4 and the maximum is 17; with 2 CPUs the core
     * is raised to 2 and the maximum is 5.
     */
    protected static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    protected static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    protected void onError(Exception e) {
        // Reports the first error only: shutdownNow makes isShutdown true, so later calls return
        // early. With no executor set, every call reaches the listener.
        if (executor == null || !executor.isShutdown()) {
            if (executor != null) executor.shutdownNow();
            listener.onError(e);
        }
    }

    protected long lastTime = 0;
    protected long totalSize = 0;
    protected long loadedSize = 0;
    protected float progressPercent = 0;
    protected float speedRatio = 0;

    protected void notifyListener() {
        if (listener != null) listener.onUpdate();
    }

    public abstract void cancel();

    public abstract void start();
}
