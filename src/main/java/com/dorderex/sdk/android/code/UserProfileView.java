/*
 * Base view for user profile screens. On construction it takes the resource helper from
 * SdkContext, sets up the image loader and options, and then runs the subclass's initLayout.
 * loadProfile asks the server for a user's profile and shows it in a dialog that buildProfileView
 * fills with name, gender icon, signature, avatar and five game slots. The dialog's challenge
 * button either opens the invite dialog or broadcasts a challenge action, depending on the
 * settings' default-page flag.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.BaseDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class UserProfileView extends RelativeLayout {

    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    protected SdkContext sdkContext;
    protected ResourceHelper helper;

    public UserProfileView(SdkContext sdkContext) {
        // The view is built on SdkContext's app context, and loadProfile and showProfileDialog
        // cast getContext() to BaseActivity, so those paths need that context to be a
        // BaseActivity.
        super(sdkContext.getAppContext(), null, 0);
        this.sdkContext = sdkContext;
        this.helper = sdkContext.getResourceHelper();
        // The loader and options are set before initLayout so that layout code can use them.
        // initLayout runs inside this constructor, before the subclass's own field initializers
        // have run.
        initImageOptions(sdkContext.getAppContext());
        initLayout(sdkContext.getAppContext());
    }

    private void initImageOptions(Context context) {
        imageLoader = ImageUtils.getImageLoader(context);
        displayOptions = ImageUtils.getDefaultOptions(context);
    }

    protected void showGenderIcon(int gender, ImageView genderIcon) {
        DialogHelper.setGenderIcon(getContext(), gender, genderIcon);
    }

    protected abstract void initLayout(Context context);

    protected UserInfo getUserInfo() {
        return sdkContext.getCurrentUser();
    }

    protected int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    protected void setupListView(ListView challengeList) {
        DialogHelper.attachEmptyView(getContext(), challengeList);
    }

    /**
     * Sends the challenge action through ActionReceiver, with the target uid in extras under the
     * key "uid".
     */
    protected void sendChallenge(int uid) {
        ActionReceiver.BroadcastMessage message = new ActionReceiver.BroadcastMessage();
        Map<String, Object> extras = new HashMap<>();

        extras.put("uid", uid);
        message.action = "com.dorderex.sdk.android.code.action.click.challenge";
        message.extras = extras;
        ActionReceiver.sendMessage(getContext(), message);
    }

    /**
     * Returns an empty title unless a subclass overrides it.
     */
    public String getTitle() {
        return "";
    }

    protected String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Skipped when the activity reports a double click, so quick repeated taps send one request.
     * On success the result is cast to LCUserProfile and shown; on error the message is shown as a
     * toast.
     */
    protected void loadProfile(int uid) {
        BaseActivity context = (BaseActivity) getContext();
        if (!context.isDoubleClick()) {
            ServerApi.queryUserMsg(sdkContext, uid, true, new IConnectListener.OnConnectListener() {
                @Override
                public void onSuccess(Object result) {
                    Agentd.LCUserProfile profile = (Agentd.LCUserProfile) result;
                    showProfileDialog(profile);
                }

                @Override
                public void onError(String msg) {
                    sdkContext.showToast(msg);
                }
            });
        }
    }

    /**
     * The dialog is shown without title or background, and the open sound plays after show().
     */
    private void showProfileDialog(final Agentd.LCUserProfile profile) {
        new BaseDialog(sdkContext) {

            @Override
            public View getContainerView(Object... objects) {
                hideTitle();
                hideBackground();

                View content = buildProfileView(profile);
                Button challenge = (Button) content.findViewById(R.id.btn_challenge);
                challenge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile dialog is dismissed before the invite dialog opens or the
                        // challenge is broadcast.
                        playSound(SoundPlayer.BUTTON);

                        dismiss();

                        // With the default page in use, an invite dialog is shown. Otherwise the
                        // challenge is broadcast directly for the profile's uid.
                        if (sdkContext.getSettings().isUseDefaultPage()) {
                            DialogHelper.showInviteChallengeDialog(sdkContext,
                                                                   profile.uid,
                                                                   profile.avatar,
                                                                   profile.name,
                                                                   profile.gender,
                                                                   -1);
                        } else {
                            sendChallenge(profile.uid);
                        }
                    }
                });

                return content;
            }
        }.show();
        BaseActivity context = (BaseActivity) getContext();
        context.playSound(SoundPlayer.OPEN);
    }

    /**
     * The detail layout is inflated fresh for each dialog. An empty name falls back to the default
     * name string, and tapping the avatar opens it enlarged through DialogHelper.
     */
    private View buildProfileView(final Agentd.LCUserProfile profile) {
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dorderex_sdk_view_lbs_detail_dialog, null);
        ImageView avatar = (ImageView) content.findViewById(R.id.iv_avatar);
        TextView nameText = (TextView) content.findViewById(R.id.tv_user_name);
        ImageView sex = (ImageView) content.findViewById(R.id.iv_sex);
        TextView signatureText = (TextView) content.findViewById(R.id.tv_desc);
        Button challenge = (Button) content.findViewById(R.id.btn_challenge);
        content.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
        LinearLayout games = (LinearLayout) content.findViewById(R.id.layout_games);
        DialogHelper.checkChallengeSupported(sdkContext, challenge, 1);

        if (!TextUtils.isEmpty(profile.name)) {
            nameText.setText(profile.name);
        } else {
            nameText.setText(R.string.dorderex_sdk_default_name);
        }

        showGenderIcon(profile.gender, sex);
        signatureText.setText(profile.signature);
        imageLoader.displayImage(profile.avatar, avatar, displayOptions);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showLargeAvatar(getContext(), profile.avatar);
            }
        });
        fillGameList(Arrays.asList(profile.games), games);

        return content;
    }

    /**
     * Always adds five children: one item per game for the first five refers, then blank
     * placeholder items, created with the true flag and no listener, for the rest. For example,
     * two games give two items and three placeholders, a null list gives five placeholders, and
     * games past the fifth are not shown.
     */
    private void fillGameList(List<Agentd.ACGameRefer> refers, LinearLayout container) {
        final int gameAtMost = 5;
        for (int i = 0; i < gameAtMost; ++i) {
            View child = null;
            if (refers != null && i < refers.size()) {
                final Agentd.ACGameRefer refer = refers.get(i);
                child = DialogHelper.createHorizontalItem(
                        getContext(), refer.icon, refer.name, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap passes the game's id and package name to
                                // DialogHelper.openAppOrFallback.
                                DialogHelper.openAppOrFallback(getContext(),
                                                               refer.gameId,
                                                               refer.pkgName);
                            }
                        });
            } else {
                child = DialogHelper.createHorizontalItem(getContext(), "", "", true, null);
            }

            container.addView(child);
        }
    }
}
