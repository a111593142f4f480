/*
 * Shows one avatar full-screen in a zoomable PhotoView, taking the image URL from the "avatar"
 * extra. It loads that URL as a temporary image and a "!large" variant into the view at the same
 * time, and a tap on the photo finishes the activity.
 */
package com.dorderex.sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.example.circlefriends.myorfriendalbum.uk.co.senab.photoview.PhotoView;
import com.example.circlefriends.myorfriendalbum.uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 显示大图头像
 */
public class LargeAvatarActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {
    private PhotoView photoView;

    @Override
    protected boolean usesTitleBar() {
        return false;
    }

    /**
     * 初始化
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.dorderex_sdk_activity_large_avatar);
        photoView = (PhotoView) findViewById(R.id.iv_large_avatar);

        // Must be non-null, since contains is called on it. For "a.jpg!default" the large URL is
        // "a.jpg!large", and any text after the marker is dropped; a URL without "!default" is
        // used for both loads.
        final String avatar = getIntent().getStringExtra("avatar");
        // 将默认尺寸的地址换成大图地址
        final String avatarLarge = avatar.contains("!default") ?
                avatar.substring(0, avatar.indexOf("!default")) + "!large" : avatar;
        // 设置图片，暂时用缩小图，等待大图加载（不在主线程加载，大图已显示时不再设置）
        getImageLoader().loadImage(avatar, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The small image is applied only while the view has no drawable, so it does not
                // replace a large image that arrived first.
                if (photoView.getDrawable() == null) {
                    photoView.setImageBitmap(loadedImage);
                }
            }
        });

        // 点击图片回调
        photoView.setOnPhotoTapListener(this);
        // Completion and failure both call setLoadingVisible(true), so a failed large load leaves
        // whatever the small load set.
        getImageLoader().displayImage(avatarLarge, photoView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                setLoadingVisible(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setLoadingVisible(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setLoadingVisible(true);
            }
        });
    }

    /**
     * 获取当前页面名称
     */
    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    /**
     * 点击图片时退出本页面
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on the photo closes the screen; x and y are ignored.
        finish();
    }
}
