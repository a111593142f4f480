// Stand-in for Tencent upload (not served by any registry): one upload, sent by UploadManager.
package com.tencent.upload.task;

import java.io.File;

public interface ITask {
    enum TaskState {
        WAITING, CONNECTING, SENDING, SUCCEED, FAILED
    }

    /**
     * Checks the task's own values; false refuses it before anything starts.
     */
    boolean isValid();

    /**
     * Sends the file into the folder, telling the listener each step.
     */
    void send(File folder);
}
