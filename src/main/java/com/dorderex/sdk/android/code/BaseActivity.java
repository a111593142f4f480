/*
 * SdkContext calls are forwarded to an SdkBase created in onCreate. onCreate registers one
 * receiver for credit updates and registration completion, then runs initViews, centerInitView,
 * layoutContent and initData in that order. A subclass must set contentLayout in an init hook for
 * centring to apply. The class also copies picked images into the cache directory and uploads
 * avatars, reporting through empty hook methods that subclasses override.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.AppSettings;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.KeyValueStore;
import com.dorderex.sdk.android.code.base.MailBox;
import com.dorderex.sdk.android.code.base.MissionManager;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.UserSession;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.ScreenUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Base of the SDK screens: each screen is the SDK context itself, is tracked by PageManager, and
 * builds its views in initViews or centerInitView.
 */
public abstract class BaseActivity extends Activity implements SdkContext, View.OnClickListener {
    /**
     * Lets onActivityResult tell image picks apart from results meant for onCustomResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    protected TextView titleView;
    protected RelativeLayout closeButton;
    protected RelativeLayout contentLayout;
    protected RelativeLayout backButton;
    protected DisplayImageOptions imageOptions;

    private SdkContext sdk;
    private LoadingDialog loadingDialog;
    /**
     * Zero until the first isDoubleClick, so the first call returns false.
     */
    private long lastClickTime;

    /**
     * Any action other than the credit update is treated as registration completion.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActionReceiver.ACTION_UPDATE_CREDIT.equals(intent.getAction())) {
                onCreditUpdated();
            } else {
                onRegisteredComplete(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before the init hooks, so SdkContext calls work inside them.
        sdk = new SdkBase(this) {};
        imageOptions = ImageUtils.getAvatarOptions(this);
        loadingDialog = new LoadingDialog(this);
        PageManager.getInstance().addPage(this);
        IntentFilter filter = new IntentFilter(ActionReceiver.ACTION_UPDATE_CREDIT);
        filter.addAction("com.dorderex.sdk.android.code.action.click.registered.complete");
        // The overload taking flags exists from API 33; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Views come first so that layoutContent finds contentLayout, and initData runs last.
        initViews();
        centerInitView();
        layoutContent();
        initData(savedInstanceState);
    }

    protected abstract String getScreenName();

    protected void initViews() {
    }

    protected void centerInitView() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * True: the dialog body is sized for the screen and centred.
     */
    protected boolean isCenteredLayout() {
        return true;
    }

    /**
     * Does nothing when the layout isn't centred or contentLayout is null. Also rerun on
     * configuration change, so a rotation resizes the body to the new adapted width and height.
     */
    private void layoutContent() {
        if (isCenteredLayout() && contentLayout != null) {
            int[] size = ScreenUtils.getAdaptedSize(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0], size[1]);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(params);
        }
    }

    protected void onCustomResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onImagePicked(String path) {
    }

    protected void onUploadSuccess(String url) {
    }

    protected void onImageBytesReady(String name, byte[] data) {
    }

    protected void onRegisteredComplete(Intent data) {
    }

    protected void onCreditUpdated() {
    }

    @Override
    public void onClick(View v) {
        // Other ids are ignored here, so subclasses can call super and handle their own views.
        if (v.getId() == R.id.ibtn_close) {
            finish();
            playSound(SoundPlayer.CLOSE);
        }
    }

    public void playSound(int sound) {
        SoundPlayer.getInstance(this).play(sound);
    }

    /**
     * True when this click follows the previous one within half a second.
     */
    public boolean isDoubleClick() {
        // Example: taps at 1000, 1400 and 1700 ms give false, true, true, because each call resets
        // the stamp.
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < 500;
        lastClickTime = now;
        return isDouble;
    }

    /**
     * Finishes the tracked screens; the caller starts the target screen.
     */
    public void finishTo(Class<?> target) {
        PageManager.getInstance().finishAllPages();
    }

    /**
     * false shows the loading dialog, true hides it.
     */
    public void setProgressHidden(boolean hidden) {
        if (hidden) {
            loadingDialog.dismiss();
        } else {
            loadingDialog.show();
        }
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    protected void applyBackground() {
        AnimationHelper.fadeIn(findViewById(R.id.background));
    }

    public ImageLoader getImageLoader() {
        return ImageUtils.getImageLoader(this);
    }

    protected Context getContext() {
        return this;
    }

    /**
     * Lets the user pick an image; onImagePicked gets it as a file:// address.
     */
    public void takePhoto() {
        // Any picker can answer with a content URI, which onActivityResult copies to a file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Uploads the avatar: onUploadSuccess gets its address; if the upload fails, onImageBytesReady
     * gets the image itself.
     */
    public void uploadImage(final String path, boolean showProgress) {
        AvatarUploader uploader = AvatarUploader.getInstance(this);
        uploader.setShowProgress(showProgress);
        uploader.setConnectListener(new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object url) {
                onUploadSuccess((String) url);
            }

            @Override
            public void onError(String error) {
                File file = new File(path.replace("file://", ""));
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    byte[] data = new byte[(int) in.length()];
                    in.readFully(data);
                    onImageBytesReady(file.getName(), data);
                } catch (Exception e) {
                    setProgressHidden(true);
                    showError(error);
                }
            }
        });
        uploader.upload(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // A timestamped name gives each pick its own cache file, so hooks receive a plain
                // file path.
                File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end, which stops the copy.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    onImagePicked("file://" + file.getAbsolutePath());
                } catch (Exception e) {
                    showError(e.getMessage());
                }
            }
        } else if (data != null) {
            onCustomResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; PageManager stops tracking this screen.
        unregisterReceiver(receiver);
        PageManager.getInstance().removePage(this);
    }

    /**
     * SdkContext methods forward to sdk, except getCurrentActivity and getAppContext, which return
     * this activity.
     */
    @Override
    public UserInfo getCurrentUser() {
        return sdk.getCurrentUser();
    }

    @Override
    public UserSession getUserSession() {
        return sdk.getUserSession();
    }

    @Override
    public AppSettings getSettings() {
        return sdk.getSettings();
    }

    @Override
    public KeyValueStore getStorage() {
        return sdk.getStorage();
    }

    @Override
    public MailBox getMailBox() {
        return sdk.getMailBox();
    }

    @Override
    public MissionManager getMissionManager() {
        return sdk.getMissionManager();
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public ResourceHelper getResourceHelper() {
        return sdk.getResourceHelper();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public boolean isInitialized() {
        return sdk.isInitialized();
    }

    @Override
    public void showToast(String text) {
        sdk.showToast(text);
    }
}
