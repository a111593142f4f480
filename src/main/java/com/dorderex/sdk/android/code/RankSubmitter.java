package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.view.View;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.model.ChallengeResult;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.net.ApiAction;
import com.dorderex.sdk.android.code.net.ConnectErrorListener;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.util.CountdownTimer;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import gated.nano.Gated;

/**
 * Process-wide singleton that submits scores and reports the outcome to listeners.
 */
class RankSubmitter {

	private static RankSubmitter instance = null;
	private BaseCodeController client;

	private RankSubmitter(BaseCodeController client) {
		this.client = client;
		// The challenge is reset only when the singleton is first built. Later getInstance calls
		// return the same object, even when a different client is passed.
		this.client.getSdkContext().getStorage().resetChallenge();
	}

	/**
	 * Not synchronized, so this should be called from a single thread.
	 */
	public static RankSubmitter getInstance(BaseCodeController client) {
		if (null == instance) {
			instance = new RankSubmitter(client);
		}
		return instance;
	}

	public void submitRankScore(final int score, final IConnectListener.OnSubmitRankScoreConnectListener listener) {
		new ServerRequest(client.getSdkContext(), ApiAction.SUBMIT_SCORE, score) {
			@Override
			public void onComplete(Object result) {
				// A null result reaches neither the listener nor the error path. A payload that
				// fails to parse reaches the listener as an error.
				if (null != result && ((Gated.RPCResponse) result).success) {
					try {
						Agentd.LCRankEnter.parseFrom(((Gated.RPCResponse) result).payload);
						boolean isRanked = false;
						// Proto 2002 marks the score as ranked, and the flag is stored in the user
						// session.
						if (((Gated.RPCResponse) result).proto == 2002) {
							isRanked = true;
							client.getSdkContext().getUserSession().setValue("ranked", true);
						}
						if (null != listener) {
							listener.onSuccess(isRanked);
						}
					} catch (InvalidProtocolBufferNanoException e) {
						e.printStackTrace();
						client.notifyError(ErrorHandler.reportError(10086, e.getMessage(), listener));
					}
				} else if (null != listener && null != result) {
					client.notifyError(ErrorHandler.reportError(((Gated.RPCResponse) result).code, ((Gated.RPCResponse) result).text, listener));
				}
			}
		}.execute(client.getSdkContext(), listener);
	}

	public void submitInviteScore(final int uid, final int score, final IConnectListener.OnChallengeInviteSubmitConnectListener listener) {
		new ServerRequest(client.getSdkContext(), ApiAction.SUBMIT_SCORE, score) {
			@Override
			public void onComplete(Object result) {
				if (null != result && ((Gated.RPCResponse) result).success) {
					try {
						Agentd.LCChallengeInviteScoreSubmit data = Agentd.LCChallengeInviteScoreSubmit.parseFrom(((Gated.RPCResponse) result).payload);
						boolean success = data.success;
						if (null != listener) {
							listener.onSuccess(success);
						}
					} catch (InvalidProtocolBufferNanoException e) {
						e.printStackTrace();
						client.notifyError(ErrorHandler.reportError(10086, e.getMessage(), listener));
					}
				} else if (null != listener && null != result) {
					client.notifyError(ErrorHandler.reportError(((Gated.RPCResponse) result).code, ((Gated.RPCResponse) result).text, listener));
				}
			}
		}.execute(client.getSdkContext(), listener);
	}

	public void submitChallengeResult(final int uid, final int score, final IConnectListener.DefaultJsonCallback listener) {
		new ServerRequest(client.getSdkContext(), ApiAction.SUBMIT_SCORE, score) {
			@Override
			public void onComplete(Object result) {
				if (null != result && ((Gated.RPCResponse) result).success) {
					try {
						Agentd.ACChallengeResult data = Agentd.ACChallengeResult.parseFrom(((Gated.RPCResponse) result).payload);
						UserInfo myInfo = client.getSdkContext().getCurrentUser();
						if (data.win) {
							// The win count is incremented locally, and credit is replaced with
							// the server's value.
							client.getSdkContext().getUserSession().setValue("won", myInfo.won + 1);
							client.getSdkContext().getUserSession().setCredit(data.credit);
						}
						if (null != listener) {
							listener.onSuccess(JsonUtils.toJsonString(data));
						}
					} catch (InvalidProtocolBufferNanoException e) {
						e.printStackTrace();
						client.notifyError(ErrorHandler.reportError(10086, e.getMessage(), listener));
					}
				} else if (null != listener && null != result) {
					client.notifyError(ErrorHandler.reportError(((Gated.RPCResponse) result).code, ((Gated.RPCResponse) result).text, listener));
				}
			}
		}.execute(client.getSdkContext(), listener);
	}

	public void submitScore(final int score, final IConnectListener.ResultListener listener) {
		// The retry dialog and error callback are wired up before sending, so a failure of this
		// request is routed through them.
		createRetryDialog(score, listener);
		new ServerRequest(client.getSdkContext(), ApiAction.SUBMIT_SCORE, score) {
			@Override
			public void onComplete(Object result) {
				if (null != result && ((Gated.RPCResponse) result).success) {
					// The stored best rank score is raised to the submitted score when it is larger.
					if (score > client.getSdkContext().getStorage().getMaxRankScore()) {
						client.getSdkContext().getStorage().setMaxRankScore(score);
					}
					if (null != listener) {
						handleResponse((Gated.RPCResponse) result, listener);
					}
				} else if (null != listener && null != result) {
					ErrorHandler.reportError(((Gated.RPCResponse) result).code, ((Gated.RPCResponse) result).text, listener);
				}
			}
		}.execute(client.getSdkContext(), listener);
	}

	// Errors worth retrying show the retry dialog, the rest end the submission.
	private LoginDialog createRetryDialog(final int score, final IConnectListener.ResultListener listener) {
		final LoginDialog dialog = DialogHelper.createRetryDialog(client.getSdkContext(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry sends the same score again. Each call builds a new dialog and callback.
				submitScore(score, listener);
			}
		}, new LoginDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				handleError(listener.getMessage(), listener);
			}
		});
		listener.setCallback(new ConnectErrorListener.MessageCallback() {
			@Override
			public void onMessage(String result) {
				int code = JsonUtils.fromJson(result, NetworkError.class).code;
				// Code 104 always ends the submission. With a submit state other than 0, codes
				// 203 and 204 also end it. With state 0, only a score above the best rank score gets
				// the retry dialog.
				if (code != 104 && (client.getSdkContext().getStorage().getSubmitState() != 0 && code != 203 && code != 204
						|| client.getSdkContext().getStorage().getSubmitState() == 0 && score > client.getSdkContext().getStorage().getMaxRankScore())) {
					dialog.setMessage(JsonUtils.getValue(result, "message"));
					dialog.show();
				} else {
					handleError(result, listener);
				}
			}
		});
		return dialog;
	}

	private void handleError(String result, final IConnectListener.ResultListener listener) {
		// Ends a failed submission: the challenge is reset, the score is marked not submitted, and the
		// countdown is cancelled before the listener hears the error.
		client.getSdkContext().getStorage().resetChallenge();
		client.getSdkContext().getMissionManager().settleMissions(false);
		CountdownTimer.cancelRunning();
		listener.onError(result);
	}

	private void handleResponse(final Gated.RPCResponse result, final IConnectListener.ResultListener listener) {
		// ret stays 0 and msg stays empty unless the submit state is 3. In that case they carry
		// a challenge result as JSON.
		int ret = 0;
		String msg = "";
		try {
			if (client.getSdkContext().getStorage().getSubmitState() == 0 && result.proto == 2002) {
				client.getSdkContext().getUserSession().setValue("ranked", true);
			}
			if (client.getSdkContext().getStorage().getSubmitState() == 3) {
				Agentd.ACChallengeResult data = Agentd.ACChallengeResult.parseFrom(result.payload);
				ret = 1;
				UserInfo myInfo = client.getSdkContext().getCurrentUser();
				if (data.win) {
					client.getSdkContext().getUserSession().setValue("won", myInfo.won + 1);
					client.getSdkContext().getUserSession().setCredit(data.credit);
				}
				msg = JsonUtils.toJsonString(new ChallengeResult(data.win, data.credit, data.stake, client.getSdkContext().getStorage().getChallengeId()));
			}
			if (client.getSdkContext().getStorage().getSubmitState() == 2) {
				Agentd.LCChallengeInviteScoreSubmit data = Agentd.LCChallengeInviteScoreSubmit.parseFrom(result.payload);
				boolean success = data.success;
			}
		} catch (InvalidProtocolBufferNanoException e) {
			e.printStackTrace();
		}
		// The listener is called before the challenge is reset, while stored values can still be read.
		// A parse failure still reaches the listener with its defaults.
		listener.onResult(ret, msg);
		client.getSdkContext().getStorage().resetChallenge();
		client.getSdkContext().getMissionManager().settleMissions(true);
		CountdownTimer.cancelRunning();
	}
}
