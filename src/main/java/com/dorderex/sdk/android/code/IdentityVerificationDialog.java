/*
 * Collects a real name and an identity card number, and enables the verify button only while both
 * inputs have plausible lengths. On a tap, it runs the stricter CommonUtils checks before passing
 * the two strings to OnVerifyListener. getContainerView builds the view and assigns the inputs,
 * and onLoadedViewCompleted then attaches this dialog as the text watcher on both of them.
 */
package com.dorderex.sdk.android.code;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.widget.BaseDialog;

/**
 * 身份证验证
 *
 */
class IdentityVerificationDialog extends BaseDialog implements View.OnClickListener {

    private TextView errorText;
    private EditText nameInput;
    private EditText idInput;
    private Button verifyButton;
    private OnVerifyListener listener;

    public IdentityVerificationDialog(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public View getContainerView(Object... dataList) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_identity_verification_dialog, null);
        setTitle(res.getString("dorderex_sdk_identity_verify"));
        errorText = (TextView) view.findViewById(R.id.tv_error);
        nameInput = (EditText) view.findViewById(R.id.et_id_name);
        idInput = (EditText) view.findViewById(R.id.et_id);
        verifyButton = (Button) view.findViewById(R.id.btn_verify);
        // The error text starts hidden and the button starts disabled; onTextChanged enables the
        // button once the lengths fit.
        errorText.setVisibility(View.INVISIBLE);
        verifyButton.setOnClickListener(this);
        verifyButton.setEnabled(false);
        return view;
    }

    @Override
    protected void onLoadedViewCompleted() {
        // With this dialog as the watcher, each edit to either field reruns onTextChanged; both
        // fields were assigned in getContainerView.
        nameInput.addTextChangedListener(this);
        idInput.addTextChangedListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A name must be 2 to 18 characters and an ID exactly 15 or 18; for example, a
        // 17-character ID keeps the button disabled. Valid input hides the error text, but invalid
        // input leaves it as it was.
        if (nameInput != null
                && idInput != null
                && !TextUtils.isEmpty(nameInput.getText())
                && nameInput.getText().length() >= 2
                && nameInput.getText().length() < 19
                && !TextUtils.isEmpty(idInput.getText())
                && (idInput.getText().length() == 15
                || idInput.getText().length() == 18)) {
            errorText.setVisibility(View.INVISIBLE);
            verifyButton.setEnabled(true);
        } else {
            verifyButton.setEnabled(false);
        }
    }

    /**
     * 设置验证回调
     *
     * @param l 回调对象
     */
    public void setOnVerifyListener(OnVerifyListener l) {
        this.listener = l;
    }

    /**
     * 点击回调
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; only the verify button goes on to validation.
        if (v.getId() == verifyButton.getId()) {
            verifyInput();
        }
    }

    /**
     * 验证输入的内容
     */
    private void verifyInput() {
        // The ID is checked before the name, and either failure just shows the shared error text;
        // the listener is called only when both checks pass and a listener is set.
        if (!CommonUtils.isValidIdCard(idInput.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
        } else if (!CommonUtils.isChineseName(nameInput.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onVerified(
                        nameInput.getText().toString(),
                        idInput.getText().toString()
                );
            }
        }
    }

    /**
     * 验证成功回调
     */
    public interface OnVerifyListener {
        void onVerified(String name, String idCard);
    }

}
