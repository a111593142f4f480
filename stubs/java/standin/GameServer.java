// Stand-in for the game server: gated.AgentService over gRPC on 127.0.0.1, accounts and all state in memory.
package standin;

import agentd.nano.Agentd;
import gated.AgentServiceGrpc;
import gated.nano.Gated;

import com.google.protobuf.nano.MessageNano;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The game server: guest link, register, login, token refresh, logout, profile, recommended games,
 * ads, net delay and the RPC envelope whose agentd kinds {@link GameRpc} answers.
 * Errors answer in each response's own error fields; an unknown token is code 100 (not logged in).
 */
public class GameServer implements AgentServiceGrpc.AsyncApi {

    static final int NOT_LOGGED = 100;
    static final int START_CREDIT = 100;
    private static final long TOKEN_LIFE = 7 * 24 * 3600 * 1000L;

    /** One player. Platform 0 is a guest, 1 an account with a password, 2 Weibo, 3 Facebook. */
    static class Account {
        int uid;
        int platform;
        String name = "";
        String passwd = "";
        String imei = "";
        String nickname = "";
        String avatar = "";
        int gender;
        String signature = "";
        int credit = START_CREDIT;
        int won;
        String accessToken = "";
        String refreshToken = "";
        /** The access token that the latest refresh replaced: requests already sent with it are still served. */
        String replacedToken = "";
        long time;
        Double latitude;
        Double longitude;
        int lastGame;
        final Set<Integer> played = new LinkedHashSet<>();
        final Map<String, String> kv = new HashMap<>();
        final Map<String, Integer> resources = new HashMap<>();
        boolean freeReviveUsed;
        int shakeRewards;
        int lives = GameRpc.LIVES;
        long livesAt;
        final List<Agentd.RankReward> awards = new ArrayList<>();
        Agentd.RankReward lastDaily;
        Agentd.RankReward lastWeekly;

        boolean guest() {
            return platform == 0;
        }
    }

    final Map<Integer, Account> users = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final GameRpc rpc = new GameRpc(this);
    private List<Gated.RecommendedGame> games = new ArrayList<>();
    private Gated.PlatformAd[] platformAds = new Gated.PlatformAd[0];
    private Gated.GameAd[] gameAds = new Gated.GameAd[0];
    private int nextUid = 10000;
    private Server server;

    /** Starts serving on 127.0.0.1 on a free port (see {@link #getPort()}). */
    public GameServer start() throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(AgentServiceGrpc.bindService(this)).build().start();
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        server.shutdownNow();
    }

    /* ------------------------------------------------ state a test or a launcher sets */

    /** The games the server recommends and knows (names and icons of the games users play). */
    public synchronized void setRecommendedGames(Gated.RecommendedGame... list) {
        games = new ArrayList<>(List.of(list));
    }

    public synchronized void setAds(Gated.PlatformAd[] platforms, Gated.GameAd[] gameList) {
        platformAds = platforms;
        gameAds = gameList;
    }

    /** Adds a guest player at a place (for find near, shake and challenges); answers its uid. */
    public synchronized int addUser(String nickname, double latitude, double longitude) {
        Account a = newAccount(0, "", "");
        a.nickname = nickname;
        a.latitude = latitude;
        a.longitude = longitude;
        return a.uid;
    }

    public synchronized int getCredit(int uid) {
        return users.get(uid).credit;
    }

    public synchronized void setCredit(int uid, int credit) {
        users.get(uid).credit = credit;
    }

    /** Sends a mail; relatedGameId 0 makes a plain mail (type 0), another id one about that game (type 1). */
    public synchronized int sendMail(int uid, int relatedGameId, String title, String content, Map<String, Integer> resources) {
        return rpc.sendMail(uid, relatedGameId, title, content, resources);
    }

    /** Places a monster; players take its mission (a score to reach in a few sets) and each success hits it once. */
    public synchronized int addMonster(String name, int hp, double latitude, double longitude, int targetScore,
                                       Map<String, Integer> reward) {
        return rpc.addMonster(name, hp, latitude, longitude, targetScore, reward);
    }

    /** As player uid would: invites challengee for a stake, then plays score; answers the challenge id. */
    public synchronized int challenge(int gameId, int uid, int challengee, int stake, int score) throws Exception {
        Account a = users.get(uid);
        Agentd.CAChallengeInvite invite = new Agentd.CAChallengeInvite();
        invite.challengee = challengee;
        invite.stake = stake;
        Agentd.CLChallengeInviteScoreSubmit submit = new Agentd.CLChallengeInviteScoreSubmit();
        submit.challengeId = ((Agentd.ACChallengeInvite) rpc.answer(a, gameId, 1009, MessageNano.toByteArray(invite))).challengeId;
        submit.score = score;
        rpc.answer(a, gameId, 1016, MessageNano.toByteArray(submit));
        return submit.challengeId;
    }

    /** Ends a day (or a week) of a game's ranking: each ranked player is owed the reward of its rank. */
    public synchronized void settleRanks(int gameId, boolean weekly) {
        rpc.settleRanks(gameId, weekly);
    }

    /* ------------------------------------------------ helpers */

    Account newAccount(int platform, String name, String passwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.platform = platform;
        a.name = name;
        a.passwd = passwd;
        users.put(a.uid, a);
        return a;
    }

    Account byToken(String token) {
        return tokens.get(token);
    }

    private Account byName(int platform, String name) {
        for (Account a : users.values()) {
            if (a.platform == platform && a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private boolean nicknameTaken(String nickname, Account self) {
        for (Account a : users.values()) {
            if (a != self && a.nickname.equals(nickname)) {
                return true;
            }
        }
        return false;
    }

    Gated.RecommendedGame game(int gameId) {
        for (Gated.RecommendedGame g : games) {
            if (g.gameid == gameId) {
                return g;
            }
        }
        return null;
    }

    /** A new session: fresh access and refresh tokens. */
    private Gated.MSGAccount session(Account a) {
        tokens.remove(a.replacedToken);
        tokens.remove(a.accessToken);
        a.accessToken = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        a.time = System.currentTimeMillis();
        tokens.put(a.accessToken, a);
        Gated.MSGAccount s = new Gated.MSGAccount();
        s.guest = a.guest();
        s.uid = a.uid;
        s.accessToken = a.accessToken;
        s.refreshToken = a.refreshToken;
        s.time = a.time;
        s.deadline = a.time + TOKEN_LIFE;
        return s;
    }

    static Gated.Error error(int code, String detail) {
        Gated.Error e = new Gated.Error();
        e.code = code;
        e.detail = detail;
        return e;
    }

    /** The JSON the client reads from a detail text or a status description. */
    static String errorJson(int code, String detail) {
        return "{\"code\":" + code + ",\"detail\":\"" + detail + "\"}";
    }

    private static Gated.MAvatarUploadSign uploadSign() {
        Gated.MAvatarUploadSign sign = new Gated.MAvatarUploadSign();
        sign.sign = UUID.randomUUID().toString().replace("-", "");
        sign.deadline = (int) (System.currentTimeMillis() / 1000) + 3600;
        return sign;
    }

    /** Answers one call, the state locked; a failure in the server itself answers an INTERNAL status. */
    private <T extends MessageNano> void answer(StreamObserver<T> observer, Callable<T> call) {
        T response;
        try {
            synchronized (this) {
                response = call.call();
            }
        } catch (Exception e) {
            observer.onError(Status.INTERNAL.withDescription(errorJson(10000, String.valueOf(e))).asRuntimeException());
            return;
        }
        observer.onNext(response);
        observer.onCompleted();
    }

    /* ------------------------------------------------ gated.AgentService */

    @Override
    public void guestLink(Gated.GuestRequest request, StreamObserver<Gated.AccountResponse> observer) {
        answer(observer, () -> {
            // One guest account per device.
            Account a = request.imei.isEmpty() ? null : byName(0, request.imei);
            if (a == null) {
                a = newAccount(0, request.imei, "");
                a.imei = request.imei;
                a.nickname = "guest" + a.uid;
            }
            Gated.MSGAccount s = session(a);
            Gated.AccountResponse r = new Gated.AccountResponse();
            r.success = true;
            r.guest = true;
            r.uid = s.uid;
            r.accessToken = s.accessToken;
            r.refreshToken = s.refreshToken;
            r.time = s.time;
            r.deadline = s.deadline;
            return r;
        });
    }

    @Override
    public void accountTokenRefresh(Gated.TokenRefreshRequest request, StreamObserver<Gated.TokenRefreshResponse> observer) {
        answer(observer, () -> {
            Gated.TokenRefreshResponse r = new Gated.TokenRefreshResponse();
            Account a = users.get(request.uid);
            if (a == null || a.refreshToken.isEmpty() || !a.refreshToken.equals(request.refreshToken)) {
                r.code = NOT_LOGGED;
                r.text = "refresh token not valid";
                return r;
            }
            String replaced = a.accessToken;
            Gated.MSGAccount s = session(a);
            if (!replaced.isEmpty()) {
                tokens.put(a.replacedToken = replaced, a);
            }
            r.success = true;
            r.accessToken = s.accessToken;
            r.refreshToken = s.refreshToken;
            r.time = s.time;
            r.deadline = s.deadline;
            return r;
        });
    }

    @Override
    public void accountNameVerify(Gated.AccountNameVerifyReq request, StreamObserver<Gated.AccountNameVerifyRes> observer) {
        answer(observer, () -> {
            Gated.AccountNameVerifyRes r = new Gated.AccountNameVerifyRes();
            r.valid = !request.accountname.isEmpty() && byName(1, request.accountname) == null;
            if (!r.valid) {
                r.detail = errorJson(201, "account name empty or taken");
            }
            return r;
        });
    }

    @Override
    public void nicknameVerify(Gated.NicknameVerifyReq request, StreamObserver<Gated.NicknameVerifyResp> observer) {
        answer(observer, () -> {
            Gated.NicknameVerifyResp r = new Gated.NicknameVerifyResp();
            Account a = byToken(request.token);
            if (a == null) {
                r.err = error(NOT_LOGGED, "not logged in");
            } else {
                r.valid = !request.nickname.isEmpty() && !nicknameTaken(request.nickname, a);
            }
            return r;
        });
    }

    @Override
    public void caPreregister(Gated.CAPreregisterReq request, StreamObserver<Gated.CAPreregisterResp> observer) {
        answer(observer, () -> {
            Gated.CAPreregisterResp r = new Gated.CAPreregisterResp();
            if (byToken(request.token) == null) {
                r.err = error(NOT_LOGGED, "not logged in");
            } else if (request.username.isEmpty() || byName(1, request.username) != null) {
                r.err = error(201, "account name empty or taken");
            } else {
                r.sign = uploadSign();
            }
            return r;
        });
    }

    @Override
    public void accountRegister(Gated.AccountRegisterReq request, StreamObserver<Gated.AccountRegisterResp> observer) {
        answer(observer, () -> {
            Gated.AccountRegisterResp r = new Gated.AccountRegisterResp();
            int platform = request.platform == 0 ? 1 : request.platform;
            if (request.accountname.isEmpty() || byName(platform, request.accountname) != null) {
                r.detail = errorJson(201, "account name empty or taken");
            } else if (request.nickname.isEmpty() || nicknameTaken(request.nickname, null)) {
                r.detail = errorJson(202, "nickname empty or taken");
            } else {
                Account a = newAccount(platform, request.accountname, request.passwd);
                a.imei = request.imei;
                a.nickname = request.nickname;
                a.gender = request.gender;
                a.avatar = request.avatar;
                r.success = true;
                r.session = session(a);
                r.credit = a.credit;
            }
            return r;
        });
    }

    @Override
    public void caLogin(Gated.CALoginRequest request, StreamObserver<Gated.CALoginResponse> observer) {
        answer(observer, () -> {
            Gated.CALoginResponse r = new Gated.CALoginResponse();
            Account a = byName(1, request.user);
            if (a == null || !a.passwd.equals(request.passwd)) {
                r.detail = errorJson(203, "wrong account name or password");
            } else {
                r.success = true;
                r.session = session(a);
                r.credit = a.credit;
            }
            return r;
        });
    }

    /** A known Weibo user logs in (state 2); an unknown one gets state 1 and registers next. */
    @Override
    public void weiboAuth(Gated.WBAuthRequest request, StreamObserver<Gated.WBAuthResponse> observer) {
        answer(observer, () -> {
            Gated.WBAuthResponse r = new Gated.WBAuthResponse();
            Account a = byName(2, request.userid);
            r.state = a == null ? 1 : 2;
            if (a == null) {
                r.sign = uploadSign();
            } else {
                r.session = session(a);
                r.credit = a.credit;
                r.nick = a.nickname;
                r.avatar = a.avatar;
                r.gender = a.gender;
            }
            return r;
        });
    }

    @Override
    public void facebookAuth(Gated.FBAuthRequest request, StreamObserver<Gated.FBAuthResponse> observer) {
        answer(observer, () -> {
            Gated.FBAuthResponse r = new Gated.FBAuthResponse();
            Account a = byName(3, request.userid);
            r.state = a == null ? 1 : 2;
            if (a == null) {
                r.sign = uploadSign();
            } else {
                r.session = session(a);
                r.credit = a.credit;
            }
            return r;
        });
    }

    @Override
    public void userLogout(Gated.UserLogoutReq request, StreamObserver<Gated.UserLogoutResp> observer) {
        answer(observer, () -> {
            Gated.UserLogoutResp r = new Gated.UserLogoutResp();
            Account a = tokens.remove(request.token);
            if (a == null) {
                r.err = error(NOT_LOGGED, "not logged in");
            } else {
                tokens.remove(a.replacedToken);
                a.accessToken = "";
            }
            return r;
        });
    }

    @Override
    public void updateUserProfile(Gated.UpdateUserProfileReq request, StreamObserver<Gated.UpdateUserProfileResp> observer) {
        answer(observer, () -> {
            Gated.UpdateUserProfileResp r = new Gated.UpdateUserProfileResp();
            Account a = byToken(request.token);
            if (a == null) {
                r.err = error(NOT_LOGGED, "not logged in");
            } else if (!request.nick.isEmpty() && nicknameTaken(request.nick, a)) {
                r.err = error(202, "nickname taken");
            } else {
                if (!request.nick.isEmpty()) {
                    a.nickname = request.nick;
                }
                if (request.gender != 0) {
                    a.gender = request.gender;
                }
                if (!request.imgdata.isEmpty()) {
                    a.avatar = request.imgdata;
                }
                if (request.sigChanged) {
                    a.signature = request.signature;
                }
            }
            return r;
        });
    }

    @Override
    public void recommendedGames(Gated.RecommendedGamesReq request, StreamObserver<Gated.RecommendedGamesResp> observer) {
        answer(observer, () -> {
            List<Gated.RecommendedGame> list = new ArrayList<>();
            for (Gated.RecommendedGame g : games) {
                boolean filtered = false;
                for (int id : request.filter) {
                    filtered |= id == g.gameid;
                }
                if (!filtered && (request.need <= 0 || list.size() < request.need)) {
                    list.add(g);
                }
            }
            Gated.RecommendedGamesResp r = new Gated.RecommendedGamesResp();
            r.games = list.toArray(new Gated.RecommendedGame[0]);
            return r;
        });
    }

    @Override
    public void avatarUploadSign(Gated.AvatarUploadSignReq request, StreamObserver<Gated.AvatarUploadSignResp> observer) {
        answer(observer, () -> {
            Gated.AvatarUploadSignResp r = new Gated.AvatarUploadSignResp();
            if (byToken(request.token) == null) {
                r.err = error(NOT_LOGGED, "not logged in");
            } else {
                r.sign = uploadSign();
            }
            return r;
        });
    }

    /** Echoes the client's time; fixed is the time spent here, server the server's clock (ms). */
    @Override
    public void netDelay(Gated.NetDelayReq request, StreamObserver<Gated.NetDelayResp> observer) {
        long received = System.currentTimeMillis();
        answer(observer, () -> {
            Gated.NetDelayResp r = new Gated.NetDelayResp();
            r.ms = request.ms;
            r.server = System.currentTimeMillis();
            r.fixed = (int) (r.server - received);
            return r;
        });
    }

    @Override
    public void getAd(Gated.GetADReq request, StreamObserver<Gated.ADResp> observer) {
        answer(observer, () -> {
            Gated.ADResp r = new Gated.ADResp();
            r.ad1 = platformAds;
            r.ad2 = gameAds;
            return r;
        });
    }

    /** A start with a valid refresh token for its uid renews the session. */
    @Override
    public void appStartEvent(Gated.AppStartEventReq request, StreamObserver<Gated.AppStartEventResp> observer) {
        answer(observer, () -> {
            Gated.AppStartEventResp r = new Gated.AppStartEventResp();
            Account a = users.get(request.uid);
            if (a != null && !a.refreshToken.isEmpty() && a.refreshToken.equals(request.refreshToken)) {
                r.account = session(a);
            }
            return r;
        });
    }

    @Override
    public void bindDeviceToken(Gated.BindDeviceTokenReq request, StreamObserver<Gated.BindDeviceTokenResp> observer) {
        answer(observer, () -> {
            Gated.BindDeviceTokenResp r = new Gated.BindDeviceTokenResp();
            r.err = byToken(request.token) == null ? error(NOT_LOGGED, "not logged in") : null;
            return r;
        });
    }

    @Override
    public void unbindDeviceToken(Gated.UnbindDeviceTokenReq request, StreamObserver<Gated.UnbindDeviceTokenResp> observer) {
        answer(observer, () -> {
            Gated.UnbindDeviceTokenResp r = new Gated.UnbindDeviceTokenResp();
            r.err = byToken(request.token) == null ? error(NOT_LOGGED, "not logged in") : null;
            return r;
        });
    }

    /** The envelope of the agentd kinds: the answer's proto is the request's plus 1000. */
    @Override
    public void rpc(Gated.RPCRequest request, StreamObserver<Gated.RPCResponse> observer) {
        answer(observer, () -> {
            Gated.RPCResponse r = new Gated.RPCResponse();
            r.proto = request.proto + 1000;
            Account a = byToken(request.token);
            if (a == null) {
                r.code = NOT_LOGGED;
                r.text = "not logged in";
                return r;
            }
            a.lastGame = request.gameid;
            a.played.add(request.gameid);
            try {
                r.payload = MessageNano.toByteArray(rpc.answer(a, request.gameid, request.proto, request.payload));
                r.success = true;
            } catch (GameRpc.Refusal e) {
                r.code = e.code;
                r.text = e.getMessage();
            }
            return r;
        });
    }
}
