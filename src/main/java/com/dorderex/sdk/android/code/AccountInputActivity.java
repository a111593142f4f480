/*
 * Checks the user name, password and confirm fields of an account form, marks each with a tip icon
 * and shows a single error line. Focus loss, the IME done action and text changes feed
 * validateInput and hideTip. validateInput picks a message through buildErrorMessage and passes
 * the result to setTipState, which sets the validity flags, stores the message in the errors map
 * under the field's key and refreshes errorText through refreshTipText. On RegisteredActivity, a
 * valid user name that still has focus is also checked by the server through
 * ServerApi.verifyAccount, and the answer reaches setUsernameState and the ERROR_GENERAL slot.
 * Subclasses supply the views and may override onInputChanged and disableSubmit.
 */
package com.dorderex.sdk.android.code;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.util.CommonUtils;

import gated.nano.Gated;

import java.util.HashMap;
import java.util.Map;

abstract class AccountInputActivity extends BaseActivity {

    /**
     * Keys into the errors map. getFirstError checks them in this numeric order, so a pending user
     * name error hides any password, confirm or server error.
     */
    protected static final int ERROR_USERNAME = 0;
    protected static final int ERROR_PASSWORD = 1;
    protected static final int ERROR_CONFIRM = 2;
    protected static final int ERROR_GENERAL = 3;

    protected EditText usernameInput;
    protected EditText passwordInput;
    protected EditText confirmInput;
    protected ImageView usernameTip;
    protected ImageView passwordTip;
    protected ImageView confirmTip;
    protected TextView errorText;

    /**
     * These start true so that isAllValid holds for fields not yet touched. setTipState sets the
     * first three; setUsernameState sets usernameAvailable from the server answer, and hideTip
     * resets it.
     */
    protected boolean usernameValid = true;
    protected boolean passwordValid = true;
    protected boolean confirmValid = true;
    protected boolean usernameAvailable = true;
    /**
     * Pending error message per field key. A key is removed once its field turns valid, so a
     * missing key means no error for that field.
     */
    private Map<Integer, String> errors = new HashMap<>();
    /**
     * False only while a verifyAccount request is out; either callback sets it back to true, and
     * so does clearing the user name field. updateUsernameCheck hides the progress bar only when
     * this is true.
     */
    private boolean checkingUsername = true;

    /**
     * Hook run on each text change that leaves the changed field non-empty.
     */
    protected void onInputChanged() {
        // no-op by default
    }

    /**
     * A field is validated when it loses focus with text in it; an empty field is left to the text
     * watcher, which resets its tip.
     */
    protected View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final EditText editText = (EditText) v;
            if (!hasFocus && !TextUtils.isEmpty(editText.getText())) {
                validateInput(editText);
            }
        }
    };

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying any field asks all three tips to reset. hideTip acts only on fields that
            // are really empty, so fields that still hold text keep their state.
            if (TextUtils.isEmpty(s)) {
                hideTip(usernameInput);
                hideTip(passwordInput);
                hideTip(confirmInput);
                return;
            }

            onInputChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * On the done action, the field is validated, then password against confirm, and the keyboard
     * is hidden. It returns true for every action id, so the event counts as handled even when it
     * is not done.
     */
    protected TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String text = ((EditText) tv).getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    validateInput((EditText) tv);
                }

                // The match check is skipped when either field is absent or empty, so a form
                // without a confirm field never reports a mismatch.
                if (passwordInput != null && confirmInput != null) {
                    String passwordStr = passwordInput.getText().toString();
                    String confirmStr = confirmInput.getText().toString();
                    if (!TextUtils.isEmpty(passwordStr) && !TextUtils.isEmpty(confirmStr)) {
                        if (!passwordInput.getText().toString().equals(confirmInput.getText()
                                .toString())) {
                            // Marking the confirm tip invalid also calls disableSubmit and shows
                            // this message at once.
                            setTipState(false,
                                        getString(R.string.dorderex_sdk_not_match_password_error),
                                        confirmTip);
                        }
                    }
                }

                CommonUtils.hideSoftInput(tv);
            }

            return true;
        }
    };

    /**
     * Resets a field's tip only when that field is empty. For the user name it also drops the
     * server result: availability goes back to true, the progress bar is hidden, and the
     * ERROR_GENERAL entry is removed, since putError with true removes.
     */
    protected void hideTip(EditText editText) {
        ImageView tip = getTipView(editText);

        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            if (editText == usernameInput) {
                usernameAvailable = true;
                checkingUsername = true;
                findViewById(R.id.bar).setVisibility(View.GONE);
                putError(ERROR_GENERAL, "", usernameAvailable);
            }
            // Marking the field valid with an empty message removes its entry and refreshes
            // errorText.
            tip.setVisibility(View.INVISIBLE);
            setTipState(true, "", tip);

            // Emptying the password on the register screen re-judges confirm. An empty confirm is
            // marked valid. A filled confirm is validated again, and the match rule is now skipped
            // because the password is empty, so an earlier mismatch error clears.
            if (this instanceof RegisteredActivity) {
                if (editText == passwordInput) {
                    if (TextUtils.isEmpty(confirmInput.getText())) {
                        setTipState(true, "", confirmTip);
                    } else {
                        validateInput(confirmInput);
                    }
                }
            }
        }
    }

    /**
     * Matches by object identity. Any other field, null included, gives confirmTip.
     */
    private ImageView getTipView(EditText input) {
        if (input == usernameInput) {
            return usernameTip;
        }

        if (input == passwordInput) {
            return passwordTip;
        }

        return confirmTip;
    }

    /**
     * Rules are checked in order, and the first failure sets the message: the
     * CommonUtils.isAlphanumeric check (error type 1), then a length from 6 to 16 inclusive (type
     * 0), then, on the register screen, password equal to confirm. For example, a 5-character text
     * that passes the first check fails on length.
     */
    protected void validateInput(EditText editText) {
        ImageView tip = getTipView(editText);
        tip.setVisibility(View.VISIBLE);

        if (!CommonUtils.isAlphanumeric(editText.getText().toString())) {
            setTipState(false, buildErrorMessage(editText, 1), tip);
        } else if (editText.getText().length() < 6 || editText.getText().length() > 16) {
            setTipState(false, buildErrorMessage(editText, 0), tip);
        } else {
            // A mismatch marks the confirm tip invalid and returns before this field's own tip is
            // set, so the field being checked keeps its previous flag and icon.
            if (this instanceof RegisteredActivity) {
                if (passwordInput != null && confirmInput != null) {
                    String passwordStr = passwordInput.getText().toString();
                    String confirmStr = confirmInput.getText().toString();
                    if (!TextUtils.isEmpty(passwordStr) && !TextUtils.isEmpty(confirmStr)) {
                        if (!passwordInput.getText().toString().equals(confirmInput.getText()
                                .toString())) {
                            setTipState(false,
                                        getString(R.string.dorderex_sdk_not_match_password_error),
                                        confirmTip);
                            return;
                        }
                    }
                }
            }

            // For a valid user name on the register screen, setTipState goes on to the server
            // check.
            setTipState(true, "", tip);
        }

    }

    /**
     * errorType 0 means a length error and any other value the character error. For the user name,
     * the progress bar is hidden so that no progress indicator stays visible next to a name that
     * failed locally. The range text is inserted into the resource string as "6-16".
     */
    private String buildErrorMessage(EditText editText, int errorType) {
        String error = "";

        switch (errorType) {
            case 0:
                if (editText == usernameInput) {
                    findViewById(R.id.bar).setVisibility(View.GONE);
                    error = String.format(
                            getString(R.string.dorderex_sdk_user_name_must_be),
                            String.format("%s-%s", 6, 16));
                } else {
                    error = String.format(
                            getString(R.string.dorderex_sdk_password_must_be),
                            String.format("%s-%s", 6, 16));
                }
                break;

            default:
                if (editText == usernameInput) {
                    findViewById(R.id.bar).setVisibility(View.GONE);
                    error = getString(R.string.dorderex_sdk_user_name_Illegal);
                } else {
                    error = getString(R.string.dorderex_sdk_password_Illegal);
                }
                break;
        }

        return error;
    }

    /**
     * Sets the flag that matches the tip and stores or removes that field's message. A tip that is
     * none of the three falls back to key ERROR_USERNAME and changes no flag.
     */
    protected void setTipState(boolean isValid, String errorMessage, ImageView tip) {
        int index = ERROR_USERNAME;

        if (tip == usernameTip) {
            usernameValid = isValid;
            index = ERROR_USERNAME;
        } else if (tip == passwordTip) {
            passwordValid = isValid;
            index = ERROR_PASSWORD;
        } else if (tip == confirmTip) {
            confirmValid = isValid;
            index = ERROR_CONFIRM;
        }

        putError(index, errorMessage, isValid);

        // When valid, the error line is recomputed from the messages that remain. A valid,
        // non-empty user name on the register screen is handed to updateUsernameCheck, which sets
        // the icon itself; that is why this branch returns early.
        if (isValid) {
            refreshTipText();

            if (tip == usernameTip && !TextUtils.isEmpty(usernameInput.getText())) {
                if (this instanceof RegisteredActivity) {
                    updateUsernameCheck();
                    return;
                }
            }
        } else {
            // When invalid, this message is shown directly, even if getFirstError would pick an
            // earlier field's error.
            disableSubmit();
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage);
        }

        setTipIcon(isValid, tip);
    }

    // Starts the server-side user name check while the focused user name field is valid
    private void updateUsernameCheck() {
        // The check needs the user name field to still hold focus. If it has lost focus and no
        // request is pending, the bar is hidden. Either way the icon shows valid only when the
        // name passes locally and is available.
        if (this instanceof RegisteredActivity &&
                !TextUtils.isEmpty(usernameInput.getText()) &&
                getCurrentFocus() == usernameInput &&
                usernameValid) {
            verifyUsername();
        } else if (checkingUsername) {
            findViewById(R.id.bar).setVisibility(View.GONE);
        }

        setTipIcon(usernameValid && usernameAvailable, usernameTip);
    }

    // Asks the server whether the entered user name can still be used
    private void verifyUsername() {
        // The tip is hidden and the bar shown while the request is out. username is captured so
        // that the answer can be compared with the text in the field when it arrives.
        usernameTip.setVisibility(View.INVISIBLE);
        findViewById(R.id.bar).setVisibility(View.VISIBLE);
        checkingUsername = false;
        final String username = usernameInput.getText().toString();
        ServerApi.verifyAccount(this,
                                username,
                                new IConnectListener.OnConnectListener() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // Either callback first clears the pending mark. When
                                        // detail is empty, the generic used-name message is shown
                                        // instead.
                                        checkingUsername = true;
                                        Gated.AccountNameVerifyRes res = (Gated.AccountNameVerifyRes) result;
                                        boolean isUserNameAvailable = res.valid;
                                        if (isUserNameAvailable) {
                                            setUsernameState(username, true, "");
                                        } else {
                                            String errorMsg = res.detail;

                                            if (TextUtils.isEmpty(errorMsg)) {
                                                errorMsg =
                                                        getString(R.string.dorderex_sdk_user_name_used);
                                            }
                                            setUsernameState(username, false, errorMsg);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        checkingUsername = true;
                                        // The error string is parsed as JSON into NetworkError,
                                        // and its message becomes the general error.
                                        NetworkError error = JsonUtils.fromJson(msg,
                                                                                NetworkError.class);
                                        String errorMsg = error.message;

                                        setUsernameState(username, false, errorMsg);
                                    }
                                });
    }

    private void setUsernameState(String username, boolean valid, String errorMsg) {
        // An answer for a name since edited to another is dropped: that name is checked on its own.
        if (!TextUtils.isEmpty(usernameInput.getText()) && !username.equals(usernameInput.getText().toString())) {
            return;
        }
        // When the field has been emptied meanwhile, the answer only hides the tip, so
        // usernameAvailable and ERROR_GENERAL stay as hideTip left them.
        findViewById(R.id.bar).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(usernameInput.getText())) {
            // The server result goes into ERROR_GENERAL, separate from the local ERROR_USERNAME
            // entry, so both can be pending at once.
            usernameAvailable = valid;
            usernameTip.setVisibility(View.VISIBLE);
            putError(ERROR_GENERAL, errorMsg, valid);
            refreshTipText();
            boolean isValid = usernameValid && usernameAvailable;
            setTipIcon(isValid, usernameTip);
        } else {
            usernameTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the bitmap from resources again on each call.
     */
    private void setTipIcon(boolean valid, ImageView tip) {
        if (valid) {
            tip.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                                            R.drawable.dorderex_sdk_icon_tip_true));
        } else {
            tip.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                                            R.drawable.dorderex_sdk_icon_tip_error));
        }
    }

    /**
     * When all four flags hold, the error line is hidden and onAllValid clears the messages.
     * Otherwise the first pending message, if any, is shown and disableSubmit is called; when none
     * is pending, the previous text stays on screen.
     */
    protected void refreshTipText() {
        if (isAllValid()) {
            errorText.setVisibility(View.INVISIBLE);

            onAllValid();
        } else {
            if (!TextUtils.isEmpty(getFirstError())) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getFirstError());
            }

            disableSubmit();
        }
    }

    // True when every field is valid
    protected boolean isAllValid() {
        return (usernameValid && passwordValid && confirmValid && usernameAvailable);
    }

    // Clears all pending error messages
    protected void onAllValid() {
        errors.clear();
    }

    // Called while some field is invalid; no-op by default
    protected void disableSubmit() {
    }

    /**
     * true removes the key. false stores the message and replaces any older one under the same
     * key.
     */
    protected void putError(int index, String error, boolean justRemove) {
        if (justRemove) {
            errors.remove(index);
        } else {
            errors.put(index, error);
        }
    }

    // First pending error message in field order, or an empty string
    protected String getFirstError() {
        if (errors.get(ERROR_USERNAME) != null) {
            return errors.get(ERROR_USERNAME);
        }

        if (errors.get(ERROR_PASSWORD) != null) {
            return errors.get(ERROR_PASSWORD);
        }

        if (errors.get(ERROR_CONFIRM) != null) {
            return errors.get(ERROR_CONFIRM);
        }

        if (errors.get(ERROR_GENERAL) != null) {
            return errors.get(ERROR_GENERAL);
        }

        return "";
    }

    /**
     * After the base handling, results are also passed to SocialShareManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * tv_tip switches screens: the register screen opens LoginActivity and any other subclass
     * opens RegisteredActivity, then finishTo(targetClass) is called. Tapping a tip that shows an
     * error clears its field; with the text watcher attached, the empty text then resets the tips
     * through hideTip.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_tip) {
            Intent in = new Intent();
            Class<?> targetClass = RegisteredActivity.class;

            if (this instanceof RegisteredActivity) {
                targetClass = LoginActivity.class;
            }

            in.setClass(this, targetClass);
            startActivity(in);
            finishTo(targetClass);
        }

        if (v == usernameTip) {
            if (!usernameValid || !usernameAvailable) {
                usernameInput.setText("");
            }
        }

        if (v == passwordTip) {
            if (!passwordValid) {
                passwordInput.setText("");
            }
        }

        if (v == confirmTip) {
            if (!confirmValid) {
                confirmInput.setText("");
            }
        }
    }
}
