/*
 * Builds and sends blocking gRPC calls for the SDK's server API, with a private no-argument method
 * for each action it handles. execute gathers a loading flag and an optional listener, then hands
 * this object to a ConnectTask named after the action. When onRequest is later given the stubs, it
 * stores the blocking stub, and run reflectively calls the method whose name equals the action's
 * API name. Many methods wrap an Agentd message in an RPCRequest envelope from getRPCRequest with
 * a proto number; others fill a dedicated request type and call that type's own stub method. They
 * read positional values from requestParams, and settings, session, user and storage data from
 * sdkContext, at the moment they run.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.RequestHandler;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.net.ApiAction;
import com.dorderex.sdk.android.code.net.ConnectTask;
import com.dorderex.sdk.android.code.util.CommonUtils;

import gated.AgentServiceGrpc;
import gated.nano.Gated;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 应用程序向服务器请求基本处理对象.<br/>
 * 根据传入的参数和类型，进行相应的请求.<br/>
 */
abstract class ServerRequest extends RequestHandler {

    /**
     * Supplies settings (game id, channel, app secret), the user session (token, language, refresh
     * token), the current user, storage and the mission manager. The request methods read it when
     * they run, not at construction, so they see the session as it is at send time.
     */
    private SdkContext sdkContext;

    /**
     * Application context taken from sdkContext in the constructor; it is used only for device id
     * and app version lookups through CommonUtils.
     */
    private Context context;

    /**
     * Its API name labels the ConnectTask in execute, and in run it selects by exact name the
     * method that builds the request. A new action therefore needs a matching no-argument method
     * in this class.
     */
    private ApiAction requestMethod;

    /**
     * Positional arguments: each request method reads fixed indexes with casts, so callers must
     * pass values in that order and with those boxed types. For example, findNear expects Double
     * values at 0 and 1; an Integer there throws ClassCastException.
     */
    private Object[] requestParams;

    /**
     * Null until onRequest stores it, and every request method dereferences it, so those methods
     * can only run after onRequest.
     */
    private AgentServiceGrpc.BlockingStub blockingStub;

    /**
     * Constructor.<br/>
     *
     * @param sdkContext    sdk context
     * @param requestMethod 请求的RequestMethod类型
     * @param requestParams 参数和监听器
     */
    public ServerRequest(SdkContext sdkContext,
                         ApiAction requestMethod, Object... requestParams) {
        this.sdkContext = sdkContext;
        // Read once here, so sdkContext must already hold its application context when the request
        // object is created.
        this.context = sdkContext.getAppContext();
        this.requestMethod = requestMethod;
        // Kept as given; calling with no varargs yields an empty array, and a method that reads an
        // index then fails with ArrayIndexOutOfBoundsException.
        this.requestParams = requestParams;
    }
    /*********************************************************   call apis   *********************************************************/

    /**
     * 以回调的方式执行请求.<br/>
     *
     * @param objects 参数中，Boolean或SdkContext决定连接任务的标志，OnConnectDefaultListener作为请求的监听接口
     */
    public void execute(Object... objects) {
        // These defaults apply when objects is null or holds no matching value: no listener and no
        // loading indicator.
        IConnectListener.OnConnectDefaultListener listener = null;
        boolean showLoading = false;
        if (objects != null) {
            // Arguments are scanned in order and later ones win. execute(true, sdkContext) uses
            // the settings' isShowProgress value, while execute(sdkContext, true) shows loading.
            // With two listeners only the last is kept, and values of other types are ignored.
            for (Object o : objects) {
                if (o instanceof Boolean) {
                    showLoading = (Boolean) o;
                } else if (o instanceof SdkContext) {
                    showLoading = ((SdkContext) o).getSettings().isShowProgress();
                } else if (o instanceof IConnectListener.OnConnectDefaultListener) {
                    listener = (IConnectListener.OnConnectDefaultListener) o;
                }
            }
        }
        // The task receives this object, with the API name as its request name; the listener,
        // possibly null, is always passed as a one-element array.
        new ConnectTask(sdkContext, this).setShowLoading(showLoading).setRequestName(requestMethod.getApiName())
                .execute(new IConnectListener.OnConnectDefaultListener[]{listener});
    }

    /**
     * {@inheritDoc}<br/>
     * 重写onRequest方法.<br/>
     * 执行请求的所有方法，根据请求类型来判断，从而调用相关请求方法<br/>
     *
     * @param blockingStub    阻塞型调用的stub
     * @param asyncStub    回调型调用的stub
     * @return 请求后的返回对象
     * @throws Exception 出现的异常
     */
    @Override
    public Object onRequest(AgentServiceGrpc.BlockingStub blockingStub, AgentServiceGrpc.AsyncStub asyncStub) throws Exception {
        // Stored before run because the reflected request methods take no arguments and reach the
        // stub only through this field; the async stub is not kept.
        this.blockingStub = blockingStub;
        return run();
    }

    /**
     * 通过反射调用与请求名同名的方法
     *
     * @return 请求后的返回对象
     */
    private Object run() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Looks up a method declared by ServerRequest itself, with no parameters, whose name
        // equals the API name: an action named "login" resolves to login(). Methods declared only
        // in subclasses are not found, and an unknown name throws NoSuchMethodException out of
        // onRequest.
        Method method = Class.forName(ServerRequest.class.getName()).getDeclaredMethod(requestMethod.getApiName());
        // Invoking a private method works here because the call comes from the declaring class. An
        // exception thrown inside the request method arrives wrapped in InvocationTargetException,
        // and the stub's response becomes the result of onRequest.
        return method.invoke(this);
    }

    /**
     * 刷新用户信息
     */
    private Object refreshUserInfo() {
        // No payload is set, so the envelope carries only game id, token and proto number.
        Gated.RPCRequest request = getRPCRequest(1005);
        return blockingStub.rpc(request);
    }

    /**
     * 更新userInfo
     */
    private Object refreshSimpleUserInfo() {
        Gated.RPCRequest request = getRPCRequest(1031);
        Agentd.CLSimplifiedUserBase simplifiedUserBase = new Agentd.CLSimplifiedUserBase();
        // The payload is an empty serialized message; only the proto number and session fields
        // identify this call.
        request.payload = Agentd.CLSimplifiedUserBase.toByteArray(simplifiedUserBase);
        return blockingStub.rpc(request);
    }

    /**
     * 查询用户消息
     */
    private Object queryUserMessage() {
        Gated.RPCRequest request = getRPCRequest(1018);
        Agentd.CLUserView view = new Agentd.CLUserView();
        // Parameter 0 must be an Integer user id.
        view.uid = (Integer) requestParams[0];
        request.payload = Agentd.CLUserView.toByteArray(view);
        return blockingStub.rpc(request);
    }

    /**
     * 刷新token
     */
    private Object refreshToken() {
        // 重新刷新accesstoken
        UserInfo userInfo = sdkContext.getCurrentUser();

        // This uses the dedicated token refresh stub method and identifies the user by the current
        // user's uid and stored refresh token, not by the session access token.
        Gated.TokenRefreshRequest tokenRequest = new Gated.TokenRefreshRequest();
        tokenRequest.game = sdkContext.getSettings().getGameId();
        tokenRequest.channelId = sdkContext.getSettings().getChannelId();
        tokenRequest.uid = userInfo.uid;
        tokenRequest.refreshToken = userInfo.refreshToken;
        tokenRequest.lang = sdkContext.getUserSession().getLanguageIndex();
        tokenRequest.os = 2;
        tokenRequest.version = SdkConfig.VERSION_NAME;
        // The same CommonUtils device id is also sent by guestLogin, registered, login, both auth
        // calls, getAd, onAppStart and logout.
        tokenRequest.imei = CommonUtils.getDeviceId(context);
        return blockingStub.accountTokenRefresh(tokenRequest);
    }

    /**
     * 游客登录
     */
    private Object guestLogin() {
        // Sends no session token; the request identifies itself by game id, app secret, device id,
        // language and channel.
        Gated.GuestRequest guestRequest = new Gated.GuestRequest();
        guestRequest.game = sdkContext.getSettings().getGameId();
        guestRequest.clientSecret = sdkContext.getSettings().getAppSecret();
        guestRequest.imei = CommonUtils.getDeviceId(context);
        guestRequest.lang = sdkContext.getUserSession().getLanguageIndex();
        guestRequest.os = 2;
        guestRequest.version = SdkConfig.VERSION_NAME;
        guestRequest.channelId = sdkContext.getSettings().getChannelId();
        return blockingStub.guestLink(guestRequest);
    }

    /**
     * 消耗金币
     */
    private Object consumeCoin() {
        Gated.RPCRequest request = getRPCRequest(1015);
        Agentd.CLConsumeCredit credit = new Agentd.CLConsumeCredit();
        // Parameter 0 is an Integer amount. Parameter 1 may be any object and becomes the note
        // through String.valueOf, so a null note is sent as the text "null".
        credit.credit = (Integer) requestParams[0];
        credit.note = String.valueOf(requestParams[1]);
        request.payload = Agentd.CAChallengeHistory.toByteArray(credit);
        return blockingStub.rpc(request);
    }

    /**
     * 设置key-value
     */
    private Object setKV() {
        Gated.RPCRequest request = getRPCRequest(1001);
        Agentd.CAValueSetForm valueForm = new Agentd.CAValueSetForm();
        // Key and value both go through String.valueOf, so any object may be passed and is sent in
        // its string form.
        valueForm.property = String.valueOf(requestParams[0]);
        valueForm.value = String.valueOf(requestParams[1]);
        valueForm.strategy = 0;
        request.payload = Agentd.CAValueSetForm.toByteArray(valueForm);
        return blockingStub.rpc(request);
    }

    /**
     * 获取key-value
     */
    private Object getKV() {
        Gated.RPCRequest request = getRPCRequest(1000);
        Agentd.CAValueGetForm propertyForm = new Agentd.CAValueGetForm();
        // Only the property name, parameter 0 as text, is sent.
        propertyForm.property = String.valueOf(requestParams[0]);
        request.payload = Agentd.CAValueGetForm.toByteArray(propertyForm);
        return blockingStub.rpc(request);
    }

    /**
     * 获取邮件列表
     */
    private Object getMailList() {
        Gated.RPCRequest request = getRPCRequest(1006);
        Agentd.CAMailListForm listForm = new Agentd.CAMailListForm();
        // The starting mail id comes from the session value "max_mail_id", with 0 passed as the
        // default. The stored value must be an Integer or the cast throws.
        listForm.fromMailId = (Integer) sdkContext.getUserSession().getValue("max_mail_id", 0);
        request.payload = Agentd.CAMailListForm.toByteArray(listForm);
        return blockingStub.rpc(request);
    }

    /**
     * 获取邮件详情
     */
    private Object getMailDetail() {
        Gated.RPCRequest request = getRPCRequest(1007);
        Agentd.CAMailGetForm mailGetForm = new Agentd.CAMailGetForm();
        // Parameter 0 must be an Integer mail id; getMailAttachment reads the same index the same
        // way.
        mailGetForm.mailId = (Integer) requestParams[0];
        request.payload = Agentd.CAMailGetForm.toByteArray(mailGetForm);
        return blockingStub.rpc(request);
    }

    /**
     * 获取邮件附件
     */
    private Object getMailAttachment() {
        Gated.RPCRequest request = getRPCRequest(1008);
        Agentd.CAMailAttachmentAchieveForm mailAchieveForm = new Agentd.CAMailAttachmentAchieveForm();
        mailAchieveForm.mailId = (Integer) requestParams[0];
        request.payload = Agentd.CAMailAttachmentAchieveForm.toByteArray(mailAchieveForm);
        return blockingStub.rpc(request);
    }

    /**
     * 获取奖励和排名
     */
    private Object getRewardsAndRankList() {
        Gated.RPCRequest request = getRPCRequest(1033);
        Agentd.CLGetRewardsAndRankList rewardsAndRankList = new Agentd.CLGetRewardsAndRankList();
        // The message is sent with no fields set.
        request.payload = Agentd.CLGetRewardsAndRankList.toByteArray(rewardsAndRankList);
        return blockingStub.rpc(request);
    }

    /**
     * 获取排行信息
     */
    private Object getRankingList() {
        Gated.RPCRequest request = getRPCRequest(1003);
        // Like refreshUserInfo, this sends the envelope without a payload.
        return blockingStub.rpc(request);
    }

    /**
     * 查询排行奖励信息
     */
    private Object queryRankingReward() {
        Gated.RPCRequest request = getRPCRequest(1025);
        Agentd.CLRankRewardList rankRewardList = new Agentd.CLRankRewardList();
        // Parameter 0 is an Integer rank.
        rankRewardList.rank = (Integer) requestParams[0];
        request.payload = Agentd.CLRankRewardList.toByteArray(rankRewardList);
        return blockingStub.rpc(request);
    }

    /**
     * 领取排行奖励
     */
    private Object drawRankReward() {
        Gated.RPCRequest request = getRPCRequest(1030);
        Agentd.CAAllAwardAchieveForm allAwardAchieveForm = new Agentd.CAAllAwardAchieveForm();
        // The message is sent with no fields set.
        request.payload = Agentd.CAAllAwardAchieveForm.toByteArray(allAwardAchieveForm);
        return blockingStub.rpc(request);
    }

    /**
     * 发起挑战邀请
     */
    private Object inviteChallenge() {
        Gated.RPCRequest request = getRPCRequest(1009);
        Agentd.CAChallengeInvite challengeInvite = new Agentd.CAChallengeInvite();
        // Parameter 0 is the Integer uid of the challengee and 1 an Integer stake; parameter 2 may
        // be any object and becomes the manifesto text through String.valueOf.
        challengeInvite.challengee = (Integer) requestParams[0];
        challengeInvite.stake = (Integer) requestParams[1];
        challengeInvite.manifesto = String.valueOf(requestParams[2]);
        request.payload = Agentd.CAChallengeInvite.toByteArray(challengeInvite);
        return blockingStub.rpc(request);
    }

    /**
     * 接受一个挑战
     */
    private Object acceptChallenge() {
        Gated.RPCRequest request = getRPCRequest(1011);
        Agentd.CAChallengeAccept acceptChallenge = new Agentd.CAChallengeAccept();
        // Parameter 0 must be an Integer challenge id.
        acceptChallenge.challengeId = (Integer) requestParams[0];
        request.payload = Agentd.CAChallengeAccept.toByteArray(acceptChallenge);
        return blockingStub.rpc(request);
    }

    /**
     * 挑战列表
     */
    private Object getChallengeList() {
        Gated.RPCRequest request = getRPCRequest(1013);
        Agentd.CAChallengeHistory challengeHistory = new Agentd.CAChallengeHistory();
        // leastChallengeId is fixed at 0 on every call; no paging position is kept between calls.
        challengeHistory.leastChallengeId = 0;
        request.payload = Agentd.CAChallengeHistory.toByteArray(challengeHistory);
        return blockingStub.rpc(request);
    }

    /**
     * 查询挑战记录
     */
    private Object getChallengeRecord() {
        Gated.RPCRequest request = getRPCRequest(1026);
        Agentd.CLChallengeInfoGet infoGet = new Agentd.CLChallengeInfoGet();
        // Parameter 0 must be an Integer challenge id.
        infoGet.challengeId = (Integer) requestParams[0];
        request.payload = Agentd.CLChallengeInfoGet.toByteArray(infoGet);
        return blockingStub.rpc(request);
    }

    /**
     * 挑战好友列表
     */
    private Object getPlayedList() {
        Gated.RPCRequest request = getRPCRequest(1019);
        // The interaction history message is created with no fields set.
        Agentd.CLChallengeInteractHistory challengeHistory = new Agentd.CLChallengeInteractHistory();
        request.payload = Agentd.CAChallengeHistory.toByteArray(challengeHistory);
        return blockingStub.rpc(request);
    }

    /**
     * 附近的人
     */
    private Object findNear() {
        Gated.RPCRequest request = getRPCRequest(1021);
        Agentd.CLFindNear findNear = new Agentd.CLFindNear();
        Agentd.Coordinate coordinate = new Agentd.Coordinate();
        // Parameters 0 and 1 must be Double latitude and longitude; a Float or Integer fails the
        // cast. shake and getMonster read coordinates the same way.
        coordinate.latitude = (Double) requestParams[0];
        coordinate.longitude = (Double) requestParams[1];
        findNear.coordinate = coordinate;
        request.payload = Agentd.CLFindNear.toByteArray(findNear);
        return blockingStub.rpc(request);
    }


    /**
     * Sends the position from parameters 0 and 1 (Double latitude and longitude) inside a CLShake
     * message under proto 1022.
     */
    private Object shake() {
        Gated.RPCRequest request = getRPCRequest(1022);
        Agentd.CLShake shake = new Agentd.CLShake();
        Agentd.Coordinate coordinate = new Agentd.Coordinate();
        coordinate.latitude = (Double) requestParams[0];
        coordinate.longitude = (Double) requestParams[1];
        shake.coordinate = coordinate;
        request.payload = Agentd.CLShake.toByteArray(shake);
        return blockingStub.rpc(request);
    }

    /**
     * 有无摇一摇奖励
     */
    private Object hasShakeReward() {
        Gated.RPCRequest request = getRPCRequest(1024);
        Agentd.CLHasShakeReward clHasShakeReward = new Agentd.CLHasShakeReward();
        // The message is sent with no fields set.
        request.payload = Agentd.CLHasShakeReward.toByteArray(clHasShakeReward);
        return blockingStub.rpc(request);
    }


    /**
     * Checks the account name from parameter 0 (as text) through a dedicated stub call, using game
     * id and app secret rather than the session token.
     */
    private Object accountVerify() {
        Gated.AccountNameVerifyReq verify = new Gated.AccountNameVerifyReq();
        verify.accountname = String.valueOf(requestParams[0]);
        verify.appId = sdkContext.getSettings().getGameId();
        verify.appSecret = sdkContext.getSettings().getAppSecret();
        verify.lang = sdkContext.getUserSession().getLanguageIndex();
        verify.channelId = sdkContext.getSettings().getChannelId();
        return blockingStub.accountNameVerify(verify);
    }

    /**
     * 昵称验证
     */
    private Object nicknameVerify() {
        Gated.NicknameVerifyReq verify = new Gated.NicknameVerifyReq();
        verify.nickname = String.valueOf(requestParams[0]);
        verify.appId = sdkContext.getSettings().getGameId();
        // Unlike accountVerify, this sends the session token and no app secret.
        verify.token = sdkContext.getUserSession().getToken();
        return blockingStub.nicknameVerify(verify);
    }

    /**
     * 注册，
     */
    private Object registered() {
        // Expects ten parameters in order: avatar, avatar extension, raw avatar bytes, Integer
        // platform, account name, password, nickname, Integer gender, identity name and identity
        // id. The int casts at 3 and 7 unbox, so a null there throws NullPointerException.
        String avatar = String.valueOf(requestParams[0]);
        String avatarExt = String.valueOf(requestParams[1]);
        byte[] avatarRaw = (byte[]) requestParams[2];
        int platform = (int) requestParams[3];
        String accountname = String.valueOf(requestParams[4]);
        String passwd = String.valueOf(requestParams[5]);
        String nick = (String) requestParams[6];
        int gender = (int) requestParams[7];
        String identityName = (String) requestParams[8];
        String identityId = (String) requestParams[9];
        Gated.AccountRegisterReq register = new Gated.AccountRegisterReq();
        // Optional avatar fields are set only when non-empty, so an empty string or an empty byte
        // array leaves the message default.
        if (!TextUtils.isEmpty(avatar)) {
            register.avatar = avatar;
        }
        if (!TextUtils.isEmpty(avatarExt)) {
            register.avatarExt = avatarExt;
        }
        if (avatarRaw != null && avatarRaw.length > 0) {
            register.avatarRaw = avatarRaw;
        }
        register.platform = platform;
        register.accountname = accountname;
        // Only platform 1 sends the password through CommonUtils.md5; any other platform sends it
        // as passed. For example, platform 1 with "abc" sends md5("abc"), while platform 2 sends
        // "abc".
        register.passwd = platform == 1 ? CommonUtils.md5(String.valueOf(passwd)) : passwd;
        register.nickname = nick;
        register.gender = gender;
        register.identityName = identityName;
        register.identityId = identityId;
        register.imei = CommonUtils.getDeviceId(context);
        register.gameid = sdkContext.getSettings().getGameId();
        register.lang = sdkContext.getUserSession().getLanguageIndex();
        register.version = SdkConfig.VERSION_NAME;
        register.os = 2;
        // The current session token is sent along with the device and game fields.
        register.token = sdkContext.getUserSession().getToken();
        return blockingStub.accountRegister(register);
    }

    /**
     * 预注册
     */
    private Object preregistered() {
        Gated.CAPreregisterReq preregister = new Gated.CAPreregisterReq();
        // Parameter 0 is cast directly, so it must be a String or null.
        preregister.username = (String) requestParams[0];
        preregister.appId = sdkContext.getSettings().getGameId();
        preregister.token = sdkContext.getUserSession().getToken();
        return blockingStub.caPreregister(preregister);
    }


    /**
     * 登陆
     */
    private Object login() {
        Gated.CALoginRequest login = new Gated.CALoginRequest();
        login.appId = sdkContext.getSettings().getGameId();
        login.accessToken = sdkContext.getUserSession().getToken();
        login.user = String.valueOf(requestParams[0]);
        // The password always goes through CommonUtils.md5, whereas in registered this depends on
        // the platform.
        login.passwd = CommonUtils.md5(String.valueOf(requestParams[1]));
        login.os = 2;
        login.imei = CommonUtils.getDeviceId(context);
        login.lang = sdkContext.getUserSession().getLanguageIndex();
        login.version = SdkConfig.VERSION_NAME;
        return blockingStub.caLogin(login);
    }

    /**
     * 新浪微博登录认证.<br/>
     */
    private Object sinaAuth() {
        Gated.WBAuthRequest sinaAuth = new Gated.WBAuthRequest();
        sinaAuth.appId = sdkContext.getSettings().getGameId();
        sinaAuth.accessToken = sdkContext.getUserSession().getToken();
        // Parameter 0 is the code and 1 the user id, both as text; facebookAuth reads the same two
        // positions.
        sinaAuth.wbcode = String.valueOf(requestParams[0]);
        sinaAuth.userid = String.valueOf(requestParams[1]);
        sinaAuth.os = 2;
        sinaAuth.imei = CommonUtils.getDeviceId(context);
        sinaAuth.lang = sdkContext.getUserSession().getLanguageIndex();
        sinaAuth.version = SdkConfig.VERSION_NAME;
        return blockingStub.weiboAuth(sinaAuth);
    }

    /**
     * Facebook登录认证.<br/>
     */
    private Object facebookAuth() {
        Gated.FBAuthRequest facebookAuth = new Gated.FBAuthRequest();
        facebookAuth.appId = sdkContext.getSettings().getGameId();
        facebookAuth.accessToken = sdkContext.getUserSession().getToken();
        facebookAuth.code = String.valueOf(requestParams[0]);
        facebookAuth.userid = String.valueOf(requestParams[1]);
        facebookAuth.os = 2;
        facebookAuth.imei = CommonUtils.getDeviceId(context);
        facebookAuth.lang = sdkContext.getUserSession().getLanguageIndex();
        facebookAuth.version = SdkConfig.VERSION_NAME;
        return blockingStub.facebookAuth(facebookAuth);
    }

    /**
     * 修改用户信息
     */
    private Object updateUserInfo() {
        // Expects six parameters in order: avatar, avatar extension, raw avatar bytes, nickname,
        // Integer gender and String signature.
        String avatar = String.valueOf(requestParams[0]);
        String avatarExt = String.valueOf(requestParams[1]);
        byte[] avatarRaw = (byte[]) requestParams[2];
        String nick = String.valueOf(requestParams[3]);
        int gender = (int) requestParams[4];
        String signature = (String) requestParams[5];
        Gated.UpdateUserProfileReq update = new Gated.UpdateUserProfileReq();
        update.gameid = sdkContext.getSettings().getGameId();
        update.token = sdkContext.getUserSession().getToken();
        // Only provided values are sent: an empty nickname, avatar or extension string, empty
        // avatar bytes, or gender 0 leaves that field at its default.
        if (!TextUtils.isEmpty(nick)) {
            update.nick = nick;
        }
        if (gender != 0) {
            update.gender = gender;
        }
        if (!TextUtils.isEmpty(avatar)) {
            update.imgdata = avatar;
        }

        if (!TextUtils.isEmpty(avatarExt)) {
            update.avatarExt = avatarExt;
        }
        if (avatarRaw != null && avatarRaw.length > 0) {
            update.avatarRaw = avatarRaw;
        }
        update.signature = signature;
        // The signature is always sent, and sigChanged tells whether it differs from the cached
        // current user's signature; sending the cached text again gives false.
        update.sigChanged = !signature.equals(sdkContext.getCurrentUser().signature);
        return blockingStub.updateUserProfile(update);
    }


    /**
     * 请求推荐游戏列表
     */
    private Object getRecommendGameList() {
        Gated.RecommendedGamesReq game = new Gated.RecommendedGamesReq();
        game.appId = sdkContext.getSettings().getGameId();
        game.appSecret = sdkContext.getSettings().getAppSecret();
        game.channelId = sdkContext.getSettings().getChannelId();
        game.lang = sdkContext.getUserSession().getLanguageIndex();
        game.version = SdkConfig.VERSION_NAME;
        // Parameter 0 is an Integer count of games requested.
        game.need = (int) requestParams[0];
        // Parameter 1 is read through toString, so Boolean.TRUE or the text "true" in any letter
        // case adds this game's id as the filter; any other value, such as "yes", sends no filter.
        if (Boolean.parseBoolean(requestParams[1].toString())) {
            game.filter = new int[]{sdkContext.getSettings().getGameId()};
        }
        return blockingStub.recommendedGames(game);
    }


    /**
     * 提交分数.<br/>
     */
    private Object submitScore() {
        int score = (int) requestParams[0];
        Gated.RPCRequest request = null;
        // The storage submit state picks the message: state 0 sends a normal score under proto
        // 1002, 2 the score of a challenge this user started under 1016, and 3 the score answering
        // a challenge under 1012.
        switch (sdkContext.getStorage().getSubmitState()) {
            case 0:
                request = normalRequest(score);
                break;
            case 2:
                request = challengeRequest(score);
                break;
            case 3:
                request = beChallengeRequest(score);
                break;
            default:
                break;
        }
        return blockingStub.rpc(request);
    }


    /**
     * 普通模式提交分数的请求
     */
    private Gated.RPCRequest normalRequest(int score) {
        Gated.RPCRequest request = getRPCRequest(1002);
        Agentd.CAScoreSubmitForm submitForm = new Agentd.CAScoreSubmitForm();
        submitForm.score = score;
        // When the mission manager's list is not null, its missions are copied into an array of
        // the same size; a null list leaves the field unset.
        if (sdkContext.getMissionManager().getMissionList() != null) {
            int size = sdkContext.getMissionManager().getMissionList().size();
            submitForm.missionInfoList = sdkContext.getMissionManager().getMissionList().toArray(new Agentd.MissionInfo[size]);
        }
        request.payload = Agentd.CAScoreSubmitForm.toByteArray(submitForm);
        return request;
    }

    /**
     * 发起挑战时提交分数的请求
     */
    private Gated.RPCRequest challengeRequest(int score) {
        Gated.RPCRequest request = getRPCRequest(1016);
        Agentd.CLChallengeInviteScoreSubmit submitForm = new Agentd.CLChallengeInviteScoreSubmit();
        // The challenge id is read from storage, so it must be stored before a score is submitted
        // in this state.
        submitForm.challengeId = sdkContext.getStorage().getChallengeId();
        submitForm.score = score;
        if (sdkContext.getMissionManager().getMissionList() != null) {
            int size = sdkContext.getMissionManager().getMissionList().size();
            submitForm.missionList = sdkContext.getMissionManager().getMissionList().toArray(new Agentd.MissionInfo[size]);
        }
        request.payload = Agentd.CLChallengeInviteScoreSubmit.toByteArray(submitForm);
        return request;
    }

    /**
     * 被挑战时提交分数的请求
     */
    private Gated.RPCRequest beChallengeRequest(int score) {
        Gated.RPCRequest request = getRPCRequest(1012);
        Agentd.CAChallengeScoreSubmit submitForm = new Agentd.CAChallengeScoreSubmit();
        // Works like challengeRequest with a different message and proto; the challenge id again
        // comes from storage.
        submitForm.challengeId = sdkContext.getStorage().getChallengeId();
        submitForm.score = score;
        if (sdkContext.getMissionManager().getMissionList() != null) {
            int size = sdkContext.getMissionManager().getMissionList().size();
            submitForm.missionList = sdkContext.getMissionManager().getMissionList().toArray(new Agentd.MissionInfo[size]);
        }
        request.payload = Agentd.CAChallengeScoreSubmit.toByteArray(submitForm);
        return request;
    }

    /**
     * Builds the shared envelope for proto-numbered calls with the game id and the current session
     * token. Callers set the payload themselves; those that don't send none.
     */
    private Gated.RPCRequest getRPCRequest(int proto) {
        Gated.RPCRequest request = new Gated.RPCRequest();
        request.gameid = sdkContext.getSettings().getGameId();
        request.token = sdkContext.getUserSession().getToken();
        request.proto = proto;
        return request;
    }

    /**
     * Queries the free revive flag with an empty message under proto 1028; useFreeRevive sends the
     * matching mark under 1029.
     */
    private Object isUsedFreeRevive() {
        Gated.RPCRequest request = getRPCRequest(1028);
        Agentd.CLIsFreeReviveUsed isFreeReviveUsed = new Agentd.CLIsFreeReviveUsed();
        request.payload = Agentd.CLIsFreeReviveUsed.toByteArray(isFreeReviveUsed);
        return blockingStub.rpc(request);
    }

    /**
     * Sends an empty mark message under proto 1029.
     */
    private Object useFreeRevive() {
        Gated.RPCRequest request = getRPCRequest(1029);
        Agentd.CLMarkFreeReviveUsed markFreeReviveUsed = new Agentd.CLMarkFreeReviveUsed();
        request.payload = Agentd.CLMarkFreeReviveUsed.toByteArray(markFreeReviveUsed);
        return blockingStub.rpc(request);
    }

    /**
     * Requests an avatar upload signature with only the game id and session token.
     */
    private Object getUploadSign() {
        Gated.AvatarUploadSignReq sign = new Gated.AvatarUploadSignReq();
        sign.appId = sdkContext.getSettings().getGameId();
        sign.token = sdkContext.getUserSession().getToken();
        return blockingStub.avatarUploadSign(sign);
    }

    private Object netDelayTest() {
        Gated.NetDelayReq delayReq = new Gated.NetDelayReq();
        // The value is the current time in milliseconds cut to its low 32 bits, which can be
        // negative before Math.abs is applied.
        delayReq.ms = Math.abs((int) System.currentTimeMillis());
        return blockingStub.netDelay(delayReq);
    }

    private Object getAd() {
        Gated.GetADReq adReq = new Gated.GetADReq();
        adReq.imei = CommonUtils.getDeviceId(context);
        adReq.lang = sdkContext.getUserSession().getLanguageIndex();
        adReq.appId = sdkContext.getSettings().getGameId();
        adReq.token = sdkContext.getUserSession().getToken();
        // Parameter 0 must be a String category.
        adReq.category = (String) requestParams[0];
        adReq.channel = sdkContext.getSettings().getChannelId();
        return blockingStub.getAd(adReq);
    }

    /**
     * 游戏启动统计
     */
    private Object onAppStart() {
        Gated.AppStartEventReq appStartReq = new Gated.AppStartEventReq();
        appStartReq.gameId = sdkContext.getSettings().getGameId();
        appStartReq.channelId = sdkContext.getSettings().getChannelId();
        // Reads the current user's uid and the session refresh token, so both must be available
        // when the start event is sent.
        appStartReq.uid = sdkContext.getCurrentUser().uid;
        appStartReq.version = SdkConfig.VERSION_NAME;// sdk版本号
        appStartReq.appVersion = CommonUtils.getVersionName(context); //游戏的版本号
        appStartReq.appBuild = CommonUtils.getVersionCode(context)+""; //游戏的版本号code
        appStartReq.imei = CommonUtils.getDeviceId(context);
        // The device label is the manufacturer and model joined by one space.
        appStartReq.mobileName = android.os.Build.MANUFACTURER + " "
                + android.os.Build.MODEL;
        appStartReq.refreshToken = sdkContext.getUserSession().getRefreshToken();
        appStartReq.lang = sdkContext.getUserSession().getLanguageIndex();
        appStartReq.os = 2;
        return blockingStub.appStartEvent(appStartReq);
    }

    /**
     * 用户退出游戏
     */
    private Object logout() {
        Gated.UserLogoutReq logoutReq = new Gated.UserLogoutReq();
        logoutReq.gameid = sdkContext.getSettings().getGameId();
        // Sends both the current user's uid and the session token, with the language and device
        // id.
        logoutReq.uid = sdkContext.getCurrentUser().uid;
        logoutReq.token = sdkContext.getUserSession().getToken();
        logoutReq.lang = sdkContext.getUserSession().getLanguageIndex();
        logoutReq.imei = CommonUtils.getDeviceId(context);
        return blockingStub.userLogout(logoutReq);
    }

    /**
     * 获取怪兽信息
     */
    private Object getMonster() {
        Gated.RPCRequest request = getRPCRequest(1038);
        Agentd.CLMonsterFoundAndPersonalInfo personalInfo = new Agentd.CLMonsterFoundAndPersonalInfo();
        Agentd.Coordinate coordinate = new Agentd.Coordinate();
        // Parameters 0 and 1 must be Double latitude and longitude.
        coordinate.latitude = (Double) requestParams[0];
        coordinate.longitude = (Double) requestParams[1];
        personalInfo.coordinate = coordinate;
        request.payload = Agentd.CLMonsterFoundAndPersonalInfo.toByteArray(personalInfo);
        return blockingStub.rpc(request);
    }

    /**
     * 获取怪兽详情
     */
    private Object getMonsterDetail() {
        Gated.RPCRequest request = getRPCRequest(1039);
        Agentd.CLMonsterDetail monsterDetail = new Agentd.CLMonsterDetail();
        // Parameter 0 is an Integer monster id; getMonsterReward reads it the same way.
        monsterDetail.mid = (Integer) requestParams[0];
        request.payload = Agentd.CLMonsterDetail.toByteArray(monsterDetail);
        return blockingStub.rpc(request);
    }

    /**
     * 获取怪兽任务
     */
    private Object getMonsterMission() {
        Gated.RPCRequest request = getRPCRequest(1035);
        Agentd.CLMonsterPartOccupy monsterPartOccupy = new Agentd.CLMonsterPartOccupy();
        // Parameter 0 is an Integer monster id and 1 a String mission; the game id is copied into
        // this message as well as into the envelope.
        monsterPartOccupy.mid = (Integer) requestParams[0];
        monsterPartOccupy.gameid = sdkContext.getSettings().getGameId();
        monsterPartOccupy.mission = (String) requestParams[1];
        request.payload = Agentd.CLMonsterPartOccupy.toByteArray(monsterPartOccupy);
        return blockingStub.rpc(request);
    }

    /**
     * 领取怪兽奖励
     */
    private Object getMonsterReward() {
        Gated.RPCRequest request = getRPCRequest(1037);
        Agentd.CLMonsterRewardAchieve monsterRewardAchieve = new Agentd.CLMonsterRewardAchieve();
        monsterRewardAchieve.mid = (Integer) requestParams[0];
        // Parameter 0 must be an Integer monster id.
        request.payload = Agentd.CLMonsterRewardAchieve.toByteArray(monsterRewardAchieve);
        return blockingStub.rpc(request);
    }

}
