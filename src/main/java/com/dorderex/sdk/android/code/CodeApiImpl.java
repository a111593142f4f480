/*
 * Bridges the public SDK calls to the game server and turns the replies into JSON strings for the
 * caller's callbacks. Most methods first check a precondition, such as SDK initialization, guest
 * status or the locally known credit. They then start a request, either through a ServerApi helper
 * or through an anonymous ServerRequest that is executed with the SDK context and the listener. On
 * completion they cast the reply to the expected nano message and convert it with JsonUtils, and
 * failures go through the inherited handleError overloads. Score and challenge submissions are
 * delegated to a shared RankSubmitter, and the user session holds state that later calls read
 * back: credit, the token and the highest challenge id seen.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd.ACAllAward;
import agentd.nano.Agentd.ACChallengeAccept;
import agentd.nano.Agentd.ACChallengeHistory;
import agentd.nano.Agentd.ACChallengeInvite;
import agentd.nano.Agentd.ACRankList;
import agentd.nano.Agentd.ACValue;
import agentd.nano.Agentd.LCChallengeInfoGet;
import agentd.nano.Agentd.LCChallengeInteract;
import agentd.nano.Agentd.LCConsumeCredit;
import agentd.nano.Agentd.LCFreeReviveUsed;
import agentd.nano.Agentd.LCMarkFreeReviveUsed;
import agentd.nano.Agentd.LCRankRewardList;
import agentd.nano.Agentd.LCRewardsAndRankList;
import agentd.nano.Agentd.LCSimplifiedUserBase;
import agentd.nano.Agentd.LCUserProfile;

import android.app.Activity;
import android.text.TextUtils;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnChallengeInviteSubmitConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnConnectListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnLoggedListener;
import com.dorderex.sdk.android.code.base.IConnectListener.OnSubmitRankScoreConnectListener;
import com.dorderex.sdk.android.code.base.RemoteApi;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.BetterRankReward;
import com.dorderex.sdk.android.code.model.ChallengeResult;
import com.dorderex.sdk.android.code.model.CurrentRankReward;
import com.dorderex.sdk.android.code.model.Rewards;
import com.dorderex.sdk.android.code.net.ApiAction;

import gated.nano.Gated.RPCResponse;
import gated.nano.Gated.RecommendedGamesResp;

import java.util.ArrayList;
import java.util.List;

class CodeApiImpl extends BaseCodeController implements RemoteApi {

    /**
     * RankSubmitter built from this controller; inviteChallenge, submitChallengeResult,
     * submitRankScore and submitCombatScore all delegate their server work to it.
     */
    private RankSubmitter scoreSubmitter = RankSubmitter.getInstance(this);

    public CodeApiImpl(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void refreshUserBrief(final IConnectListener.DefaultJsonCallback listener) {
        // Before initialization there is no server call; the caller gets success with a freshly
        // constructed, empty user record, so callers always receive a user map.
        if (!getSdkContext().isInitialized()) {
            LCSimplifiedUserBase loginBean = new LCSimplifiedUserBase();
            if (listener != null) {
                // The two arrays pair the field hasChallengeMsg with the JSON key hasChallengeMSG
                // by position; the same pairing is used on the server path below so both outputs
                // share one shape.
                String userMap = JsonUtils.toMap(loginBean,
                        new String[]{"hasChallengeMsg"},
                        new String[]{"hasChallengeMSG"});
                listener.onSuccess(userMap);
            }
            return;
        }
        // The progress-indicator flag comes from the SDK settings, the same as in most requests in
        // this class.
        ServerApi.refreshSimpleUserInfo(getSdkContext(), getSdkContext().getSettings().isShowProgress(), new IConnectListener.OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                LCSimplifiedUserBase selfResult = (LCSimplifiedUserBase) obj;
                if (listener != null) {
                    String resultMap = JsonUtils.toMap(selfResult,
                            new String[]{"hasChallengeMsg"},
                            new String[]{"hasChallengeMSG"});
                    listener.onSuccess(resultMap);
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    // The caller's callback is cast to the default listener type that handleError
                    // takes.
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }

        });
    }

    @Override
    public void getOtherUserProfile(int uid, final IConnectListener.DefaultJsonCallback listener) {
        // Unlike refreshUserBrief, an uninitialized SDK is reported as an error with no message
        // rather than as an empty success.
        if (!getSdkContext().isInitialized()) {
            handleError((IConnectListener.OnConnectDefaultListener) listener);
            return;
        }

        ServerApi.queryUserMsg(getSdkContext(), uid, getSdkContext().getSettings().isShowProgress(), new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                // The profile is passed through JsonUtils.toData unchanged, with no key renaming.
                LCUserProfile result = (LCUserProfile) obj;
                if (listener != null) {
                    listener.onSuccess(JsonUtils.toData(result));
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }
        });
    }

    @Override
    public void consumeCredit(int score, String desc, final IConnectListener.DefaultJsonCallback listener) {
        int coin = score;

        // Credit is checked against the cached current user before any request; for example, with
        // a cached credit of 50, a score of 60 fails here with code 10020 and the localized
        // not-enough-coin string.
        if (coin > getSdkContext().getCurrentUser().credit) {
            handleError(
                    10020,
                    getSdkContext().getResourceHelper().getString("dorderex_sdk_not_enough_coin"),
                    (IConnectListener.OnConnectDefaultListener) listener);
            return;
        }

        // ServerRequest is created with the action and its arguments; onComplete receives the raw
        // RPCResponse once execute runs.
        new ServerRequest(getSdkContext(), ApiAction.CONSUME_COIN, coin, desc) {
            @Override
            public void onComplete(Object obj) {
                RPCResponse resobj = (RPCResponse) obj;
                // The token refresh happens on every completion while a session token exists,
                // before the success check, so it runs after both accepted and rejected spends.
                if (getSdkContext().getUserSession().getToken().isEmpty() == false) {
                    ServerApi.refreshToken(getSdkContext(), null);
                }
                if (resobj != null && resobj.success) {
                    // parseMessage is handed the listener as well; a null result skips the
                    // callback below.
                    LCConsumeCredit result = (LCConsumeCredit) parseMessage(resobj.payload, LCConsumeCredit.class, listener);
                    if (result != null) {
                        // The server's remaining credit replaces the cached value, which keeps the
                        // local check above in line with the server for the next spend.
                        getSdkContext().getUserSession().setCredit(result.credit);
                        if (listener != null) {
                            listener.onSuccess(JsonUtils.toData(result));
                        }
                    }
                } else {
                    // On failure the user record is reloaded without progress or callback, so the
                    // cached credit is corrected, and the RPC error is then forwarded to the
                    // caller.
                    ServerApi.refreshSimpleUserInfo(getSdkContext(), false, null);
                    ServerApi.notifyRpcError(resobj, listener);
                }
            }

        }.execute(getSdkContext(), listener);
    }

    @Override
    public void fetchRankList(Activity activity, final IConnectListener.OnGetRankListConnectListener listener) {
        // This listener takes a flag plus a payload; uninitialized is reported as success(false,
        // "") instead of an error.
        if (!getSdkContext().isInitialized()) {
            if (listener != null)
                listener.onSuccess(false, "");
            return;
        }

        ServerApi.getRankingList(getSdkContext(), getSdkContext().getSettings().isShowProgress(), new OnConnectListener() {
            @Override
            public void onSuccess(Object obj) {
                // A String reply means the ranking is not open for this user (the log says so):
                // the text is shown as a toast and the caller gets the same (false, "") result as
                // the uninitialized case.
                if (obj instanceof String) {
                    getSdkContext().showToast((String) obj);
                    if (listener != null)
                        listener.onSuccess(false, "");
                    Logger.info("用户未开榜");
                } else {
                    ACRankList opresult = (ACRankList) obj;
                    if (opresult != null) {
                        // The key arrays pair isGuest with guest by position for the JSON output.
                        String[] originalKeys = new String[]{"isGuest"};
                        String[] dstkeys = new String[]{"guest"};
                        if (listener != null)
                            listener.onSuccess(true, JsonUtils.toMap(opresult, originalKeys, dstkeys));
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    handleError(error, listener);
                }
            }
        });
    }

    @Override
    public void getRankingAndReward(Activity activity, final boolean isShowRank, final IConnectListener.DefaultJsonCallback listener) {
        // Asking for the built-in dialog is rejected here unless the embedded-UI setting is on and
        // an activity is given; rejected calls return without any callback.
        if (!verifyEmbeddedUiUsage(isShowRank, activity)) {
            return;
        }

        //isShowRank  isShowChallenge 是否显示 Dialog弹窗
        boolean forceRefresh = isShowRank ? true : getSdkContext().getSettings().isShowProgress();

        // The flag is always true when the dialog is requested; otherwise it follows the settings'
        // progress option.
        ServerApi.getRankingAndReward(getSdkContext(), forceRefresh, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object obj) {
                if (isShowRank) {
                    // The dialog is opened before the listener is called, both from the same
                    // reply.
                    DialogHelper.showRankDialog(getSdkContext(), (LCRewardsAndRankList) obj);
                }
                String[] originalKeys = new String[]{"isGuest"};
                String[] dstkeys = new String[]{"guest"};
                if (listener != null) {
                    if (listener != null) {
                        // The raw reply is wrapped in the Rewards model before conversion, so the
                        // JSON follows that model's fields rather than the protobuf's.
                        Rewards result = new Rewards((LCRewardsAndRankList) obj);

                        String resultMap = JsonUtils.toMap(result, originalKeys, dstkeys);
                        listener.onSuccess(resultMap);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // When the dialog was requested, the error text is also shown as a toast so the
                // user sees something.
                if (isShowRank) {
                    getSdkContext().showToast(error);
                }
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }

        });
    }

    @Override
    public void submitRankScore(final int score, final OnSubmitRankScoreConnectListener listener) {
        // A guest login is run first, with the listener also passed to it, and the score is
        // submitted only from onLogged.
        ServerApi.loginAsGuest(getSdkContext(), true, new OnLoggedListener() {
            @Override
            public void onLogged() {
                scoreSubmitter.submitRankScore(score, listener);
            }
        }, listener);
    }

    @Override
    public void drawRankReward(final IConnectListener.DefaultJsonCallback listener) {
        if (!getSdkContext().isInitialized()) {
            handleError((IConnectListener.OnConnectDefaultListener) listener);
            return;
        }
        // Like getOtherUserProfile, an uninitialized SDK yields an error with no message.
        ServerApi.drawRankReward(getSdkContext(), getSdkContext().getSettings().isShowProgress(), new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    ACAllAward opresult = (ACAllAward) obj;
                    // Only the awards field of the reply reaches the caller, not the whole
                    // message.
                    listener.onSuccess(JsonUtils.toData(opresult.awards));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
            }
        });
    }

    @Override
    public void getChallengeList(Activity activity, boolean isShowChallenge, final IConnectListener.DefaultJsonCallback listener, final String challengeId) {
        // Same embedded-UI guard as getRankingAndReward, here keyed on isShowChallenge.
        if (!verifyEmbeddedUiUsage(isShowChallenge, activity)) {
            return;
        }

        //isShowRank  isShowChallenge 是否显示 Dialog弹窗
        boolean forceRefresh = isShowChallenge ? true : getSdkContext().getSettings().isShowProgress();

        // The reply here is a list of challenge history entries, not a single message.
        ServerApi.getChallengeList(getSdkContext(), forceRefresh, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object obj) {
                if (isShowChallenge) {
                    // challengeId is null or empty maps to 0; any other text goes through
                    // Integer.parseInt, so non-numeric text throws NumberFormatException.
                    DialogHelper.showChallengeDialog(getSdkContext(), TextUtils.isEmpty(challengeId) ? 0 : Integer.parseInt(challengeId), (List<ACChallengeHistory>) obj);
                }
                if (listener != null) {
                    listener.onSuccess(JsonUtils.toData((List<ACChallengeHistory>) obj));
                }
            }

            @Override
            public void onError(String error) {
                // Here the callback error comes before the toast, the reverse of
                // getRankingAndReward.
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
                if (isShowChallenge) {
                    getSdkContext().showToast(error);
                }
            }

        });
    }

    @Override
    public void requestChallengeWithMessage(int uid, int game, String msg, final IConnectListener.DefaultJsonCallback listener) {
        // No initialization check is made here; the invite is sent directly with the target uid,
        // game and message.
        ServerApi.inviteChallenge(getSdkContext(), getSdkContext().getSettings().isShowProgress(), uid, game, msg, new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                ACChallengeInvite opresult = (ACChallengeInvite) obj;
                if (listener != null) {
                    listener.onSuccess(JsonUtils.toData(opresult));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
            }
        });
    }

    @Override
    public void acceptChallenge(int id, final IConnectListener.DefaultJsonCallback listener) {
        // Accepting also skips the initialization check and passes the challenge id straight to
        // the server.
        ServerApi.acceptChallenge(getSdkContext(), getSdkContext().getSettings().isShowProgress(), id, new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                ACChallengeAccept opresult = (ACChallengeAccept) obj;

                if (listener != null) {
                    listener.onSuccess(JsonUtils.toData(opresult));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
            }
        });
    }

    @Override
    public void inviteChallenge(int targetUid, int score, OnChallengeInviteSubmitConnectListener listener) {
        // Both challenge submissions go straight to the RankSubmitter with no guest login first,
        // unlike the two score submissions.
        scoreSubmitter.submitInviteScore(targetUid, score, listener);
    }

    @Override
    public void submitChallengeResult(int id, int score, final IConnectListener.DefaultJsonCallback callback) {
        scoreSubmitter.submitChallengeResult(id, score, callback);
    }

    @Override
    public void submitCombatScore(int score, final IConnectListener.ResultListener listener) {

        // Same guest-login-then-submit order as submitRankScore, but the result goes to a
        // ResultListener through submitScore.
        ServerApi.loginAsGuest(getSdkContext(), true, new OnLoggedListener() {
            @Override
            public void onLogged() {
                scoreSubmitter.submitScore(score, listener);
            }
        }, listener);
    }

    @Override
    public void hasNewChallenge(final IConnectListener.DefaultJsonCallback listener) {
        // Guests get an empty id list immediately, with no server request and without touching the
        // stored max id.
        if (getSdkContext().getCurrentUser().guest) {
            ChallengeResult.ChallengeIdList challengeResult = new ChallengeResult.ChallengeIdList();
            listener.onSuccess(JsonUtils.toResult(challengeResult));
        } else {
            ServerApi.getChallengeList(getSdkContext(), getSdkContext().getSettings().isShowProgress(), new IConnectListener.OnConnectListener() {
                @Override
                public void onSuccess(Object data) {
                    List<ACChallengeHistory> challengeHistory = (List<ACChallengeHistory>) data;
                    List<Integer> challenge = new ArrayList<Integer>();
                    boolean hasNew = false;
                    // The highest challenge id seen on an earlier call is read from the user
                    // session, defaulting to 0 on the first call.
                    int lastMaxId = (Integer) getSdkContext().getUserSession().getValue("max_challenge_id", 0);
                    int nowMaxId = lastMaxId;
                    if (challengeHistory != null) {
                        for (int i = 0; i < challengeHistory.size(); i++) {

                            // Only entries with status 0 where this user is not the challenger are
                            // collected, that is, pending challenges received from others.
                            if (challengeHistory.get(i).status == 0 && !challengeHistory.get(i).challenger) {
                                challenge.add(challengeHistory.get(i).challengeId);
                            }

                            // Any entry above the stored maximum counts as new, whether or not it
                            // is pending.
                            if (challengeHistory.get(i).challengeId > nowMaxId) {
                                nowMaxId = challengeHistory.get(i).challengeId;
                                hasNew = true;
                            }
                        }
                    }
                    // The new maximum is stored even when nothing is pending, so the same ids are
                    // not reported as new again.
                    getSdkContext().getUserSession().setValue("max_challenge_id", nowMaxId);
                    ChallengeResult.ChallengeIdList opresult = new ChallengeResult.ChallengeIdList();
                    opresult.challenge_id_list = new int[challenge.size()];
                    // New is reported only when there is at least one pending id. For example,
                    // with a stored max of 5 and entries 4 (status 0, received) and 7 (status 1),
                    // the max becomes 7 and hasNew is true, the list is [4], so the flag is true.
                    // With only entry 7, the list is empty and the flag is false, although 7 is
                    // saved.
                    opresult.has_new_challenge = challenge.size() == 0 ? false : hasNew;
                    for (int i = 0; i < challenge.size(); i++) {
                        opresult.challenge_id_list[i] = challenge.get(i);
                    }
                    if (listener != null) {
                        listener.onSuccess(JsonUtils.toResult(opresult));
                    }
                }

                @Override
                public void onError(String error) {
                    if (listener != null) {
                        handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                    }
                }
            });
        }
    }

    @Override
    public void getRankingReward(int id, final IConnectListener.DefaultJsonCallback listener) {
        // Same uninitialized handling as drawRankReward.
        if (!getSdkContext().isInitialized()) {
            handleError((IConnectListener.OnConnectDefaultListener) listener);
            return;
        }

        ServerApi.queryRankingReward(getSdkContext(), id, getSdkContext().getSettings().isShowProgress(), new IConnectListener.OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                LCRankRewardList rewardList = (LCRankRewardList) obj;
                if (listener != null) {
                    // CurrentRankReward.getCurrentRankReward builds the reported model from the
                    // reward list; toResult, not toData, converts it.
                    CurrentRankReward rewardResult = CurrentRankReward.getCurrentRankReward(rewardList);
                    listener.onSuccess(JsonUtils.toResult(rewardResult));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
            }
        });
    }

    @Override
    public void fetchRankingReward(int score, final IConnectListener.OnGetRankingBetterRewardListener listener) {
        if (!getSdkContext().isInitialized()) {
            handleError(listener);
            return;
        }

        // The score is passed in the same argument position where getRankingReward passes an id,
        // to the same server call.
        ServerApi.queryRankingReward(getSdkContext(), score, getSdkContext().getSettings().isShowProgress(), new IConnectListener.OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                LCRankRewardList rewardList = (LCRankRewardList) obj;
                if (listener != null) {
                    boolean haveBetter = true;
                    BetterRankReward result = new BetterRankReward();
                    // A nextRank of 0 means there is no better rank: the callback gets false with
                    // an empty BetterRankReward. Any other value, such as nextRank 3, gives true
                    // with the model built from the list.
                    if (rewardList.nextRank == 0) {
                        haveBetter = false;
                    } else {
                        result = BetterRankReward.getBetterRankReward(rewardList);
                    }
                    listener.onSuccess(haveBetter, JsonUtils.toResult(result));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, listener);
            }
        });
    }

    @Override
    public void getChallengeRecord(int id, final IConnectListener.DefaultJsonCallback listener) {
        // No initialization check; the callback receives only the info field of the reply.
        ServerApi.getChallengeRecord(getSdkContext(), id, getSdkContext().getSettings().isShowProgress(), new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object obj) {
                LCChallengeInfoGet result = (LCChallengeInfoGet) obj;
                if (listener != null) {
                    listener.onSuccess(JsonUtils.toData(result.info));
                }
            }

            @Override
            public void onError(String error) {
                handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
            }
        });
    }

    @Override
    public void getPlayedList(final IConnectListener.DefaultJsonCallback listener) {
        // Guests get an empty array at once, without a request and without a null check on the
        // listener.
        if (getSdkContext().getCurrentUser().guest) {
            listener.onSuccess(JsonUtils.toData(new LCChallengeInteract[0]));
        } else {
            ServerApi.getPlayedList(getSdkContext(), getSdkContext().getSettings().isShowProgress(), new OnConnectListener() {

                @Override
                public void onSuccess(Object obj) {
                    List<LCChallengeInteract> result = (List<LCChallengeInteract>) obj;
                    if (result != null && listener != null) {
                        // The arrays pair target with uid and name with nickname by position;
                        // further field names are passed as extra arguments to toMap.
                        String[] originalKeys = new String[]{"target", "name"};
                        String[] updatedKeys = new String[]{"uid", "nickname"};
                        String challengeMap = JsonUtils.toMap(result, originalKeys, updatedKeys, "gameName", "lastChallengeGame", "gameIcon");
                        listener.onSuccess(challengeMap);
                    }
                }

                @Override
                public void onError(String error) {
                    if (listener != null) {
                        handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                    }
                }
            });
        }
    }

    @Override
    public void getKeyValue(String key, final IConnectListener.OnGetKVListener listener) {
        if (!getSdkContext().isInitialized()) {
            handleError(listener);
            return;
        }

        // The key value store uses ServerRequest directly, the same way consumeCredit does.
        new ServerRequest(getSdkContext(), ApiAction.GET_KV, key) {
            @Override
            public void onComplete(Object obj) {
                RPCResponse resobj = (RPCResponse) obj;
                // A failed reply reports the server's own code and text; the caller gets the value
                // field as a plain string, not JSON.
                if (resobj != null && resobj.success) {
                    ACValue result = (ACValue) parseMessage(resobj.payload, ACValue.class, listener);
                    if (listener != null && result != null) {
                        listener.onSuccess(result.value);
                    }
                } else if (resobj != null && listener != null) {
                    // The server code and text are passed on as they are.
                    handleError(resobj.code, resobj.text, listener);
                }
            }

        }.execute(getSdkContext(), listener);
    }

    @Override
    public void setKeyValue(String key, String value, final IConnectListener.OnSetKVListener listener) {
        if (!getSdkContext().isInitialized()) {
            handleError(listener);
            return;
        }

        new ServerRequest(getSdkContext(), ApiAction.SET_KV, key, value) {
            @Override
            public void onComplete(Object obj) {
                RPCResponse resobj = (RPCResponse) obj;
                if (resobj != null && resobj.success) {
                    // The reply is still parsed, and the callback fires only if parsing gave a
                    // result, although nothing from it is passed on.
                    ACValue result = (ACValue) parseMessage(resobj.payload, ACValue.class, listener);
                    if (listener != null && result != null) {
                        listener.onSuccess();
                    }
                } else if (resobj != null && listener != null) {
                    handleError(resobj.code, resobj.text, listener);
                }
            }

        }.execute(getSdkContext(), listener);
    }

    @Override
    public void isUsedFreeRevive(final IConnectListener.DefaultJsonCallback listener) {
        // This is only for guests with a nonzero uid; a registered user or a uid of 0 gets error
        // 10011 with a fixed message and no request.
        if (!getSdkContext().getCurrentUser().guest || getSdkContext().getCurrentUser().uid == 0) {
            handleError(10011, "非游客身份不可用", (IConnectListener.OnConnectDefaultListener) listener);
            return;
        }

        new ServerRequest(getSdkContext(), ApiAction.IS_USED_FREE_REVIVE) {
            @Override
            public void onComplete(Object obj) {
                RPCResponse resobj = (RPCResponse) obj;
                if (resobj != null && resobj.success) {
                    LCFreeReviveUsed result = (LCFreeReviveUsed) parseMessage(resobj.payload, LCFreeReviveUsed.class, listener);
                    if (listener != null && result != null) {
                        listener.onSuccess(JsonUtils.toData(result));
                    }
                } else if (resobj != null && listener != null) {
                    handleError(resobj.code, resobj.text, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }

        }.execute(getSdkContext(), listener);
    }

    @Override
    public void markFreeReviveUsed(final IConnectListener.DefaultJsonCallback listener) {
        // Marking the revive as used has no guest or initialization check, unlike
        // isUsedFreeRevive.
        new ServerRequest(getSdkContext(), ApiAction.USE_FREE_REVIVE) {
            @Override
            public void onComplete(Object obj) {
                RPCResponse resobj = (RPCResponse) obj;
                if (resobj != null && resobj.success) {
                    LCMarkFreeReviveUsed result = (LCMarkFreeReviveUsed) parseMessage(resobj.payload, LCMarkFreeReviveUsed.class, listener);
                    if (listener != null && result != null) {
                        // The success field is reported under the key revive.
                        String[] originalKeys = new String[]{"success"};
                        String[] updatedKeys = new String[]{"revive"};
                        String revive = JsonUtils.toMap(result, originalKeys, updatedKeys);
                        listener.onSuccess(revive);
                    }
                } else if (resobj != null && listener != null) {
                    handleError(resobj.code, resobj.text, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }

        }.execute(getSdkContext(), listener);
    }

    @Override
    public void getRecommendGameList(int id, final IConnectListener.DefaultJsonCallback listener) {
        ServerApi.getRecommendGameList(getSdkContext(), getSdkContext().getSettings().isShowProgress(), id, true, new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    RecommendedGamesResp result = (RecommendedGamesResp) obj;
                    // The game list is converted with pkgName passed as an extra field argument to
                    // toMap.
                    listener.onSuccess(JsonUtils.toMap(result.games,"pkgName"));
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }
        });
    }

    @Override
    public void getAd(String platform, final IConnectListener.DefaultJsonCallback listener) {
        ServerApi.getAd(getSdkContext(), platform, new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                if (listener != null){
                // The arrays pair ad1 with platforms and ad2 with games; err is passed as an extra
                // argument.
                String ad = JsonUtils.toMap(obj, new String[]{"ad1", "ad2"}, new String[]{"platforms", "games"}, "err");
                listener.onSuccess(ad);

            }}

            @Override
            public void onError(String error) {
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }
        });
    }

    @Override
    public void getNetDelay(final IConnectListener.DefaultJsonCallback listener) {
        ServerApi.getNetDelay(getSdkContext(), new OnConnectListener() {

            @Override
            public void onSuccess(Object obj) {
                if (listener != null) {
                    // The arrays pair ms with delay and server with ts; fixed is passed as an
                    // extra argument.
                    String data = JsonUtils.toMap(obj, new String[]{"ms", "server"}, new String[]{"delay", "ts"}, "fixed");
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    handleError(error, (IConnectListener.OnConnectDefaultListener) listener);
                }
            }
        });
    }

    private boolean verifyEmbeddedUiUsage(boolean isCodeUI, Activity activity) {
        // This returns false only when the built-in UI is requested and either the default-page
        // setting is off or the activity is null; when no built-in UI is requested the check
        // always passes.
        if (isCodeUI && !(isCodeUI && getSdkContext().getSettings().isUseDefaultPage() && activity != null)) {
            getSdkContext().showToast("非法调用！");
            Logger.error("please set the useEmbeddedUI method is true before using");
            return false;
        }
        return true;
    }

}
