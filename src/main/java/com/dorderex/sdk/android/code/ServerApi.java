/*
 * Wraps server actions as static methods. Each one builds an anonymous ServerRequest from an
 * ApiAction and its arguments, executes it with a loading flag and a listener, and in onComplete
 * casts the result to that action's response type. RPC-style responses carry a success flag and a
 * payload, which parseMessage decodes into a nano protobuf message. Other responses are judged by
 * a success flag, an absent err or a state value. On success many handlers first write into state
 * shared through SdkContext (user session, mailbox, mission manager, storage) and then call
 * notifySuccess, while failures go through notifyRpcError or ErrorHandler. loginAsGuest chains
 * ensureLoggedIn, guestLogin and refreshUserInfo, so a guest session exists before the user record
 * is loaded.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.net.ApiAction;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.CountdownTimer;
import com.google.protobuf.nano.MessageNano;

import gated.nano.Gated;

import java.util.Arrays;
import java.util.Map;

/**
 * 服务器接口封装的facade类。
 */
class ServerApi {

    /**
     * Fetches the full user record and spreads it across session state. On a decoded ACUserBase it
     * clears the mailbox's referred games, sets the push alias to the uid and stores the user base
     * in the session. It then refills the referred games and the mission manager's processing list
     * from the record and notifies success. loginAsGuest uses this call to finish a guest login.
     */
    public static void refreshUserInfo(final SdkContext context, boolean showLoading,
                                       final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.REFRESH_USER_INFO) {
            @Override
            public void onComplete(final Object result) {
                // Casting null gives null, so this cast cannot fail on a missing result; only a
                // result of another type would throw ClassCastException here.
                final Gated.RPCResponse response = (Gated.RPCResponse) result;
                if (result != null && response.success) {
                    // parseMessage reports its own failure to the listener and returns null, so
                    // the null check below keeps a bad payload from also reaching onSuccess.
                    Agentd.ACUserBase userInfo = parseMessage(response.payload, Agentd.ACUserBase.class, listener);
                    if (userInfo != null) {
                        //刷新邮箱
                        context.getMailBox().clearReferredGames();
                        // The alias is set from the freshly decoded uid, so push routing follows
                        // the account the server just returned.
                        PushManager.getInstance(context).setAlias(userInfo.uid);

                        //完善UserSession
                        context.getUserSession().setUserBase(userInfo);
                        // Referred games were cleared above and are refilled here after the
                        // session update, so the mailbox ends with exactly this record's games;
                        // Arrays.asList wraps the message array as a fixed-size list backed by it.
                        context.getMailBox().setReferredGames(Arrays.asList(userInfo.games));
                        context.getMissionManager().setProcessingList(Arrays.asList(userInfo.missionList));
                        notifySuccess(userInfo, listener);
                    }
                } else {
                    // notifyRpcError ignores a null response, so a request that produced no result
                    // notifies nobody from this branch.
                    notifyRpcError(response, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * 简单的刷新，只刷新贡献点和拳王标志
     */
    public static void refreshSimpleUserInfo(final SdkContext context, boolean showLoading,
                                             final IConnectListener.OnConnectListener listener) {
        // A lighter refresh that writes only three session values: credit from the simplified user
        // base, plus the "has_rank_reward" and "has_challenge_msg" flags stored under string keys.
        // The full user base, mailbox and missions are left as they are.
        new ServerRequest(context, ApiAction.REFRESH_SIMPLE_USER_INFO) {
            @Override
            public void onComplete(final Object result) {
                final Gated.RPCResponse response = (Gated.RPCResponse) result;
                if (result != null && response.success) {
                    Agentd.LCSimplifiedUserBase userInfo = parseMessage(response.payload, Agentd.LCSimplifiedUserBase.class, listener);
                    if (userInfo != null) {
                        context.getUserSession().setCredit(userInfo.credit);
                        // drawRankReward writes false under this same "has_rank_reward" key after
                        // a reward is drawn, so the key string must stay identical in both places.
                        context.getUserSession().setValue("has_rank_reward", userInfo.hasRankReward);
                        context.getUserSession().setValue("has_challenge_msg", userInfo.hasChallengeMsg);
                        notifySuccess(userInfo, listener);
                    }
                } else {
                    notifyRpcError(response, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Reports the app start with the loading flag fixed to false. An absent err marks success. The
     * returned account, when present, is applied to the session before the listener receives the
     * whole AppStartEventResp.
     */
    public static void appStart(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.APP_START) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.AppStartEventResp) result).err == null) {
                    if (((Gated.AppStartEventResp) result).account != null) {
                        context.getUserSession().applyMsgAccount(((Gated.AppStartEventResp) result).account);
                    }

                    notifySuccess(result, listener);
                } else if (result != null && listener != null) {
                    // This response type carries failure code and detail inside its err
                    // sub-message, not in code and text fields as RPC responses do.
                    ErrorHandler.reportError(((Gated.AppStartEventResp) result).err.code, ((Gated.AppStartEventResp) result).err.detail, listener);
                }
            }
        }.execute(false, listener);
    }

    /**
     * Refreshes the session token without a loading indicator; the session applies the new token
     * before the listener is told, so anything the listener triggers next already sees it.
     */
    public static void refreshToken(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.REFRESH_TOKEN) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.TokenRefreshResponse) result).success) {
                    context.getUserSession().applyTokenRefresh((Gated.TokenRefreshResponse) result);
                    notifySuccess((Gated.TokenRefreshResponse) result, listener);
                } else if (result != null && listener != null) {
                    // Token refresh failures use the response's own code and text fields, the same
                    // layout guestLogin reads from AccountResponse.
                    ErrorHandler.reportError(((Gated.TokenRefreshResponse) result).code, ((Gated.TokenRefreshResponse) result).text, listener);
                }
            }
        }.execute(false, listener);
    }

    /**
     * A uid of 0 on the current user is taken as not logged in. In that case a guest login is
     * started and loggedListener is not called here. The outcome goes to errorListener, which
     * receives onSuccess on success as well as onError on failure. With a nonzero uid, no request
     * is made and loggedListener fires at once.
     */
    public static void ensureLoggedIn(final SdkContext context, final IConnectListener.OnLoggedListener loggedListener,
                                      final IConnectListener.OnConnectListener errorListener) {
        if (context.getCurrentUser().uid == 0) {
            guestLogin(context, errorListener);
        } else {
            if (loggedListener != null) {
                loggedListener.onLogged();
            }
        }
    }

    /**
     * Runs ensureLoggedIn and, when a guest login was needed, follows it with a full
     * refreshUserInfo before marking the session as guest and calling loggedListener. If a user
     * was already logged in, ensureLoggedIn calls loggedListener directly, so neither the refresh
     * nor the "is_guest" flag happens in that path. Both failure points route through
     * notifyLoginFailure.
     */
    public static void loginAsGuest(final SdkContext context, final boolean failedNeedReset,
                                    final IConnectListener.OnLoggedListener loggedListener,
                                    final IConnectListener.OnConnectDefaultListener errorListener) {
        ensureLoggedIn(context, loggedListener, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object result) {
                // This runs only after the guest login succeeded, so the refresh uses the new
                // session. A failure here still counts as a login failure.
                refreshUserInfo(context, true, new IConnectListener.OnConnectListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The guest flag is written only after refreshUserInfo has stored the new
                        // user base, so in this path it is never set beside the previous user's
                        // data.
                        context.getUserSession().setValue("is_guest", true);
                        if (loggedListener != null) {
                            loggedListener.onLogged();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        notifyLoginFailure(context, failedNeedReset, msg, errorListener);
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                notifyLoginFailure(context, failedNeedReset, errMsg, errorListener);
            }
        });
    }

    /**
     * When failedNeedReset is true, the error message is passed to showToast before the listener
     * hears of the failure, so both see the same text.
     */
    private static void notifyLoginFailure(SdkContext context, boolean failedNeedReset,
                                           String message, IConnectListener.OnConnectDefaultListener listener) {
        // failedNeedReset only decides whether the message is also shown as a toast; the listener
        // is told in both cases.
        if (failedNeedReset) {
            context.showToast(message);
        }
        if (listener != null) {
            listener.onError(message);
        }
    }


    /**
     * Fetches another user's profile by uid, boxing the id with Integer.valueOf before it becomes
     * a request argument.
     */
    public static void queryUserMsg(final SdkContext context, final int friendUid, boolean showLoading, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.QUERY_USER_MSG, Integer.valueOf(friendUid)) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCUserProfile response = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCUserProfile.class, listener);
                    // The listener receives whatever parseMessage returned, which is null after a
                    // decoding error that parseMessage has already reported.
                    notifySuccess(response, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }
                .execute(showLoading, listener);
    }


    /**
     * showLoading is optional; with none given it defaults to true, otherwise only
     * showLoading[0] is used.
     */
    public static void guestLogin(final SdkContext context, final IConnectListener.OnConnectListener listener,
                                  Boolean... showLoading) {
        // Logs in as a guest. On success the session stores the AccountResponse through
        // applyAccount before the listener is notified, which is how ensureLoggedIn turns a zero
        // uid into a real one.
        new ServerRequest(context, ApiAction.GUEST_LOGIN) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.AccountResponse) result).success) {
                    context.getUserSession().applyAccount((Gated.AccountResponse) result);
                    notifySuccess((Gated.AccountResponse) result, listener);
                } else if (result != null && listener != null) {
                    // A null result reaches neither callback from this method.
                    ErrorHandler.reportError(((Gated.AccountResponse) result).code, ((Gated.AccountResponse) result).text, listener);
                }
            }
        }.execute((showLoading == null || showLoading.length == 0) ? true : showLoading[0], listener);
    }


    /**
     * Fetches the mail list; execute gets only the listener here, so the loading choice is left to
     * ServerRequest's one-argument form.
     */
    public static void getMailList(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MAIL_LIST) {

            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.ACMailList response = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACMailList.class, listener);
                    notifySuccess(response, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(listener);
    }

    /**
     * Opens one mail. The local mailbox marks it read as soon as the server reports success,
     * before the body is decoded, so a decoding failure still leaves it marked read. A null result
     * notifies nobody.
     */
    public static void getMailDetail(final SdkContext context, final int mailId, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MAIL_DETAIL, mailId) {
            @Override
            public void onComplete(final Object result) {
                final Gated.RPCResponse response = (Gated.RPCResponse) result;
                if (result != null && response.success) {
                    context.getMailBox().markRead(mailId);
                    Agentd.ACMailBody body = parseMessage(response.payload, Agentd.ACMailBody.class, listener);
                    notifySuccess(body, listener);
                } else if (result != null) {
                    if (((Gated.RPCResponse) result).code == 210) {
                        //错误码210时从本地移除该邮件
                        context.getMailBox().removeMail(mailId);
                    }
                    notifyRpcError(response, listener);
                }
            }
        }.execute(true, listener);
    }


    /**
     * Claims a mail's attachment. When the server marks the mail removed, it is also deleted
     * locally. A nonzero amount under resource key "1100" is added to the current credit; for
     * example, credit 50 with ats {"1100": 20} becomes 70. Other resource keys are only passed on
     * to the listener inside ach.
     */
    public static void getMailAttachment(final SdkContext context, final int mailId, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MAIL_ATTACHMENT, mailId) {

            @Override
            public void onComplete(final Object result) {
                final Gated.RPCResponse response = (Gated.RPCResponse) result;
                if (result != null && response.success) {
                    Agentd.ACMailAchieve ach = parseMessage(response.payload, Agentd.ACMailAchieve.class, listener);
                    if (ach != null) {
                        if (ach.removed) {
                            context.getMailBox().removeMail(mailId);
                        }
                        //account增加
                        Map<String, Integer> ats = ach.resources;
                        // The null and zero checks run before unboxing, so a missing key never
                        // throws NullPointerException, and a zero amount skips the session write.
                        if (ats != null && ats.get("1100") != null && ats.get("1100") != 0) {
                            // Unlike drawRankReward and the challenge calls, which overwrite
                            // credit with the server's value, this path adds the gained amount to
                            // the locally held credit.
                            int credit = context.getCurrentUser().credit + ats.get("1100");
                            context.getUserSession().setCredit(credit);
                        }

                        notifySuccess(ach, listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(true, listener);
    }


    /**
     * Fetches the ranking list and records the current user's score from it through
     * updateRankScore before notifying. A failure with code 206 is delivered to onSuccess with the
     * response text as a String, so a listener of this call must handle both an ACRankList and a
     * String.
     */
    public static void getRankingList(final SdkContext context, boolean showLoading,
                                      final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_RANKING_LIST) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.ACRankList ranks = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACRankList.class, listener);

                    if (ranks != null) {
                        updateRankScore(context, ranks.ranks);
                        notifySuccess(ranks, listener);
                    }
                } else if (listener != null && result != null) {
                    // listener is checked up front here because the 206 branch calls
                    // listener.onSuccess directly rather than through notifySuccess.
                    if (((Gated.RPCResponse) result).code == 206) {
                        listener.onSuccess(((Gated.RPCResponse) result).text);
                    } else {
                        notifyRpcError((Gated.RPCResponse) result, listener);
                    }
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Combined rankings-and-reward fetch. Credit is overwritten with the server's value, then the
     * current user's score is picked out of the embedded ranks, and then the listener gets the
     * whole LCRewardsAndRankList.
     */
    public static void getRankingAndReward(final SdkContext context, boolean showLoading, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_RANKING_AND_REWARD) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCRewardsAndRankList data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCRewardsAndRankList.class, listener);
                    if (data != null) {
                        context.getUserSession().setCredit(data.credit);

                        if (data != null) {
                            updateRankScore(context, data.ranks);
                        }

                        notifySuccess(data, listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }


        }.execute(showLoading, listener);
    }

    /**
     * Scans ranks for the first entry whose uid equals the current user's uid and stores that
     * score as the max rank score. The break makes later entries with the same uid ignored. An
     * array CommonUtils.isArrayEmpty reports empty, or a list without the user, leaves storage
     * untouched.
     */
    private static void updateRankScore(SdkContext context, Agentd.RankItem[] ranks) {
        if (CommonUtils.isArrayEmpty(ranks)) {
            return;
        }
        for (int i = 0; i < ranks.length; i++) {
            if (ranks[i].uid == context.getCurrentUser().uid) {
                context.getStorage().setMaxRankScore(ranks[i].score);
                break;
            }
        }
    }


    /**
     * Queries the rewards for a given rank; the decoded LCRankRewardList goes straight to the
     * listener with no session change.
     */
    public static void queryRankingReward(final SdkContext context, final int rank, boolean showLoading,
                                          final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.QUERY_RANKING_REWARD, rank) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCRankRewardList data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCRankRewardList.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Draws the pending rank reward. On a decoded ACAllAward it clears the flag that
     * refreshSimpleUserInfo sets, and it replaces credit with the total the server returns.
     */
    public static void drawRankReward(final SdkContext context, boolean showLoading,
                                      final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.DRAW_RANK_REWARD) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.ACAllAward data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACAllAward.class, listener);
                    if (data != null) {
                        //清除标志位
                        context.getUserSession().setValue("has_rank_reward", false);

                        //平台积分奖励
                        context.getUserSession().setCredit(data.credit);
                        notifySuccess(data, listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Sends a challenge invitation with a stake and a message, but only when
     * ErrorHandler.checkChallengeSupported returns true for the current settings; otherwise no
     * request is built. On success, credit is replaced and storage records the server-assigned
     * challenge id with submit state 2.
     */
    public static void inviteChallenge(final SdkContext context, boolean showLoading, final int challengee, final int stake, final String msg,
                                       final IConnectListener.OnConnectListener listener) {
        if (ErrorHandler.checkChallengeSupported(context.getAppContext(), context.getSettings().isSupportChallenge(), listener)) {
            new ServerRequest(context, ApiAction.INVITE_CHALLENGE, challengee, stake, msg) {
                @Override
                public void onComplete(final Object result) {
                    if (result != null && ((Gated.RPCResponse) result).success) {
                        Agentd.ACChallengeInvite data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACChallengeInvite.class, listener);
                        if (data != null) {
                            //平台积分
                            context.getUserSession().setCredit(data.credit);
                            // The id comes from the server response here, whereas acceptChallenge
                            // stores the id its caller passed in.
                            context.getStorage().setChallengeId(data.challengeId);
                            context.getStorage().setSubmitState(2); //挑战邀请状态
                            notifySuccess(data, listener);
                        }
                    } else {
                        notifyRpcError((Gated.RPCResponse) result, listener);
                    }
                }

            }.execute(showLoading, listener);
        }
    }

    /**
     * Accepts a challenge by id behind the same support check as inviteChallenge. On success it
     * replaces credit and stores the caller's challengeId with submit state 3. It also starts a
     * timer from the response's remainingTime that resets the stored challenge when it runs out.
     */
    public static void acceptChallenge(final SdkContext context, boolean showLoading, final int challengeId,
                                       final IConnectListener.OnConnectListener listener) {
        if (!ErrorHandler.checkChallengeSupported(context.getAppContext(), context.getSettings().isSupportChallenge(), listener)) {
            return;
        }
        new ServerRequest(context, ApiAction.ACCEPT_CHALLENGE, challengeId) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.ACChallengeAccept data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACChallengeAccept.class, listener);
                    if (data != null) {
                        //平台积分
                        context.getUserSession().setCredit(data.credit);
                        context.getStorage().setChallengeId(challengeId);
                        context.getStorage().setSubmitState(3); //挑战开始状态

                        // remainingTime is handed over in seconds; scheduleChallengeReset converts
                        // it to milliseconds.
                        scheduleChallengeReset(context, data.remainingTime);
                        notifySuccess(data, listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }

        }.execute(showLoading, listener);
    }

    /**
     * Lists past challenges behind the support check. Credit is refreshed from the response, and
     * the listener receives the histories as a List rather than the ACChallengeHistoryList
     * message.
     */
    public static void getChallengeList(final SdkContext context, boolean showLoading,
                                        final IConnectListener.OnConnectListener listener) {
        if (!ErrorHandler.checkChallengeSupported(context.getAppContext(), context.getSettings().isSupportChallenge(), listener)) {
            return;
        }
        new ServerRequest(context, ApiAction.GET_CHALLENGE_LIST) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.ACChallengeHistoryList data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.ACChallengeHistoryList.class, listener);
                    if (data != null) {
                        //平台积分
                        context.getUserSession().setCredit(data.credit);
                        notifySuccess(Arrays.asList(data.histories), listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Fetches a single challenge record by id; unlike inviteChallenge, acceptChallenge and
     * getChallengeList, it does not go through checkChallengeSupported.
     */
    public static void getChallengeRecord(final SdkContext context, final int challengeId, boolean showLoading, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_CHALLENGE_RECORD, challengeId) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCChallengeInfoGet data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCChallengeInfoGet.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(showLoading, listener);

    }

    /**
     * Lists played-against histories and hands them on as a List view of the histories array, with
     * no session change.
     */
    public static void getPlayedList(final SdkContext context, boolean showLoading, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_PLAYED_LIST) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCChallengeInteractList data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCChallengeInteractList.class, listener);
                    if (data != null) {
                        notifySuccess(Arrays.asList(data.histories), listener);
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * 附近的人
     */
    public static void findNearUsers(final SdkContext context, double latitude, double longitude, final IConnectListener.OnConnectListener listener) {
        // Sends the coordinates as request arguments, latitude first, and passes the decoded
        // LCFindNear on; execute gets only the listener.
        new ServerRequest(context, ApiAction.FIND_NEAR, latitude, longitude) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Agentd.LCFindNear data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCFindNear.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(listener);
    }

    /**
     * 摇一摇
     */
    public static void shake(final SdkContext context, double latitude, double longitude, final IConnectListener.OnShakeConnectListener listener) {
        // Uses the shake-specific listener type, so success is delivered by calling
        // listener.onSuccess directly instead of through notifySuccess, which takes an
        // OnConnectListener. The same listener is given to notifyRpcError, so it must be usable as
        // an OnConnectDefaultListener.
        new ServerRequest(context, ApiAction.SHAKE, latitude, longitude) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    Agentd.LCShake data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCShake.class, listener);
                    // Both the listener and the decoded message are checked before delivery, so a
                    // decoding failure yields only the error parseMessage already reported.
                    if (listener != null) {
                        if (data != null) {
                            listener.onSuccess(data);
                        }
                    }
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(listener);
    }

    /**
     * 是否有摇一摇的奖励
     */
    public static void hasShakeReward(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        // Asks whether a shake reward is pending and passes the decoded LCHasShakeReward on
        // without touching the session.
        new ServerRequest(context, ApiAction.HAS_SHAKE_REWARD) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Gated.RPCResponse response = (Gated.RPCResponse) result;
                    Agentd.LCHasShakeReward data = parseMessage(response.payload, Agentd.LCHasShakeReward.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(listener);
    }

    /**
     * Checks an account name with the server. Success is decided by a non-null result alone; no
     * field of the AccountNameVerifyRes is read, and the whole response goes to the listener.
     */
    public static void verifyAccount(final SdkContext context, String account, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.ACCOUNT_VERIFY, account) {
            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    notifySuccess(result, listener);
                } else {
                    ErrorHandler.reportErrorMessage(ErrorHandler.parseErrorMessage(((Gated.AccountNameVerifyRes) result).detail), listener);
                }
            }
        }.execute(listener);
    }

    /**
     * Checks a nickname with the loading flag on. An absent err means the name passed, and the
     * whole NicknameVerifyResp is handed on; a present err is reported with its code and detail.
     */
    public static void verifyNickname(final SdkContext context, String nickName, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.NICKNAME_VERIFY, nickName) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.NicknameVerifyResp) result).err == null) {
                    notifySuccess(result, listener);
                } else if (((Gated.NicknameVerifyResp) result).err != null) {
                    ErrorHandler.reportError(((Gated.NicknameVerifyResp) result).err.code, ((Gated.NicknameVerifyResp) result).err.detail, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Registers a new account. The ten values after the action are passed to the request in this
     * fixed order, so a change to the parameter list must keep the request arguments in step.
     * Success is the response's success flag. On failure, ErrorHandler.parseErrorMessage turns the
     * detail into a message rather than the call reporting by code.
     */
    public static void registerAccount(final SdkContext context, String avatar, String avatarExt, byte[] avatarRaw, final int platform,
                                       String accountName, String passwd, String nickName, int gender, String identityName, String identityId,
                                       final IConnectListener.OnConnectListener listener, Boolean... showLoading) {
        new ServerRequest(context, ApiAction.REGISTERED, avatar, avatarExt, avatarRaw, platform, accountName, passwd, nickName, gender, identityName, identityId) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.AccountRegisterResp) result).success) {
                    notifySuccess(result, listener);
                } else if (listener != null && result != null) {
                    ErrorHandler.reportErrorMessage(ErrorHandler.parseErrorMessage(((Gated.AccountRegisterResp) result).detail), listener);
                }
            }
        }.execute((showLoading == null || showLoading.length == 0) ? true : showLoading[0], listener);
    }

    /**
     * Pre-registration check for an account name with the loading flag on; an absent err is
     * success, and the response is passed on as is.
     */
    public static void preRegister(final SdkContext context, String account, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.PRE_REGISTERED, account) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.CAPreregisterResp) result).err == null) {
                    notifySuccess(result, listener);
                } else if (((Gated.CAPreregisterResp) result).err != null) {
                    ErrorHandler.reportError(((Gated.CAPreregisterResp) result).err.code, ((Gated.CAPreregisterResp) result).err.detail, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Account-and-password login. The CALoginResponse goes to the listener unchanged, and unlike
     * guestLogin this method writes nothing to the session itself.
     */
    public static void login(final SdkContext context, String account, String pwd, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.LOGIN, account, pwd) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.CALoginResponse) result).success) {
                    notifySuccess(result, listener);
                } else if (listener != null && result != null) {
                    ErrorHandler.reportErrorMessage(ErrorHandler.parseErrorMessage(((Gated.CALoginResponse) result).detail), listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Login with an access token and uid through the WB_AUTH action. A state of 1 or 2 counts as
     * success, and the response is passed on whole; for any other state, ErrorHandler parses the
     * detail into a message.
     */
    public static void loginWithWeibo(final SdkContext context, String accessToken, String uid, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.WB_AUTH, accessToken, uid) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && (((Gated.WBAuthResponse) result).state == 1 || ((Gated.WBAuthResponse) result).state == 2)) {
                    notifySuccess(result, listener);
                } else if (listener != null && result != null) {
                    ErrorHandler.reportErrorMessage(ErrorHandler.parseErrorMessage(((Gated.WBAuthResponse) result).detail), listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Same flow as the WB_AUTH login, with state 1 or 2 as success, but failures are reported from
     * the err sub-message's code and detail instead of a parsed detail string.
     */
    public static void loginWithFacebook(SdkContext context, String accessToken, String uid, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.FB_AUTH, accessToken, uid) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && (((Gated.FBAuthResponse) result).state == 1 || ((Gated.FBAuthResponse) result).state == 2)) {
                    notifySuccess(result, listener);
                } else if (listener != null && result != null) {
                    ErrorHandler.reportError(((Gated.FBAuthResponse) result).err.code, ((Gated.FBAuthResponse) result).err.detail, listener);
                }
            }
        }.execute(true, listener);
    }


    /**
     * Requests gameCount recommended games, with excludeSelf as the second request argument; the
     * whole RecommendedGamesResp goes to the listener when err is absent.
     */
    public static void getRecommendGameList(final SdkContext context, boolean showLoading, int gameCount, boolean excludeSelf, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_RECOMMEND_GAME_LIST, gameCount, excludeSelf) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.RecommendedGamesResp) result).err == null) {
                    notifySuccess(result, listener);
                } else if (((Gated.RecommendedGamesResp) result).err != null) {
                    ErrorHandler.reportError(((Gated.RecommendedGamesResp) result).err.code, ((Gated.RecommendedGamesResp) result).err.detail, listener);
                }
            }
        }.execute(showLoading, listener);
    }

    /**
     * Forwards the caller's args to the UPDATE_USER_INFO request unchanged, so their number, order
     * and types are fixed by the caller; the response is passed on when err is absent.
     */
    public static void updateUserInfo(final SdkContext context, final IConnectListener.OnConnectListener listener, Object... args) {
        new ServerRequest(context, ApiAction.UPDATE_USER_INFO, args) {
            @Override
            public void onComplete(final Object result) {
                if (result != null && ((Gated.UpdateUserProfileResp) result).err == null) {
                    notifySuccess(result, listener);
                } else if (((Gated.UpdateUserProfileResp) result).err != null) {
                    ErrorHandler.reportError(((Gated.UpdateUserProfileResp) result).err.code, ((Gated.UpdateUserProfileResp) result).err.detail, listener);
                }
            }

        }.execute(listener);
    }

    /**
     * Fetches an upload signature; on success the listener receives only the sign field, not the
     * whole AvatarUploadSignResp.
     */
    public static void getUploadSign(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_UPLOAD_SIGN) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.AvatarUploadSignResp) result).err == null) {
                    notifySuccess(((Gated.AvatarUploadSignResp) result).sign, listener);
                } else {
                    Logger.debug("get sign error!!!!");
                    if (((Gated.AvatarUploadSignResp) result).err != null) {
                        ErrorHandler.reportError(((Gated.AvatarUploadSignResp) result).err.code, ((Gated.AvatarUploadSignResp) result).err.detail, listener);
                    }
                }
            }
        }.execute(listener);
    }

    /**
     * Measures delay from a NetDelayResp: data.ms is taken as the request time and data.fixed as
     * an offset to subtract. The computed difference replaces ms before the response is passed on.
     * A null result is reported as error 10000 with an empty message.
     */
    public static void getNetDelay(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.NET_DELAY) {
            @Override
            public void onComplete(final Object result) {
                if (result != null) {
                    if (listener != null) {
                        final long t = System.currentTimeMillis();
                        final Gated.NetDelayResp data = ((Gated.NetDelayResp) result);
                        final int requestTime = data.ms;
                        // The cast keeps only the low 32 bits of the millisecond clock, so data.ms
                        // must be on the same truncated scale. Example: ms 1000, responseTime 1250
                        // and fixed 50 give diffTime |1250 − 1000 − 50| = 200.
                        final int responseTime = Math.abs((int) t);
                        final int diffTime = Math.abs(responseTime - requestTime - data.fixed); //转出整型后再取绝对值，避免得到负数
                        Logger.debug("requestTime = " + requestTime + ", responseTime = " + responseTime + ", diffTime = " + diffTime);
                        // The measured delay overwrites ms, so the listener reads the result from
                        // the field that carried the request time.
                        data.ms = diffTime;
                        listener.onSuccess(data);
                    }
                } else {
                    ErrorHandler.reportError(10000, "", listener);
                }
            }
        }.execute(listener);
    }

    /**
     * Tells the server about the logout; the outcome is only logged, and onComplete does not call
     * the listener in either case.
     */
    public static void logout(final SdkContext context, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.LOGOUT) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.UserLogoutResp) result).err == null) {
                    Logger.debug("logout request success");
                } else if (((Gated.UserLogoutResp) result).err != null) {
                    Logger.debug("logout request error:" + ((Gated.UserLogoutResp) result).err.code + "," + ((Gated.UserLogoutResp) result).err.detail);
                }
            }
        }.execute(listener);
    }

    /**
     * Fetches an ad for the given position code with the loading flag on, passing the whole ADResp
     * on when err is absent.
     */
    public static void getAd(final SdkContext context, String positionCode, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_AD, positionCode) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.ADResp) result).err == null) {
                    notifySuccess((Gated.ADResp) result, listener);
                } else if (((Gated.ADResp) result).err != null) {
                    ErrorHandler.reportError(((Gated.ADResp) result).err.code, ((Gated.ADResp) result).err.detail, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Looks up monsters near the given coordinates; execute gets only the listener, while the
     * detail, mission and reward calls below pass true for the loading flag.
     */
    public static void getMonster(final SdkContext context, double latitude, double longitude,
                                  final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MONSTER, latitude, longitude) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Agentd.LCMonsterFoundAndPersonalInfo data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCMonsterFoundAndPersonalInfo.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(listener);
    }

    /**
     * Fetches one monster's detail by id and passes the decoded LCMonsterDetail on, with no
     * session change.
     */
    public static void getMonsterDetail(final SdkContext context, int monsterId,
                                        final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MONSTER_DETAIL, monsterId) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Agentd.LCMonsterDetail data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCMonsterDetail.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Requests a monster mission identified by the monster id and a mission id string, passing the
     * decoded LCMonsterPartOccupy on.
     */
    public static void getMonsterMission(final SdkContext context, int monsterId, String missionId,
                                         final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MONSTER_MISSION, monsterId, missionId) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Agentd.LCMonsterPartOccupy data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCMonsterPartOccupy.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Claims a monster reward by id and passes the decoded LCMonsterReward on; session credit is
     * not updated here.
     */
    public static void getMonsterReward(final SdkContext context, int monsterId, final IConnectListener.OnConnectListener listener) {
        new ServerRequest(context, ApiAction.GET_MONSTER_REWARD, monsterId) {
            @Override
            public void onComplete(Object result) {
                if (result != null && ((Gated.RPCResponse) result).success) {
                    final Agentd.LCMonsterReward data = parseMessage(((Gated.RPCResponse) result).payload, Agentd.LCMonsterReward.class, listener);
                    notifySuccess(data, listener);
                } else {
                    notifyRpcError((Gated.RPCResponse) result, listener);
                }
            }
        }.execute(true, listener);
    }

    /**
     * Starts a countdown after which the stored challenge is reset. Seconds become milliseconds in
     * long arithmetic, so large values cannot overflow int; for example, 90 seconds gives 90000
     * ms. Each call starts its own timer, and nothing here cancels an earlier one.
     */
    private static void scheduleChallengeReset(final SdkContext context, long timeInSeconds) {
        CountdownTimer.start(timeInSeconds * 1000, new CountdownTimer.FinishListener() {
            @Override
            public void onFinish() {
                context.getStorage().resetChallenge();
            }
        }, null);
    }

    /**
     * Shared failure path for RPC-style responses: the response's code and text go to
     * ErrorHandler. It accepts the base listener type so every listener kind in this class can use
     * it, and it does nothing when either argument is null.
     */
    protected static void notifyRpcError(Gated.RPCResponse response,
                                         IConnectListener.OnConnectDefaultListener listener) {
        if (response != null && listener != null) {
            ErrorHandler.reportError(response.code, response.text, listener);
        }
    }

    /**
     * Shared success path; a null listener is allowed and means nobody is told.
     */
    protected static void notifySuccess(Object result, IConnectListener.OnConnectListener listener) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Decodes a nano protobuf payload into a fresh instance of cls, which must be a MessageNano
     * subclass with an accessible no-argument constructor. cls must also match the type the caller
     * assigns the result to: the cast to T is unchecked, so a mismatch only surfaces as a
     * ClassCastException at the caller. Any failure is reported to the listener as error 10086
     * with the exception's message, and null is returned.
     */
    protected static final <T extends MessageNano> T parseMessage(byte[] data,
                                                                 Class cls,
                                                                 IConnectListener.OnConnectDefaultListener listener) {
        MessageNano message;
        try {
            // mergeFrom fills the new instance from the whole byte array; malformed bytes throw
            // and land in the catch below.
            message = MessageNano.mergeFrom((MessageNano) cls.newInstance(), data);
            // The decoded message is logged in full under its simple class name, so each
            // successful payload appears in the debug log.
            Logger.debug(message.getClass().getSimpleName(), message.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.reportError(10086, e.getMessage(), listener);
            message = null;
        }

        return (T) message;
    }
}
