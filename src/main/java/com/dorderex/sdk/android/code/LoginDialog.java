/*
 * On each click a button records in runOnDismiss whether the dismiss listener should run, calls
 * its own listener, dismisses where that button does, then calls super.onClick. The
 * OnDismissListener set in the constructor reads runOnDismiss, so any later dismiss, delayed or
 * external, follows the last click's flag. Views are built in getContainerView, so setters work
 * only after construction.
 */
package com.dorderex.sdk.android.code;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.widget.BaseDialog;

/**
 * Message dialog with a confirm and a cancel button. Each button runs its listener and closes the
 * dialog; the dismiss listener runs after the buttons whose close flag is set (cancel and close
 * by default).
 */
public class LoginDialog extends BaseDialog {
    private View view;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener closeListener;
    private ConfirmListener dismissListener;
    /**
     * When true, confirm leaves the dialog open, but runOnDismiss is still set, so a later dismiss
     * follows closeOnConfirm.
     */
    private boolean suppressClick;
    private boolean closeOnConfirm;
    private boolean closeOnCancel = true;
    private boolean closeOnClose = true;
    /**
     * False until a button is clicked, so a dismiss before any click skips the dismiss listener.
     */
    private boolean runOnDismiss;

    public LoginDialog(SdkContext sdkContext) {
        super(sdkContext);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (runOnDismiss && dismissListener != null) {
                    dismissListener.onConfirm();
                }
            }
        });
    }

    @Override
    public View getContainerView(Object... args) {
        // Called several times from the BaseDialog constructor; the view is made once.
        if (view == null) {
            // attachToRoot is false, so the view is only inflated here. Both buttons send clicks
            // to this dialog's onClick.
            view = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_message_dialog, container, false);
            messageView = (TextView) view.findViewById(R.id.tv_mail_content);
            messageView.setText(R.string.dorderex_sdk_should_login);
            confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Valid once getContainerView has built the views, which the BaseDialog constructor triggers.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageLineSpacing(float multiplier) {
        messageView.setLineSpacing(0, multiplier);
    }

    public void showCredit(int credit) {
        // The credit is formatted into the dorderex_sdk_login_credit string.
        setMessage(getContext().getString(R.string.dorderex_sdk_login_credit, credit));
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void hideConfirmButton() {
        confirmButton.setVisibility(View.GONE);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setConfirmStyle(ButtonStyle style) {
        style.apply(confirmButton);
    }

    public void setCancelStyle(ButtonStyle style) {
        style.apply(cancelButton);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setDismissListener(ConfirmListener listener) {
        dismissListener = listener;
    }

    /**
     * true: confirm leaves the dialog open, and the caller dismisses it (e.g. once a save is
     * done).
     */
    public void setSuppressClick(boolean suppress) {
        suppressClick = suppress;
    }

    public void setCloseOnConfirm(boolean close) {
        closeOnConfirm = close;
    }

    public void setCloseOnCancel(boolean close) {
        closeOnCancel = close;
    }

    public void setCloseOnClose(boolean close) {
        closeOnClose = close;
    }

    public void dismissDelayed(int delayMillis) {
        // Posted on the main looper; runOnDismiss keeps the value from the last click.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Example with defaults: confirm sets runOnDismiss to false, so dismissing stays
            // silent. Cancel sets it to true, so dismissListener.onConfirm runs after
            // cancelListener.
            runOnDismiss = closeOnConfirm;
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            if (!suppressClick) {
                dismiss();
            }
        } else if (v == cancelButton) {
            runOnDismiss = closeOnCancel;
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        } else if (v == btnClose) {
            // This branch calls no dismiss itself.
            runOnDismiss = closeOnClose;
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
        // Runs after every branch, including the buttons that were already dismissed.
        super.onClick(v);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public enum ButtonStyle {
        /**
         * ARGB colours: background first, then text.
         */
        WHITE(0xFFFFFFFF, 0xFF333333), RED(0xFFE5534B, 0xFFFFFFFF), GREEN(0xFF4CAF50, 0xFFFFFFFF);

        private final int background;
        private final int text;

        ButtonStyle(int background, int text) {
            this.background = background;
            this.text = text;
        }

        void apply(Button button) {
            // Sets a flat colour, replacing any background drawable the button had.
            button.setBackgroundColor(background);
            button.setTextColor(text);
        }
    }
}
