// Stand-in for OkServer's OkDownload (the OkServer library is not served): restores stored tasks and
// removes them.
package com.lzy.okserver;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import java.util.ArrayList;
import java.util.List;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress p : progressList) tasks.add(new DownloadTask(p));
        return tasks;
    }

    public void removeAll() {
        DownloadManager.getInstance().clear();
    }
}
