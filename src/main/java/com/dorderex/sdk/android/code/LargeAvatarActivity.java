package com.dorderex.sdk.android.code;

import android.graphics.Bitmap;
import android.view.View;

import com.example.circlefriends.myorfriendalbum.uk.co.senab.photoview.PhotoView;
import com.example.circlefriends.myorfriendalbum.uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 查看大图页面.
 */
public class LargeAvatarActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private PhotoView avatarView;

    @Override
    protected boolean isCenteredLayout() {
        return false;
    }

    @Override
    protected void centerInitView() {
        setContentView(R.layout.dorderex_sdk_activity_large_avatar);
        avatarView = (PhotoView) findViewById(R.id.iv_large_avatar);

        String url = getIntent().getStringExtra("avatar");
        // An image URL carrying the "!default" suffix is turned into its "!large" variant by
        // cutting at the suffix; other URLs load unchanged.
        String largeUrl = url.contains("!default")
                ? url.substring(0, url.indexOf("!default")) + "!large"
                : url;
        // The default-size image is loaded first so something shows while the large one loads over
        // it; it is loaded off the main thread and shown only while the large one is not.
        getImageLoader().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (avatarView.getDrawable() == null) {
                    avatarView.setImageBitmap(loadedImage);
                }
            }
        });
        avatarView.setOnPhotoTapListener(this);
        getImageLoader().displayImage(largeUrl, avatarView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The loading dialog shows while loading and hides when done or failed.
                setProgressHidden(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setProgressHidden(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setProgressHidden(true);
            }
        });
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }


    // Tap照片 退出
    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

}
