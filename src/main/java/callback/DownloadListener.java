package callback;

/** Progress of a cache download task (cache.task.CacheTask). */
public interface DownloadListener {
    void onUpdate();

    void onError(Exception e);
}
