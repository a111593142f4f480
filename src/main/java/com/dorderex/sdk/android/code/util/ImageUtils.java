/*
 * Wraps the universal-image-loader singleton; both loading methods go through getImageLoader,
 * which initializes it on first use. load fetches asynchronously and reports the disk-cache file
 * path, while loadBitmap decodes synchronously. The option builders start from memory and disk
 * caching and may add a placeholder and rounded corners. captureView and saveBitmap turn a
 * laid-out view into a PNG file.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.dorderex.android.common.FileDirectoryHelper;
import com.dorderex.sdk.android.code.DordeRexSDK;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（universal-image-loader），显示选项和截图保存
 */
public class ImageUtils {

    /**
     * 第一次使用时以默认配置初始化
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initializes only when no configuration exists yet, using the application context so no
        // Activity is held; later calls reuse that first configuration.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static ImageLoader getInstance(Context context) {
        return getImageLoader(context);
    }

    public static ImageLoader getLoader(Context context) {
        return getImageLoader(context);
    }

    public static ImageLoader with(Context context) {
        return getImageLoader(context);
    }

    /**
     * 下载图片到磁盘缓存，回调 (成功, 本地路径或错误JSON, url)
     */
    public static void load(Context context, final String url, final DordeRexSDK.OnImageLoadingListener listener) {
        final ImageLoader loader = getImageLoader(context);
        loader.loadImage(url, getDefaultOptions(context), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded Bitmap is not passed on; the listener gets the cached file for the
                // original url. If caching left no file, the call is routed into onLoadingFailed
                // with IO_ERROR, so a missing file is reported like a failed load.
                File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
                if (file != null) {
                    listener.onLoadingComplete(true, file.getAbsolutePath(), url);
                } else {
                    onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.IO_ERROR, null));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the listener gets false, the JSON string that
                // ErrorHandler.reportError builds from the fail type in place of a path, and the
                // original url.
                listener.onLoadingComplete(false, ErrorHandler.reportError(10086, String.valueOf(failReason.getType()), null), url);
            }
        });
    }

    public static void loadImage(Context context, String url, DordeRexSDK.OnImageLoadingListener listener) {
        load(context, url, listener);
    }

    /**
     * 同步加载，url可以是本地路径
     */
    public static Bitmap loadBitmap(Context context, String url) throws Exception {
        String uri = ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.UNKNOWN ? ImageDownloader.Scheme.FILE.wrap(url) : url;
        Bitmap bitmap = getImageLoader(context).loadImageSync(uri);
        if (bitmap == null) {
            throw new IOException("can not load " + url);
        }
        return bitmap;
    }

    public static DisplayImageOptions getDefaultOptions(Context context) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * res为加载中、地址为空和加载失败时显示的图片
     */
    public static DisplayImageOptions getDefaultOptions(Context context, int res) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res).build();
    }

    /**
     * radius为圆角半径（dp）
     */
    public static DisplayImageOptions getOptions(Context context, int radius, int res) {
        // Clones the placeholder options and adds rounded corners, with the radius converted from
        // dp: 8 at density 2 becomes 16 px.
        return new DisplayImageOptions.Builder().cloneFrom(getDefaultOptions(context, res))
                .displayer(new RoundedBitmapDisplayer(dp(context, radius))).build();
    }

    public static DisplayImageOptions getOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions createOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions getDisplayOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions getIconOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions getBackgroundOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions getMarkerOptions(Context context, int res) {
        return getDefaultOptions(context, res);
    }

    public static DisplayImageOptions getGameIconOptions(Context context) {
        return getDefaultOptions(context);
    }

    public static DisplayImageOptions gameIconOptions(Context context) {
        return getGameIconOptions(context);
    }

    public static DisplayImageOptions getAvatarOptions(Context context) {
        return getDefaultOptions(context);
    }

    /**
     * 以圆角（radius，dp）显示图片；非位图的drawable原样显示
     */
    public static void setDrawable(Drawable drawable, ImageView imageView, int radius) {
        // Only a BitmapDrawable can be rounded, because RoundedBitmapDisplayer works on its
        // Bitmap; any other drawable is set as it is.
        if (drawable instanceof BitmapDrawable) {
            new RoundedBitmapDisplayer(dp(imageView.getContext(), radius))
                    .display(((BitmapDrawable) drawable).getBitmap(), new ImageViewAware(imageView), LoadedFrom.MEMORY_CACHE);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void displayDrawable(Context context, Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * 把已布局的视图画成位图
     */
    public static Bitmap captureView(View view) {
        // Uses the view's current size, so the view must be laid out: a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException. ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存为外部存储DordeRex目录下的PNG，返回路径，失败时为空字符串
     */
    public static String saveBitmap(Bitmap bitmap) {
        try {
            // Names the file by the current time in milliseconds. The stream is closed in finally
            // even if compress throws, and any exception, including one from directory creation,
            // returns an empty path. PNG is lossless, so the quality 100 has no effect.
            File file = new File(FileDirectoryHelper.createDirectory("DordeRex"), "capture_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels for the screen density and truncates: 3 dp at density 1.5 is 4.5,
        // kept as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
