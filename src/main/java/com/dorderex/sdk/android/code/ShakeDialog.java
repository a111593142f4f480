/*
 * A dialog that lets the user shake the device to find a nearby player and possibly earn a reward.
 * The shake detector and a NearView arrive through the constructor contents. show first learns,
 * from stored flags or a server call, whether a shake reward is available, and only then opens the
 * dialog and enables shaking. Each shake hides old results, starts the antenna animation and sends
 * the stored location to the server, with the detector off until the answer arrives. A found
 * player is shown with a challenge button, any reward is paid or announced and broadcast;
 * otherwise a no-user message appears.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.util.ToastUtils;
import com.dorderex.sdk.android.code.widget.BaseDialog;
import com.dorderex.sdk.android.code.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
class ShakeDialog extends BaseDialog implements ShakeDetector.ShakeListener {
	/**
	 * Marks that the reward check has succeeded; while true, startShake restores the other stored
	 * keys instead of asking the server.
	 */
	public static final String KEY_IS_SHAKE = "is_shake";
	public static final String KEY_GAME_REWARD = "game_reward";
	public static final String KEY_GAME_DESC = "game_desc";
	public static final String KEY_HAS_SHAKE_REWARD = "has_shake_reward";
	public static final String KEY_MAX_REWARD = "max_reward";

	private View shakeLayout;
	private ShakeDetector shakeDetector;
	private NearView nearView;
	private double latitude;
	private double longitude;

	private TextView noUserView;
	private View userLayout;

	private ImageView gameIcon;
	private TextView rewardView;
	private TextView gameDescView;

	private LoadingDialog progressDialog;

	/**
	 * True while a shake's animation should keep running; showFoundUser and showNoUser clear it so
	 * the animation listener stops the frames.
	 */
	private boolean shaking = false;

	public ShakeDialog(SdkContext sdkContext, Object... contents) {
		super(sdkContext, contents);
	}

	/**
	 * contents must hold the ShakeDetector at index 0 and the NearView at index 1; the location is
	 * read once here, so every later shake sends these coordinates.
	 */
	@Override
	public View getContainerView(Object... contents) {
		hideTitle();
		shakeDetector = (ShakeDetector) contents[0];
		shakeDetector.setListener(this);
		nearView = (NearView) contents[1];
		latitude = nearView.getLatitude();
		longitude = nearView.getLongitude();
		progressDialog = new LoadingDialog(getContext());
		return createContentView();
	}

	private View createContentView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_shake_dialog, null);
		noUserView = (TextView) view.findViewById(R.id.tv_no_user);
		gameIcon = (ImageView) view.findViewById(R.id.iv_game_icon);
		gameDescView = (TextView) view.findViewById(R.id.tv_game_desc);
		rewardView = (TextView) view.findViewById(R.id.tv_get_reward);
		userLayout = view.findViewById(R.id.layout_user);
		shakeLayout = view.findViewById(R.id.layout_shake);

		// The dialog starts in the idle shake state with both result areas hidden.
		rewardView.setVisibility(View.GONE);
		shakeLayout.setVisibility(View.VISIBLE);
		noUserView.setVisibility(View.INVISIBLE);
		userLayout.setVisibility(View.INVISIBLE);

		// Falls back to the default user icon when no app icon is available.
		Drawable icon = CommonUtils.getAppIcon(getContext());
		if (null != icon) {
			ImageUtils.displayDrawable(getContext(), icon, gameIcon);
		} else {
			ImageUtils.getLoader(getContext()).displayImage("drawable://" + R.drawable.dorderex_sdk_home_icon_default_user, gameIcon,
					ImageUtils.getDefaultOptions(getContext(), R.drawable.dorderex_sdk_home_icon_default_user));
		}
		return view;
	}

	/**
	 * Replaces the base show, so the dialog opens through startShake; the base show is reached
	 * only from showSavedReward when a reward is available.
	 */
	public void show() {
		stopShakeAnimation();
		startShake();
	}

	public void startShake() {
		// The saved flag is set only after a successful server check, so after a failed check the
		// next show asks the server again.
		if (isShakeSaved()) {
			handleSavedState();
		} else {
			progressDialog.show();
			ServerApi.hasShakeReward(sdkContext, new IConnectListener.OnConnectListener() {
				@Override
				public void onSuccess(Object result) {
					Agentd.LCHasShakeReward data = (Agentd.LCHasShakeReward) result;
					setGameReward(data.gameReward);
					setMaxReward(data.rewardMax);
					setGameDesc(data.description);
					if (null != shakeDetector) {
						if (!data.gameReward) {
							// don't receive shake event while has no shake
							// reward.
							shakeDetector.unregister();
						} else {
							shakeDetector.register();
						}
					}
					// Storage is written before showSavedReward, which reads KEY_GAME_REWARD back
					// to decide whether to open the dialog.
					setShakeSaved(true);
					showSavedReward();
					progressDialog.dismiss();
				}

				@Override
				public void onError(String message) {
					progressDialog.dismiss();
					// setGameReward(false) shows the no-reward toast, so an error produces two
					// toasts: that one and the error message.
					setGameReward(false);
					shakeDetector.unregister();
					setShakeSaved(false);
					sdkContext.showToast(message);
				}
			});
		}
	}

	private void handleSavedState() {
		setGameReward(sdkContext.getStorage().getValueOrDefault(KEY_GAME_REWARD, false));
		setMaxReward(sdkContext.getStorage().getValueOrDefault(KEY_MAX_REWARD, false));
		setGameDesc(sdkContext.getStorage().getValueOrDefault(KEY_GAME_DESC, ""));
		showSavedReward();
	}

	private void showSavedReward() {
		// Reads back the stored value, so the server path and the saved path share this one
		// decision.
		boolean hasReward = sdkContext.getStorage().getValueOrDefault(KEY_GAME_REWARD, false);
		if (hasReward) {
			nearView.setAnimating(true);
			nearView.registerShakeDetector();
			super.show();
		}
	}

	public boolean isShakeSaved() {
		return sdkContext.getStorage().getValueOrDefault(KEY_IS_SHAKE, false);
	}

	public void setShakeSaved(boolean isShake) {
		sdkContext.getStorage().putValue(KEY_IS_SHAKE, isShake);
	}

	/**
	 * Storing false shows the no-reward toast every time, on the saved path as well.
	 */
	public void setGameReward(boolean gameReward) {
		if (!gameReward) {
			sdkContext.showToast(res.getString("dorderex_sdk_lbs_shake_no_reward"));
		}
		sdkContext.getStorage().putValue(KEY_GAME_REWARD, gameReward);
	}

	/**
	 * Switches the reward label, background and text colour between the reward and plain looks,
	 * and stores the flag so the saved path restores the same look.
	 */
	public void setMaxReward(boolean maxReward) {
		if (maxReward) {
			rewardView.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_game_desc_has_reward).setBackgroundResource(R.drawable.dorderex_sdk_shake_bg_game_desc_reward);
			gameDescView.setTextColor(getContext().getResources().getColor(R.color.dorderex_sdk_shake_game_desc_reward_text));
		} else {
			rewardView.setVisibility(View.GONE);
			findViewById(R.id.layout_game_desc_has_reward).setBackgroundResource(R.drawable.dorderex_sdk_shake_bg_game_desc);
			gameDescView.setTextColor(getContext().getResources().getColor(R.color.dorderex_sdk_shake_game_desc_text));
		}
		sdkContext.getStorage().putValue(KEY_MAX_REWARD, maxReward);
	}

	public void setGameDesc(String gameDesc) {
		// An empty description keeps the text already shown but is still stored.
		if (!TextUtils.isEmpty(gameDesc)) {
			gameDescView.setText(gameDesc);
		}
		sdkContext.getStorage().putValue(KEY_GAME_DESC, gameDesc);
	}

	@Override
	public void onShake() {
		requestShake();
	}

	private void requestShake() {
		shakeLayout.setVisibility(View.VISIBLE);
		noUserView.setVisibility(View.INVISIBLE);
		userLayout.setVisibility(View.INVISIBLE);
		requestShakeAction();
		playShakeAnimation();
	}

	private void playShakeAnimation() {
		shaking = true;
		// Start and repeat both forward to onAnimationEnd, so the frames stop at the first
		// callback after shaking becomes false, not only at the end.
		AnimationHelper.playOpenSequence((ImageView) contentView.findViewById(R.id.iv_shake_ant_left), (ImageView) contentView.findViewById(R.id.iv_shake_ant_right),
				contentView.findViewById(R.id.iv_signal1), contentView.findViewById(R.id.iv_signal2), new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						onAnimationEnd(animation);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						onAnimationEnd(animation);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (!shaking) {
							stopShakeAnimation();
						}
					}
				});
	}

	/**
	 * Also called from show, clearing frames left over from an earlier shake before the dialog
	 * opens.
	 */
	private void stopShakeAnimation() {
		AnimationHelper.stopFrames((ImageView) contentView.findViewById(R.id.iv_shake_ant_left));
		AnimationHelper.stopFrames((ImageView) contentView.findViewById(R.id.iv_shake_ant_right));
		AnimationHelper.hide(contentView.findViewById(R.id.iv_signal1));
		AnimationHelper.hide(contentView.findViewById(R.id.iv_signal2));
	}

	/**
	 * The detector is unregistered for the whole request so further shakes cannot start
	 * overlapping requests. setBusy(false) and registerShakeDetector run on both success and error.
	 */
	private void requestShakeAction() {
		if (null != shakeDetector) {
			nearView.setBusy(true);
			shakeDetector.unregister();
			playSound(SoundPlayer.SHAKE);
			ServerApi.shake(sdkContext, latitude, longitude, new IConnectListener.OnShakeConnectListener() {
				@Override
				public void onSuccess(Agentd.LCShake data) {
					if (data.found) {
						// res stays empty when nothing is rewarded; a reward without a resource
						// map is sent as "{}".
						String res = "";
						if (data.reward) {
							if (null == data.sendDownResource) {
								res = "{}";
							} else {
								res = JsonUtils.toJson(data.sendDownResource);
							}
							handleReward(data);
							Logger.debug("ShakeReward", "res==" + res);
						}
						showFoundUser(data);
						broadcastFindUser(res);
					} else {
						showNoUser();
					}
					nearView.setBusy(false);
					nearView.registerShakeDetector();
					// Runs after every successful answer, found or not, so the reward look follows
					// the latest server value.
					setMaxReward(data.rewardMax);
				}

				@Override
				public void onError(String message) {
					showNoUser();
					nearView.setBusy(false);
					nearView.registerShakeDetector();
					sdkContext.showToast(message);
				}
			});
		}
	}

	private void handleReward(Agentd.LCShake data) {
		// Only an entry under key "1100" is paid here: its amount is shown in a coin toast and
		// added to the current user's credit locally. Any other reward just shows a tip dialog.
		if (null != data.sendDownResource && data.sendDownResource.containsKey("1100")) {
			int coins = data.sendDownResource.get("1100");

			ToastUtils.showCoinToast(getContext(), coins);
			playSound(SoundPlayer.COIN);

			sdkContext.getUserSession().setCredit(sdkContext.getCurrentUser().credit + coins);

		} else {
			// other reward, then just tip
			LoginDialog dialog = new LoginDialog(sdkContext);
			dialog.hideConfirmButton();
			dialog.setCancelText(sdkContext.getResourceHelper().getString("dorderex_sdk_ok"));
			dialog.setMessage(sdkContext.getResourceHelper().getString("dorderex_sdk_shake_reward_tip"));
			dialog.show();
		}
	}

	public void showFoundUser(final Agentd.LCShake data) {
		shaking = false;
		shakeLayout.setVisibility(View.GONE);
		userLayout.setVisibility(View.VISIBLE);
		ImageView iconView = (ImageView) findViewById(R.id.iv_avatar);
		TextView nameView = (TextView) findViewById(R.id.tv_user_name);
		ImageView genderView = (ImageView) findViewById(R.id.iv_sex);
		TextView tipsView = (TextView) findViewById(R.id.tv_desc);
		// A missing nickname falls back to the default name, and the distance is shown with "m"
		// appended.
		String defaultName = getContext().getString(R.string.dorderex_sdk_default_name);
		nameView.setText(TextUtils.isEmpty(data.nickname) ? defaultName : data.nickname);
		tipsView.setText(data.distance + "m");
		ImageUtils.getLoader(getContext()).displayImage(data.icon, iconView, ImageUtils.getAvatarOptions(getContext()));
		DialogHelper.setGenderIcon(getContext(), data.gender, genderView);

		Button btnChallenge = (Button) findViewById(R.id.btn_challenge);
		DialogHelper.checkChallengeSupported(sdkContext, btnChallenge, 1);

		btnChallenge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(SoundPlayer.BUTTON);
				challengeUser(data);
			}
		});
	}

	private void challengeUser(Agentd.LCShake data) {
		// With the default pages the invite dialog opens here; otherwise the target is handed to
		// NearView.sendChallenge.
		if (sdkContext.getSettings().isUseDefaultPage()) {
			DialogHelper.showInviteChallengeDialog(sdkContext, data.target, data.icon, data.nickname, data.gender, -1);
		} else {
			nearView.sendChallenge(data.target);
		}
	}

	public void showNoUser() {
		shaking = false;
		shakeLayout.setVisibility(View.VISIBLE);
		noUserView.setVisibility(View.VISIBLE);
		userLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The reward JSON travels as the "res" extra; it is empty when a user was found without a
	 * reward.
	 */
	private void broadcastFindUser(String res) {
		ActionReceiver.BroadcastMessage message = new ActionReceiver.BroadcastMessage();

		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("res", res);

		message.action = "com.dorderex.sdk.android.code.action.find.user";
		message.extras = extras;
		ActionReceiver.sendMessage(getContext(), message);
	}

	@Override
	public void dismiss() {
		// Resets NearView's busy and animating flags and unregisters the detector, so no shake
		// events arrive after the dialog closes.
		nearView.setBusy(false);
		nearView.setAnimating(false);
		stopShakeAnimation();
		shakeDetector.unregister();
		super.dismiss();
	}

}
