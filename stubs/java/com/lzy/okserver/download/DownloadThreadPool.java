/*
 * Stand-in for OkServer's DownloadThreadPool (com.lzy.okserver.download, jeasonlzy/okhttp-OkGo),
 * which Maven Central does not serve: how many downloads run at once (3 unless set).
 */
package com.lzy.okserver.download;

import com.lzy.okserver.task.XExecutor;

public class DownloadThreadPool {
    private final XExecutor executor = new XExecutor(3);

    public XExecutor getExecutor() {
        return executor;
    }

    public void setCorePoolSize(int corePoolSize) {
        if (corePoolSize <= 0) {
            return;
        }
        if (corePoolSize > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(corePoolSize);
            executor.setCorePoolSize(corePoolSize);
        } else {
            executor.setCorePoolSize(corePoolSize);
            executor.setMaximumPoolSize(corePoolSize);
        }
    }
}
