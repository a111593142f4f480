// Stand-in for the PhotoView library's attacher: holds the tap listener type that PhotoView calls.
package com.example.circlefriends.myorfriendalbum.uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
