// Stand-in for Tencent upload (not served by any registry): uploads one photo by copying it into UploadManager's folder.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class PhotoUploadTask implements ITask {
    private static final int ERROR_FILE = -1;

    private final String path;
    private final IUploadTaskListener listener;
    private String bucket = "";
    private String auth;

    public PhotoUploadTask(String path, IUploadTaskListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * A task needs a file path and a sign.
     */
    @Override
    public boolean isValid() {
        return path != null && !path.isEmpty() && auth != null && !auth.isEmpty();
    }

    /**
     * The copy goes to folder/bucket under a new name, so each upload has its own address.
     */
    @Override
    public void send(File folder) {
        listener.onUploadStateChange(TaskState.CONNECTING);
        File source = new File(path);
        File target = new File(new File(folder, bucket), UUID.randomUUID() + "_" + source.getName());
        if (!source.isFile()) {
            fail("no such file: " + path);
            return;
        }
        listener.onUploadStateChange(TaskState.SENDING);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long sent = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                listener.onUploadProgress(source.length(), sent);
            }
        } catch (IOException e) {
            target.delete();
            fail(e.toString());
            return;
        }
        FileInfo result = new FileInfo();
        result.url = "file://" + target.getAbsolutePath();
        listener.onUploadSucceed(result);
        listener.onUploadStateChange(TaskState.SUCCEED);
    }

    private void fail(String msg) {
        listener.onUploadFailed(ERROR_FILE, msg);
        listener.onUploadStateChange(TaskState.FAILED);
    }
}
