// Stand-in for the game server's RPC kinds (agentd messages in gated.RPCRequest): ranks, challenges, mails, monsters.
package standin;

import agentd.nano.Agentd;
import com.google.protobuf.nano.MessageNano;
import gated.nano.Gated;
import standin.GameServer.Account;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers one agentd request kind (the proto id) for a logged-in player; state in memory. */
final class GameRpc {

    static final int RANK_NOT_OPEN = 206;
    static final int MAIL_GONE = 210;
    static final int REFUSED = 403;
    static final int NOT_FOUND = 404;
    static final int NOT_ENOUGH_CREDIT = 10020;
    static final int LIVES = 5;
    private static final String CREDIT = "1100";
    /** Rank reward tiers: a rank up to TIER_RANKS[i] earns TIER_CREDITS[i] a day, seven times that a week. */
    private static final int[] TIER_RANKS = {1, 3, 10};
    private static final int[] TIER_CREDITS = {100, 50, 20};
    private static final int RANK_LIST_SIZE = 50;
    private static final int CHALLENGE_SECONDS = 24 * 3600;
    private static final int NEAR_METERS = 10000;
    private static final int SHAKE_REWARDS = 3;
    private static final long LIFE_REFILL = 3600 * 1000L;
    private static final int PARTICIPANTS = 5;
    private static final String MISSION = "102";
    private static final int MISSION_SETS = 3;
    /** Seconds a taken mission lasts, and a monster stays before it flees. */
    private static final int MISSION_SECONDS = 24 * 3600;
    private static final long MONSTER_STAY = 3 * 24 * 3600 * 1000L;

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** Status 0 invited, 1 accepted, 2 decided. */
    private static class Challenge {
        int id, game, challenger, challengee, stake, challengerScore, challengeeScore, status;
        boolean challengeeWon;
    }

    private static class Mail {
        int id, uid, relatedGame;
        String title, content;
        long time;
        Map<String, Integer> resources;
        boolean readed;
    }

    /** One player's mission against a monster: done once it hit the monster. */
    private static class Part {
        int game, setPlayed, scorePlayed;
        long receivedAt;
        boolean done, claimed;
    }

    private static class Monster {
        int mid, hp, hpMax, targetScore;
        long fleeAt;
        String name;
        double latitude, longitude;
        Map<String, Integer> reward;
        final Map<Integer, Part> parts = new LinkedHashMap<>();
    }

    private final GameServer server;
    private final Map<Integer, Map<Integer, Integer>> scores = new HashMap<>();
    private final Map<Integer, Agentd.RankItem[]> lastRanks = new HashMap<>();
    private final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
    private final Map<Integer, Mail> mails = new LinkedHashMap<>();
    private final Map<Integer, Monster> monsters = new LinkedHashMap<>();
    private int nextId = 1;

    GameRpc(GameServer server) {
        this.server = server;
    }

    MessageNano answer(Account me, int game, int proto, byte[] in) throws IOException, Refusal {
        switch (proto) {
            case 1000: {
                Agentd.ACValue r = new Agentd.ACValue();
                r.value = me.kv.getOrDefault(game + "/" + Agentd.CAValueGetForm.parseFrom(in).property, "");
                return r;
            }
            case 1001: {
                Agentd.CAValueSetForm f = Agentd.CAValueSetForm.parseFrom(in);
                me.kv.put(game + "/" + f.property, f.value);
                Agentd.ACValue r = new Agentd.ACValue();
                r.value = f.value;
                return r;
            }
            case 1002: {
                Agentd.CAScoreSubmitForm f = Agentd.CAScoreSubmitForm.parseFrom(in);
                scores(game).merge(me.uid, f.score, Math::max);
                missions(me, f.score, f.missionInfoList);
                return new Agentd.LCRankEnter();
            }
            case 1003: {
                if (!scores(game).containsKey(me.uid)) {
                    throw new Refusal(RANK_NOT_OPEN, "no score submitted yet");
                }
                Agentd.ACRankList r = new Agentd.ACRankList();
                r.ranks = rankItems(game);
                return r;
            }
            case 1005: {
                Agentd.ACUserBase r = new Agentd.ACUserBase();
                r.uid = me.uid;
                r.name = me.nickname;
                r.avatar = me.avatar;
                r.achievement = scores(game).getOrDefault(me.uid, 0);
                r.won = me.won;
                r.gender = me.gender;
                r.hasRankReward = !me.awards.isEmpty();
                r.hasChallengeMsg = hasChallengeMsg(me);
                r.signature = me.signature;
                r.credit = me.credit;
                r.games = gameRefers(me);
                List<Agentd.MissionProcessing> list = new ArrayList<>();
                for (Monster m : monsters.values()) {
                    Part p = m.parts.get(me.uid);
                    if (p != null && !p.done) {
                        list.add(processing(m, p));
                    }
                }
                r.missionList = list.toArray(new Agentd.MissionProcessing[0]);
                return r;
            }
            case 1006: {
                int from = Agentd.CAMailListForm.parseFrom(in).fromMailId;
                List<Agentd.ACMailBrief> list = new ArrayList<>();
                for (Mail m : mails.values()) {
                    if (m.uid == me.uid && m.id > from) {
                        Agentd.ACMailBrief b = new Agentd.ACMailBrief();
                        b.mailId = m.id;
                        b.mailType = m.relatedGame == 0 ? 0 : 1;
                        b.title = m.title;
                        b.content = m.content;
                        b.time = m.time;
                        b.attachment = !m.resources.isEmpty();
                        b.readed = m.readed;
                        list.add(b);
                    }
                }
                Agentd.ACMailList r = new Agentd.ACMailList();
                r.ts = System.currentTimeMillis();
                r.mails = list.toArray(new Agentd.ACMailBrief[0]);
                return r;
            }
            case 1007: {
                Mail m = mail(me, Agentd.CAMailGetForm.parseFrom(in).mailId);
                m.readed = true;
                Agentd.ACMailBody r = new Agentd.ACMailBody();
                Gated.RecommendedGame g = server.game(m.relatedGame);
                r.relatedGameId = m.relatedGame;
                r.relatedGameName = g == null ? "" : g.name;
                r.relatedGameIcon = g == null ? "" : g.icon;
                return r;
            }
            case 1008: {
                Mail m = mail(me, Agentd.CAMailAttachmentAchieveForm.parseFrom(in).mailId);
                give(me, m.resources);
                mails.remove(m.id);
                Agentd.ACMailAchieve r = new Agentd.ACMailAchieve();
                r.removed = true;
                r.resources = m.resources;
                return r;
            }
            case 1009: {
                Agentd.CAChallengeInvite f = Agentd.CAChallengeInvite.parseFrom(in);
                if (f.challengee == me.uid || !server.users.containsKey(f.challengee) || f.stake < 0) {
                    throw new Refusal(REFUSED, "no such opponent or stake");
                }
                pay(me, f.stake);
                Challenge c = new Challenge();
                c.id = nextId++;
                c.game = game;
                c.challenger = me.uid;
                c.challengee = f.challengee;
                c.stake = f.stake;
                challenges.put(c.id, c);
                Agentd.ACChallengeInvite r = new Agentd.ACChallengeInvite();
                r.credit = me.credit;
                r.challengeId = c.id;
                return r;
            }
            case 1011: {
                Challenge c = challenge(Agentd.CAChallengeAccept.parseFrom(in).challengeId, 0);
                if (c.challengee != me.uid) {
                    throw new Refusal(REFUSED, "not challenged");
                }
                pay(me, c.stake);
                c.status = 1;
                Agentd.ACChallengeAccept r = new Agentd.ACChallengeAccept();
                r.credit = me.credit;
                r.remainingTime = CHALLENGE_SECONDS;
                return r;
            }
            case 1012: {
                // The challengee's score decides; the winner takes both stakes.
                Agentd.CAChallengeScoreSubmit f = Agentd.CAChallengeScoreSubmit.parseFrom(in);
                Challenge c = challenge(f.challengeId, 1);
                if (c.challengee != me.uid) {
                    throw new Refusal(REFUSED, "not challenged");
                }
                missions(me, f.score, f.missionList);
                c.challengeeScore = f.score;
                c.challengeeWon = f.score > c.challengerScore;
                c.status = 2;
                Account winner = c.challengeeWon ? me : server.users.get(c.challenger);
                winner.credit += 2 * c.stake;
                winner.won++;
                Agentd.ACChallengeResult r = new Agentd.ACChallengeResult();
                r.win = c.challengeeWon;
                r.credit = me.credit;
                r.stake = c.stake;
                return r;
            }
            case 1013: {
                int least = Agentd.CAChallengeHistory.parseFrom(in).leastChallengeId;
                List<Agentd.ACChallengeHistory> list = new ArrayList<>();
                for (Challenge c : challenges.values()) {
                    if (c.id > least && (c.challenger == me.uid || c.challengee == me.uid)) {
                        Agentd.ACChallengeHistory h = new Agentd.ACChallengeHistory();
                        h.challengeId = c.id;
                        h.status = c.status;
                        h.challenger = c.challenger == me.uid;
                        list.add(h);
                    }
                }
                Agentd.ACChallengeHistoryList r = new Agentd.ACChallengeHistoryList();
                r.credit = me.credit;
                r.histories = list.toArray(new Agentd.ACChallengeHistory[0]);
                return r;
            }
            case 1015: {
                Agentd.CLConsumeCredit f = Agentd.CLConsumeCredit.parseFrom(in);
                if (f.credit < 0) {
                    throw new Refusal(REFUSED, "negative credit");
                }
                pay(me, f.credit);
                Agentd.LCConsumeCredit r = new Agentd.LCConsumeCredit();
                r.credit = me.credit;
                return r;
            }
            case 1016: {
                // The challenger's score, kept until the challengee plays.
                Agentd.CLChallengeInviteScoreSubmit f = Agentd.CLChallengeInviteScoreSubmit.parseFrom(in);
                Challenge c = challenges.get(f.challengeId);
                if (c == null || c.challenger != me.uid) {
                    throw new Refusal(NOT_FOUND, "no such challenge");
                }
                missions(me, f.score, f.missionList);
                Agentd.LCChallengeInviteScoreSubmit r = new Agentd.LCChallengeInviteScoreSubmit();
                r.success = c.status != 2;
                if (r.success) {
                    c.challengerScore = f.score;
                }
                return r;
            }
            case 1018: {
                Account a = server.users.get(Agentd.CLUserView.parseFrom(in).uid);
                if (a == null) {
                    throw new Refusal(NOT_FOUND, "no such user");
                }
                Agentd.LCUserProfile r = new Agentd.LCUserProfile();
                r.uid = a.uid;
                r.name = a.nickname;
                r.avatar = a.avatar;
                r.gender = a.gender;
                r.signature = a.signature;
                r.games = gameRefers(a);
                return r;
            }
            case 1019: {
                // Each opponent once, with the latest challenge between the two.
                Map<Integer, Agentd.LCChallengeInteract> byOpponent = new LinkedHashMap<>();
                for (Challenge c : challenges.values()) {
                    boolean mine = c.challenger == me.uid;
                    if (!mine && c.challengee != me.uid) {
                        continue;
                    }
                    Account o = server.users.get(mine ? c.challengee : c.challenger);
                    Agentd.LCChallengeInteract i = new Agentd.LCChallengeInteract();
                    i.target = o.uid;
                    i.name = o.nickname;
                    i.avatar = o.avatar;
                    i.gender = o.gender;
                    i.signature = o.signature;
                    Gated.RecommendedGame g = server.game(c.game);
                    i.gameName = g == null ? "" : g.name;
                    i.gameIcon = g == null ? "" : g.icon;
                    i.lastChallengeGame = i.gameName;
                    i.lastChallengeResult = c.status != 2 ? 0 : c.challengeeWon != mine ? 1 : 2;
                    byOpponent.remove(o.uid);
                    byOpponent.put(o.uid, i);
                }
                Agentd.LCChallengeInteractList r = new Agentd.LCChallengeInteractList();
                r.histories = byOpponent.values().toArray(new Agentd.LCChallengeInteract[0]);
                return r;
            }
            case 1021: {
                place(me, Agentd.CLFindNear.parseFrom(in).coordinate);
                List<Agentd.UserNearFound> list = new ArrayList<>();
                for (Account a : server.users.values()) {
                    if (a != me && a.latitude != null) {
                        Agentd.UserNearFound u = new Agentd.UserNearFound();
                        u.uid = a.uid;
                        u.nickname = a.nickname;
                        u.icon = a.avatar;
                        u.gender = a.gender;
                        u.signature = a.signature;
                        u.distance = distance(me, a.latitude, a.longitude);
                        Gated.RecommendedGame g = server.game(a.lastGame);
                        u.recentGameIcon = g == null ? "" : g.icon;
                        if (u.distance <= NEAR_METERS) {
                            list.add(u);
                        }
                    }
                }
                list.sort((a, b) -> a.distance - b.distance);
                Agentd.LCFindNear r = new Agentd.LCFindNear();
                r.targets = list.toArray(new Agentd.UserNearFound[0]);
                return r;
            }
            case 1022: {
                // The nearest other player is found; the first few finds earn a credit each.
                place(me, Agentd.CLShake.parseFrom(in).coordinate);
                Account found = null;
                for (Account a : server.users.values()) {
                    if (a != me && a.latitude != null
                            && (found == null || distance(me, a.latitude, a.longitude) < distance(me, found.latitude, found.longitude))) {
                        found = a;
                    }
                }
                Agentd.LCShake r = new Agentd.LCShake();
                r.found = found != null;
                if (found != null) {
                    r.target = found.uid;
                    r.nickname = found.nickname;
                    r.icon = found.avatar;
                    r.gender = found.gender;
                    r.distance = distance(me, found.latitude, found.longitude);
                    r.reward = me.shakeRewards < SHAKE_REWARDS;
                    if (r.reward) {
                        me.shakeRewards++;
                        r.sendDownResource = new HashMap<>(Map.of(CREDIT, 1));
                        give(me, r.sendDownResource);
                    }
                }
                r.rewardMax = me.shakeRewards >= SHAKE_REWARDS;
                return r;
            }
            case 1024: {
                Agentd.LCHasShakeReward r = new Agentd.LCHasShakeReward();
                r.rewardMax = me.shakeRewards >= SHAKE_REWARDS;
                r.gameReward = !r.rewardMax;
                r.description = "Shake to meet a player: 1 credit each, " + (SHAKE_REWARDS - me.shakeRewards) + " left";
                return r;
            }
            case 1025: {
                int rank = Agentd.CLRankRewardList.parseFrom(in).rank;
                Agentd.LCRankRewardList r = new Agentd.LCRankRewardList();
                r.dailyReward = reward(rank, false);
                r.weeklyReward = reward(rank, true);
                r.nextRank = nextRank(rank);
                r.nextDailyReward = reward(r.nextRank, false);
                r.nextWeeklyReward = reward(r.nextRank, true);
                r.rewardTime = nextWeek();
                r.rewardIntervalDay = 7;
                return r;
            }
            case 1026: {
                Challenge c = challenges.get(Agentd.CLChallengeInfoGet.parseFrom(in).challengeId);
                if (c == null) {
                    throw new Refusal(NOT_FOUND, "no such challenge");
                }
                Agentd.ChallengeInfo info = new Agentd.ChallengeInfo();
                info.challengeId = c.id;
                info.challenger = c.challenger;
                info.challengee = c.challengee;
                info.stake = c.stake;
                info.challengerScore = c.challengerScore;
                info.challengeeScore = c.challengeeScore;
                info.status = c.status;
                Agentd.LCChallengeInfoGet r = new Agentd.LCChallengeInfoGet();
                r.info = info;
                return r;
            }
            case 1028: {
                Agentd.LCFreeReviveUsed r = new Agentd.LCFreeReviveUsed();
                r.used = me.freeReviveUsed;
                return r;
            }
            case 1029: {
                Agentd.LCMarkFreeReviveUsed r = new Agentd.LCMarkFreeReviveUsed();
                r.success = !me.freeReviveUsed;
                me.freeReviveUsed = true;
                return r;
            }
            case 1030: {
                List<Agentd.RankReward> awards = new ArrayList<>(me.awards);
                me.awards.clear();
                for (Agentd.RankReward a : awards) {
                    give(me, a.resources);
                }
                Agentd.ACAllAward r = new Agentd.ACAllAward();
                r.credit = me.credit;
                r.awards = awards.toArray(new Agentd.RankReward[0]);
                return r;
            }
            case 1031: {
                Agentd.LCSimplifiedUserBase r = new Agentd.LCSimplifiedUserBase();
                r.credit = me.credit;
                r.hasRankReward = !me.awards.isEmpty();
                r.hasChallengeMsg = hasChallengeMsg(me);
                return r;
            }
            case 1033: {
                Agentd.LCRewardsAndRankList r = new Agentd.LCRewardsAndRankList();
                r.credit = me.credit;
                r.ranks = rankItems(game);
                r.lastRanks = lastRanks.getOrDefault(game, new Agentd.RankItem[0]);
                r.weeklyReward = me.lastWeekly == null ? new Agentd.RankReward[0] : new Agentd.RankReward[]{me.lastWeekly};
                r.dailyReward = me.lastDaily == null ? new Agentd.RankReward[0] : new Agentd.RankReward[]{me.lastDaily};
                r.timeToWeekly = (nextWeek() - System.currentTimeMillis()) / 1000;
                return r;
            }
            case 1035: {
                // Taking a monster's mission costs a life.
                Agentd.CLMonsterPartOccupy f = Agentd.CLMonsterPartOccupy.parseFrom(in);
                Monster m = monster(f.mid);
                refill(me);
                if (m.hp == 0 || m.parts.containsKey(me.uid) || m.parts.size() >= PARTICIPANTS || me.lives == 0) {
                    throw new Refusal(REFUSED, "monster defeated or full, mission taken, or no lives left");
                }
                me.lives--;
                Part p = new Part();
                p.game = f.gameid;
                p.receivedAt = System.currentTimeMillis();
                m.parts.put(me.uid, p);
                Agentd.LCMonsterPartOccupy r = new Agentd.LCMonsterPartOccupy();
                r.succeed = true;
                r.missionDetail = processing(m, p);
                return r;
            }
            case 1037: {
                Monster m = monster(Agentd.CLMonsterRewardAchieve.parseFrom(in).mid);
                Part p = m.parts.get(me.uid);
                if (m.hp > 0 || p == null || p.claimed) {
                    throw new Refusal(REFUSED, "no reward to take");
                }
                p.claimed = true;
                give(me, m.reward);
                Agentd.LCMonsterReward r = new Agentd.LCMonsterReward();
                r.reward = m.reward;
                r.credit = me.credit;
                return r;
            }
            case 1038: {
                place(me, Agentd.CLMonsterFoundAndPersonalInfo.parseFrom(in).coordinate);
                refill(me);
                List<Agentd.MonsterFound> found = new ArrayList<>();
                List<Agentd.MonsterInteract> interacts = new ArrayList<>();
                for (Monster m : monsters.values()) {
                    if (m.hp > 0 && distance(me, m.latitude, m.longitude) <= NEAR_METERS) {
                        Agentd.MonsterFound f = new Agentd.MonsterFound();
                        f.mid = m.mid;
                        f.hP = m.hp;
                        f.hit = m.hpMax - m.hp;
                        f.coordinate = coordinate(m.latitude, m.longitude);
                        found.add(f);
                    }
                    Part p = m.parts.get(me.uid);
                    if (p != null && !p.claimed) {
                        Agentd.MonsterInteract i = new Agentd.MonsterInteract();
                        i.mid = m.mid;
                        i.mName = m.name;
                        i.status = m.hp == 0 ? 2 : p.done ? 1 : 0;
                        i.missionId = MISSION;
                        i.hit = m.hpMax - m.hp;
                        i.hpMax = m.hpMax;
                        interacts.add(i);
                    }
                }
                Agentd.LCMonsterFoundAndPersonalInfo r = new Agentd.LCMonsterFoundAndPersonalInfo();
                r.lives = me.lives;
                if (me.lives < LIVES) {
                    r.livesRefillTs = me.livesAt + LIFE_REFILL;
                    r.timeToRefill = (r.livesRefillTs - System.currentTimeMillis()) / 1000;
                }
                r.monsterList = found.toArray(new Agentd.MonsterFound[0]);
                r.monsterInteractList = interacts.toArray(new Agentd.MonsterInteract[0]);
                return r;
            }
            case 1039: {
                Monster m = monster(Agentd.CLMonsterDetail.parseFrom(in).mid);
                Part p = m.parts.get(me.uid);
                Agentd.LCMonsterDetail r = new Agentd.LCMonsterDetail();
                r.mid = m.mid;
                r.mName = m.name;
                r.hP = m.hp;
                r.defeatReward = m.reward;
                r.isAllGameAvailable = true;
                r.timeLeft = (m.fleeAt - System.currentTimeMillis()) / 1000;
                // 0 offers the mission, or goes on with the one taken; 1 this player's part is done.
                r.status = m.hp == 0 ? 2 : p != null ? (p.done ? 1 : 0) : m.parts.size() >= PARTICIPANTS ? 3 : 0;
                List<Agentd.Participant> list = new ArrayList<>();
                for (int uid : m.parts.keySet()) {
                    Account a = server.users.get(uid);
                    Agentd.Participant pa = new Agentd.Participant();
                    pa.uid = uid;
                    pa.name = a.nickname;
                    pa.avatar = a.avatar;
                    list.add(pa);
                }
                r.participants = list.toArray(new Agentd.Participant[0]);
                Agentd.GameMission gm = new Agentd.GameMission();
                Gated.RecommendedGame g = server.game(game);
                gm.gameid = game;
                gm.gameName = g == null ? "" : g.name;
                gm.gameIcon = g == null ? "" : g.icon;
                gm.pkgName = g == null ? "" : g.pkgName;
                gm.mission = MISSION;
                gm.missionDescription = missionDesc(m);
                r.gameMissionList = new Agentd.GameMission[]{gm};
                if (r.status == 0 && p != null) {
                    Agentd.MissionDetail d = new Agentd.MissionDetail();
                    Gated.RecommendedGame pg = server.game(p.game);
                    d.missionType = MISSION;
                    d.missionTimeLeft = p.receivedAt / 1000 + MISSION_SECONDS - System.currentTimeMillis() / 1000;
                    d.setLeft = MISSION_SETS - p.setPlayed;
                    d.scoreLeft = Math.max(0, m.targetScore - p.scorePlayed);
                    d.partiGameid = p.game;
                    d.partiGameName = pg == null ? "" : pg.name;
                    d.partiGameIcon = pg == null ? "" : pg.icon;
                    d.pkgName = pg == null ? "" : pg.pkgName;
                    r.missonDetail = d;
                }
                return r;
            }
            default:
                throw new Refusal(NOT_FOUND, "unknown proto " + proto);
        }
    }

    /* ------------------------------------------------ state the server's setters reach */

    int sendMail(int uid, int relatedGame, String title, String content, Map<String, Integer> resources) {
        Mail m = new Mail();
        m.id = nextId++;
        m.uid = uid;
        m.relatedGame = relatedGame;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis() / 1000;
        m.resources = new HashMap<>(resources);
        mails.put(m.id, m);
        return m.id;
    }

    int addMonster(String name, int hp, double latitude, double longitude, int targetScore, Map<String, Integer> reward) {
        Monster m = new Monster();
        m.mid = nextId++;
        m.name = name;
        m.hp = m.hpMax = hp;
        m.latitude = latitude;
        m.longitude = longitude;
        m.targetScore = targetScore;
        m.fleeAt = System.currentTimeMillis() + MONSTER_STAY;
        m.reward = new HashMap<>(reward);
        monsters.put(m.mid, m);
        return m.mid;
    }

    void settleRanks(int game, boolean weekly) {
        Agentd.RankItem[] items = rankItems(game);
        for (int i = 0; i < items.length; i++) {
            Account a = server.users.get(items[i].uid);
            Agentd.RankReward r = new Agentd.RankReward();
            r.rank = i + 1;
            r.resources = reward(r.rank, weekly);
            if (weekly) {
                a.lastWeekly = r;
            } else {
                a.lastDaily = r;
            }
            if (!r.resources.isEmpty()) {
                a.awards.add(r);
            }
        }
        if (weekly) {
            lastRanks.put(game, items);
            scores(game).clear();
        }
    }

    /* ------------------------------------------------ helpers */

    private Map<Integer, Integer> scores(int game) {
        return scores.computeIfAbsent(game, g -> new HashMap<>());
    }

    /** Best scores first (ties by uid), the first RANK_LIST_SIZE. */
    private Agentd.RankItem[] rankItems(int game) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(scores(game).entrySet());
        list.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
        Agentd.RankItem[] items = new Agentd.RankItem[Math.min(list.size(), RANK_LIST_SIZE)];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Agentd.RankItem();
            items[i].uid = list.get(i).getKey();
            items[i].score = list.get(i).getValue();
            items[i].isGuest = server.users.get(items[i].uid).guest();
        }
        return items;
    }

    private static Map<String, Integer> reward(int rank, boolean weekly) {
        Map<String, Integer> m = new HashMap<>();
        for (int i = 0; i < TIER_RANKS.length; i++) {
            if (rank > 0 && rank <= TIER_RANKS[i]) {
                m.put(CREDIT, TIER_CREDITS[i] * (weekly ? 7 : 1));
                break;
            }
        }
        return m;
    }

    /** The lowest rank of the next better tier; 0 when none is better. */
    private static int nextRank(int rank) {
        for (int i = TIER_RANKS.length - 1; i >= 0; i--) {
            if (rank <= 0 || rank > TIER_RANKS[i]) {
                return TIER_RANKS[i];
            }
        }
        return 0;
    }

    /** The next Monday 00:00, server time, in ms. */
    private static long nextWeek() {
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
        return monday.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Agentd.ACGameRefer[] gameRefers(Account a) {
        List<Agentd.ACGameRefer> list = new ArrayList<>();
        for (int id : a.played) {
            Agentd.ACGameRefer r = new Agentd.ACGameRefer();
            Gated.RecommendedGame g = server.game(id);
            r.gameId = id;
            r.played = true;
            r.ranked = scores(id).containsKey(a.uid);
            r.name = g == null ? "" : g.name;
            r.icon = g == null ? "" : g.icon;
            r.pkgName = g == null ? "" : g.pkgName;
            list.add(r);
        }
        return list.toArray(new Agentd.ACGameRefer[0]);
    }

    private boolean hasChallengeMsg(Account me) {
        for (Challenge c : challenges.values()) {
            if (c.challengee == me.uid && c.status == 0) {
                return true;
            }
        }
        return false;
    }

    private Challenge challenge(int id, int status) throws Refusal {
        Challenge c = challenges.get(id);
        if (c == null || c.status != status) {
            throw new Refusal(NOT_FOUND, "no such challenge open");
        }
        return c;
    }

    private static void pay(Account a, int credit) throws Refusal {
        if (credit > a.credit) {
            throw new Refusal(NOT_ENOUGH_CREDIT, "not enough credit");
        }
        a.credit -= credit;
    }

    /** Credit ("1100") goes to the player's credit, other resources to its store. */
    private static void give(Account a, Map<String, Integer> resources) {
        for (Map.Entry<String, Integer> e : resources.entrySet()) {
            if (e.getKey().equals(CREDIT)) {
                a.credit += e.getValue();
            } else {
                a.resources.merge(e.getKey(), e.getValue(), Integer::sum);
            }
        }
    }

    private Mail mail(Account me, int id) throws Refusal {
        Mail m = mails.get(id);
        if (m == null || m.uid != me.uid) {
            throw new Refusal(MAIL_GONE, "mail gone");
        }
        return m;
    }

    private Monster monster(int mid) throws Refusal {
        Monster m = monsters.get(mid);
        if (m == null) {
            throw new Refusal(NOT_FOUND, "no such monster");
        }
        return m;
    }

    private static void refill(Account a) {
        long now = System.currentTimeMillis();
        if (a.lives >= LIVES) {
            a.livesAt = now;
            return;
        }
        int gained = (int) ((now - a.livesAt) / LIFE_REFILL);
        a.lives = Math.min(LIVES, a.lives + gained);
        a.livesAt += gained * LIFE_REFILL;
    }

    private static String missionDesc(Monster m) {
        return "Score " + m.targetScore + " within " + MISSION_SETS + " games";
    }

    private static Agentd.MissionProcessing processing(Monster m, Part p) {
        Agentd.MissionProcessing r = new Agentd.MissionProcessing();
        r.monsterId = m.mid;
        r.monsterName = m.name;
        r.missionId = MISSION;
        r.scorePlayed = p.scorePlayed;
        r.setPlayed = p.setPlayed;
        r.setMax = MISSION_SETS;
        r.targetScore = m.targetScore;
        r.missionDesc = missionDesc(m);
        r.missionReceiveTs = (int) (p.receivedAt / 1000);
        r.missionTimeLimit = MISSION_SECONDS;
        return r;
    }

    /** A score's missions: a completed one hits the monster once; a failed or used-up one is dropped. */
    private void missions(Account me, int score, Agentd.MissionInfo[] infos) {
        for (Agentd.MissionInfo info : infos) {
            Monster m = monsters.get(info.monsterId);
            Part p = m == null ? null : m.parts.get(me.uid);
            if (p == null || p.done || m.hp == 0) {
                continue;
            }
            p.setPlayed++;
            p.scorePlayed = Math.max(p.scorePlayed, score);
            if (info.complete) {
                p.done = true;
                if (--m.hp == 0) {
                    m.parts.values().removeIf(q -> !q.done);
                }
            } else if (info.fail || p.setPlayed >= MISSION_SETS) {
                m.parts.remove(me.uid);
            }
        }
    }

    private static void place(Account a, Agentd.Coordinate c) {
        if (c != null) {
            a.latitude = c.latitude;
            a.longitude = c.longitude;
        }
    }

    private static Agentd.Coordinate coordinate(double latitude, double longitude) {
        Agentd.Coordinate c = new Agentd.Coordinate();
        c.latitude = latitude;
        c.longitude = longitude;
        return c;
    }

    /** Meters between a player and a place (haversine); far away when the player has no place. */
    private static int distance(Account a, double latitude, double longitude) {
        if (a.latitude == null) {
            return Integer.MAX_VALUE;
        }
        double dLat = Math.toRadians(latitude - a.latitude);
        double dLon = Math.toRadians(longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
