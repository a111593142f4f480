// Stand-in for Tencent upload (not served by any registry): the kinds of file it takes.
package com.tencent.upload;

public class Const {
    public enum FileType {
        Photo
    }
}
