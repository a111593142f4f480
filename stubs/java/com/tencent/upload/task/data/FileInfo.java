// Stand-in for Tencent upload (not served by any registry): an uploaded file and its address.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
