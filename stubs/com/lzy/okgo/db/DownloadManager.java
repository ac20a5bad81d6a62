// Stand-in for OkGo's DownloadManager (the OkGo library is not served): the store of download
// tasks' progress, kept in memory.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<Progress> items = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(items);
    }

    public synchronized Progress get(String tag) {
        for (Progress p : items) if (p.tag != null && p.tag.equals(tag)) return p;
        return null;
    }

    public synchronized void replace(Progress progress) {
        delete(progress.tag);
        items.add(progress);
    }

    /** Stores the task's new state; false when no task has its tag. */
    public synchronized boolean update(Progress progress) {
        if (get(progress.tag) == null) return false;
        replace(progress);
        return true;
    }

    public synchronized void delete(String tag) {
        items.removeIf(p -> p.tag != null && p.tag.equals(tag));
    }

    public synchronized void clear() {
        items.clear();
    }
}
