// Stand-in for Tencent upload (not served by any registry): keeps each uploaded file in the app's files folder (uploads/) and answers its file:// address.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.io.File;

public class UploadManager {
    private final File folder;

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        folder = new File(context.getFilesDir(), "uploads");
    }

    /**
     * False refuses the task at once; otherwise it is sent on its own thread and its listener
     * follows it from there.
     */
    public boolean upload(final ITask task) {
        if (task == null || !task.isValid()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.send(folder);
            }
        }, "upload").start();
        return true;
    }
}
