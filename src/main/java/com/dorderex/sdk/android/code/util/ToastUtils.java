/*
 * Builds and shows short-lived toasts, either the platform text toast or one with a custom view,
 * mostly centered on screen. Custom-view variants create a toast with empty text and then replace
 * its view before showing it. showPushMessage also reaches into the toast's private window
 * parameters through getPrivateField to change the window flags and the animation before showing.
 * Each call makes a new Toast and nothing is kept in the class.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderex.sdk.android.code.R;

import java.lang.reflect.Field;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * 根据gravity显示
     */
    public static void showToast(Context mContext, String msg, int gravity) {

        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        // An offset of 0,0 places the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();

    }

    /**
     * 根据资源文件和gravity显示Toast
     */
    public static void showToastRes(Context mContext, int resId, int gravity) {
        Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 中间显示
     */
    public static void showCenterToast(Context mContext, String msg) {

        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 中间显示
     */
    public static void showCenterToastRes(Context mContext, int resId) {

        Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //显示自定义样式的 文本Toast
    @SuppressWarnings("InflateParams")
    public static void showCustomTextToast(Context mContext, String msg) {
        // The empty text is never seen, because setView replaces the whole default view.
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        View view = CommonUtils.buildToastView(mContext, msg);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //显示资源文件类型的 文本Toast
    @SuppressWarnings("InflateParams")
    public static void showCenterResToast(Context mContext, int res) {

        Toast toast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 自定义LayoutId的Toast 并设置了Gravity为Center
     */
    public static void showLayoutToast(Context mContext, int resId) {
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // A null parent means the root layout params of the inflated layout are not applied.
        View view = View.inflate(mContext, resId, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 自定义View的Toast 并且Gravity为center
     */
    public static void showViewToast(Context mContext, View mLayout) {
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        toast.setView(mLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 金币获取提示信息
     */
    @SuppressWarnings("InflateParams")
    public static void showCoinToast(Context mContext, int coins) {
        Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        View view = View.inflate(mContext, R.layout.dorderex_sdk_view_coin_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        // Example: 5 coins shows "+5".
        textView.setText(String.format("+%s", coins));
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressWarnings("InflateParams")
    public static void showPushMessage(Context mContext, CharSequence msg, int duration) {
        // The toast is final so the close button's listener can cancel it.
        final Toast toast = Toast.makeText(mContext, "", duration);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.dorderex_sdk_view_push_msg_items, null);
        TextView textView = view.findViewById(R.id.tv_push_text);
        textView.setText(msg);

        View mClose = view.findViewById(R.id.btn_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
            }
        });

        toast.setView(view);
        // Applies the caller's duration to the toast again after the custom view is set.
        toast.setDuration(duration);
        toast.setGravity(Gravity.TOP, 0, 0);
        try {
            // Reads the toast's private mTN object and then its mParams field. If either is
            // missing, an exception is thrown, its stack trace is printed, and the toast still
            // shows with its default window settings.
            Object mTn = getPrivateField(toast, "mTN");
            if (mTn != null) {
                Object mParams = getPrivateField(mTn, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // This assignment replaces every existing flag. Since FLAG_NOT_TOUCHABLE is
                    // not included, the toast window can receive touches, which the close button
                    // relies on.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    //动画换为顶部出现
                    params.windowAnimations = R.style.CASDK_Push_Anim;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();
    }

    private static Object getPrivateField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, and
        // throws NoSuchFieldException when the name is absent. setAccessible lets the private
        // value be read.
        Field tField = obj.getClass().getDeclaredField(fieldName);
        Object result = null;
        if (tField != null) {
            tField.setAccessible(true);
            result = tField.get(obj);
        }
        return result;
    }

}
