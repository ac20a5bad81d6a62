// Stand-in for OkServer's DownloadTask (the OkServer library is not served): a task wrapping its Progress.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

public class DownloadTask {
    public Progress progress;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }
}
