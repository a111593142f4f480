/*
 * Shows one monster's details in a dialog: a header with icon, name, reward score and a flee
 * countdown, a row of participant avatar slots, and a row of game entries or a timed-mission
 * panel. getContainerView must run first, because it stores the host page and caches the views
 * that showMonster fills. showMonster keeps the detail in monsterDetail, which every later click
 * handler and timer callback reads. Clicks lead from showMissionDialog to acceptMission, then to a
 * server call, and end in a broadcast from openMissionPage. The end of the mission timer calls
 * showMonster again, so the screen is rebuilt from the same state.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.CountdownTimer;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.BaseDialog;
import com.google.protobuf.nano.MessageNano;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The host BossPageView arrives as the first argument to getContainerView. That host's context
 * must be an Activity, and when status is 1 it must also be an LBSActivity.
 */
class BossDialog extends BaseDialog {
    /**
     * This count is the number of iv_corner markers looked up by updateCorners, the number of game
     * positions built by fillGameMissions, and the starting value of slotCount.
     */
    private static final int DEFAULT_SLOTS = 5;

    private BossPageView host;
    /**
     * showMonster replaces this with the monster's hP. It sets how many avatar slots
     * fillParticipants creates and the clamp range in updateCorners.
     */
    private int slotCount = DEFAULT_SLOTS;
    /**
     * showMonster sets this once the participant count equals hP. The own-game play click reads it
     * together with status 3.
     */
    private boolean isFull = false;
    /**
     * Lets bindHeader run its body only once, so a later showMonster call (for example from the
     * mission timer's finish) does not start a second flee countdown.
     */
    private boolean headerShown = false;

    private TextView bossName;
    private TextView taskDesc;
    private TextView fleeTime;
    private ImageView bossIcon;
    private LinearLayout userLayout;
    private TextView attackTitle;
    private LinearLayout gamesLayout;
    private TextView anyGameText;
    private TextView surplusText;
    private TextView missionLeftText;
    private TextView needScoreText;
    /**
     * Holds the latest detail passed to showMonster. Listeners read this field rather than a
     * captured copy, so they see the newest detail.
     */
    private Agentd.LCMonsterDetail monsterDetail;
    private ImageLoader imageLoader;

    public BossDialog(SdkContext context, Object... args) {
        super(context, args);
        imageLoader = ImageUtils.getImageLoader(context.getAppContext());
    }

    /**
     * Hides the default title and background, keeps the host, and caches every view the other
     * methods write to. Until this runs, those fields are null.
     */
    @Override
    public View getContainerView(Object... args) {
        hideTitle();
        hideBackground();
        host = (BossPageView) args[0];

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dorderex_sdk_view_boss_dialog, null);
        bossIcon = (ImageView) view.findViewById(R.id.iv_boss);
        bossName = (TextView) view.findViewById(R.id.tv_boss_name);
        taskDesc = (TextView) view.findViewById(R.id.tv_task_desc);
        fleeTime = (TextView) view.findViewById(R.id.tv_flee_time);
        userLayout = (LinearLayout) view.findViewById(R.id.layout_user);
        gamesLayout = (LinearLayout) view.findViewById(R.id.layout_games);
        anyGameText = (TextView) view.findViewById(R.id.tv_any_game);
        attackTitle = (TextView) view.findViewById(R.id.tv_attack_title);
        surplusText = (TextView) view.findViewById(R.id.tv_surplus);
        missionLeftText = (TextView) view.findViewById(R.id.tv_mission_left);
        needScoreText = (TextView) view.findViewById(R.id.tv_need_score);

        return view;
    }

    /**
     * Both rows are cleared first because this method is called again when the mission timer
     * finishes. Without the clearing, avatars and game items would pile up. For example, hP 5 with
     * 5 participants marks the dialog full.
     */
    public void showMonster(Agentd.LCMonsterDetail detail) {
        userLayout.removeAllViews();
        gamesLayout.removeAllViews();
        monsterDetail = detail;
        // hP becomes the slot count before fillParticipants and updateCorners use it.
        slotCount = detail.hP;

        // 处理参战用户头像
        List<Agentd.Participant> userList = null;
        if (detail.participants != null) {
            userList = Arrays.asList(detail.participants);

            // 参战用户数 = 怪物最大血量时,视为满员
            if (detail.participants.length == detail.hP) {
                isFull = true;
            }
        }

        // 处理支持游戏列表
        List<Agentd.GameMission> gameList = null;
        if (detail.gameMissionList != null) {
            gameList = Arrays.asList(detail.gameMissionList);
        }

        // 处理头部显示
        bindHeader(detail);

        fillParticipants(userList);
        // A pending monster that still has mission time left shows the timed panel instead of the
        // game list. Every other case gets the game list.
        if (isPending() && isCountingDown()) {
            showTimedMission();
        } else {
            // Only status 1 picks a dialog box by screen orientation. Other statuses leave both
            // boxes as the layout defines them.
            if (monsterDetail.status == 1) {
                // 按屏幕方向显示对应布局
                if (((LBSActivity) host.getContext()).getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    findViewById(R.id.layout_dialog_box).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_dialog_box_land).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_dialog_box_land).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_dialog_box).setVisibility(View.GONE);
                }
            }
            fillGameMissions(gameList);
        }
    }

    private void showTimedMission() {
        setAttackMode(true);
        // 填充时限攻击剩余数据
        if (monsterDetail.missonDetail != null) {
            // Mission type "101" drives a live countdown from missionTimeLeft. Any other type
            // shows the static setLeft count instead.
            if (monsterDetail.missonDetail.missionType.equals("101")) {
                surplusText.setText(R.string.dorderex_sdk_boss_time_left);
                // 时限任务类型
                host.startRefillTimer(monsterDetail.missonDetail.missionTimeLeft,
                        new CountdownTimer.TickListener() {
                            @Override
                            public void onTick(long leftInMill) {
                                // The tick value is in milliseconds. For example, 90500 becomes 90
                                // seconds before formatting.
                                missionLeftText.setText(CommonUtils.formatDuration(leftInMill / 1000));
                            }
                        },
                        new CountdownTimer.FinishListener() {
                            @Override
                            public void onFinish() {
                                host.refreshBoss();
                                sdkContext.getMissionManager().failMission(monsterDetail.mid);
                                // Zeroing the time makes isCountingDown false. Without it, the
                                // showMonster call below would enter showTimedMission again and
                                // restart the timer.
                                monsterDetail.missonDetail.missionTimeLeft = 0;
                                setAttackMode(false);
                                showMonster(monsterDetail);
                            }
                        });
            } else {
                surplusText.setText(R.string.dorderex_sdk_boss_attempts_left);
                missionLeftText.setText(monsterDetail.missonDetail.setLeft + "");
            }
            // The remaining score is shown for both mission types.
            needScoreText.setText(monsterDetail.missonDetail.scoreLeft + "");
            bindPartyGame();
        }
    }

    /**
     * Switches between the attack layout, which shows the surplus and score rows, and the plain
     * game-list layout, and changes the title to match.
     */
    private void setAttackMode(boolean isTimedAttack) {
        if (isTimedAttack) {
            contentView.findViewById(R.id.layout_surplus).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_score).setVisibility(View.VISIBLE);
            attackTitle.setText(R.string.dorderex_sdk_boss_attacking);
        } else {
            contentView.findViewById(R.id.layout_surplus).setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_score).setVisibility(View.GONE);
            attackTitle.setText(R.string.dorderex_sdk_boss_attack_these_game);
        }
    }

    /**
     * Adds one fixed-width, right-aligned item for the game the mission is bound to. When that
     * game is this app's own game, the icon and name stay empty, so addGameItem keeps the layout's
     * defaults. The item has no find listener.
     */
    private void bindPartyGame() {
        String iconUrl = "";
        String gameName = "";
        if (monsterDetail.missonDetail.partiGameid != sdkContext.getSettings().getGameId()) {
            iconUrl = monsterDetail.missonDetail.partiGameIcon;
            gameName = monsterDetail.missonDetail.partiGameName;
        }
        addGameItem(true, iconUrl, gameName, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is checked again at click time. The own game opens the mission page, and
                // any other game goes to openAppOrFallback with its id and package name.
                if (monsterDetail.missonDetail.partiGameid == sdkContext.getSettings().getGameId()) {
                    openMissionPage();
                } else {
                    DialogHelper.openAppOrFallback(getContext(), monsterDetail.missonDetail.partiGameid,
                            monsterDetail.missonDetail.pkgName);
                }
            }
        }, null);
    }

    /**
     * Runs once per dialog. It reads the reward score under key "1100" and uses 0 when that key is
     * absent. It then loads the icon and name and starts the flee countdown, whose finish
     * refreshes the host and closes the dialog.
     */
    private void bindHeader(Agentd.LCMonsterDetail detail) {
        if (!headerShown) {
            headerShown = true;
            int score = 0;
            if (CommonUtils.mapContainsKey(detail.defeatReward, "1100")) {
                score = detail.defeatReward.get("1100");
            }
            taskDesc.setText("" + score);

            imageLoader.displayImage(detail.mIcon, bossIcon, ImageUtils.getDisplayOptions(getContext(),
                    R.drawable.dorderex_sdk_icon_default_boss));
            bossName.setText(detail.mName);

            host.startRefillTimer(detail.timeLeft, new CountdownTimer.TickListener() {
                @Override
                public void onTick(long millis) {
                    updateFleeTime(millis);
                }
            }, new CountdownTimer.FinishListener() {
                @Override
                public void onFinish() {
                    host.refreshBoss();
                    dismiss();
                }
            });
        }
    }

    /**
     * Puts the formatted seconds into the flee-time string resource and bolds the first occurrence
     * of the time text. For example, a template "Flees in %s" with "01:30" bolds characters 9 to
     * 14. The end index is never allowed past the string length.
     */
    private void updateFleeTime(long timeLeft) {
        String timeStr = CommonUtils.formatDuration(timeLeft / 1000);
        String formattedStr = String.format(getContext().getString(R.string.dorderex_sdk_boss_flee_time), timeStr);

        SpannableStringBuilder builder = new SpannableStringBuilder(formattedStr);
        int start = formattedStr.indexOf(timeStr);
        int end = 0;
        if (formattedStr.indexOf(timeStr) + timeStr.length() > formattedStr.length()) {
            end = formattedStr.length();
        } else {
            end = formattedStr.indexOf(timeStr) + timeStr.length();
        }

        builder.setSpan(new StyleSpan(Typeface.BOLD),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fleeTime.setText(builder);
    }

    /**
     * Inflates slotCount avatar views. Slots beyond the list get a default image and a blank name.
     * The current user is labelled and coloured as "me", except while the monster is pending with
     * no countdown: then that view is held back and appended after all the others.
     */
    private void fillParticipants(List<Agentd.Participant> list) {
        View ownAvatarView = null;

        for (int i = 0; i < slotCount; i++) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.dorderex_sdk_view_default_avatar_items, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            TextView nameText = (TextView) view.findViewById(R.id.tv_text);
            view.setLayoutParams(createAvatarParams());

            // Participants past slotCount are never shown, because the loop stops at slotCount.
            if (list == null || i >= list.size()) {
                imageLoader.displayImage("", imageView, ImageUtils.getDisplayOptions(getContext(),
                        R.drawable.dorderex_sdk_boss_icon_default_user));
                nameText.setText(" ");
                userLayout.addView(view);
                continue;
            }

            Agentd.Participant item = list.get(i);
            if (item.uid == sdkContext.getCurrentUser().uid) { // Me
                if (isPending() && !isCountingDown()) {
                    // 未满足领取条件时，自己的位置放到最后
                    ownAvatarView = view;
                } else {
                    nameText.setText(R.string.dorderex_sdk_me);
                    nameText.setTextColor(getContext().getResources()
                            .getColor(R.color.dorderex_sdk_boss_dialog_me));
                    imageLoader.displayImage(item.avatar, imageView, ImageUtils.getDisplayOptions(getContext(),
                            R.drawable.dorderex_sdk_home_icon_default_user));
                    userLayout.addView(view);
                }
            } else { // Others
                nameText.setText(item.name);
                imageLoader.displayImage(item.avatar, imageView, ImageUtils.getDisplayOptions(getContext(),
                        R.drawable.dorderex_sdk_home_icon_default_user));
                userLayout.addView(view);
            }
        }

        // Example: 5 slots, 3 participants including me, pending with no countdown. The row reads
        // other, other, empty, empty, me, and count is 2, so the marker sits on the first empty
        // slot.
        int count = list == null ? 0 : list.size();
        if (ownAvatarView != null) {
            count--;
            userLayout.addView(ownAvatarView);
        }
        updateCorners(count);
    }

    /**
     * Clamps count to the range 0 to slotCount−1 and shows only marker iv_corner<count>. The other
     * markers become INVISIBLE, so they still take space. When there are fewer slots than
     * DEFAULT_SLOTS, the surplus markers are then set to GONE.
     */
    private void updateCorners(int count) {
        if (count < 0) {
            count = 0;
        } else if (count > slotCount - 1) {
            count = slotCount - 1;
        }
        for (int i = 0; i < DEFAULT_SLOTS; i++) {
            String imgName = String.format("iv_corner%s", i);
            if (i == count) {
                contentView.findViewById(res.getId(imgName)).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(res.getId(imgName)).setVisibility(View.INVISIBLE);
            }
        }
        // With slotCount of 5 or more, all five markers stay in the layout.
        if (DEFAULT_SLOTS <= slotCount) return;
        // 隐藏多余的iv_corner
        for (int i = DEFAULT_SLOTS; i > slotCount; i--) {
            // Example: slotCount 3 runs this loop for i=5 and i=4, which removes iv_corner4 and
            // iv_corner3.
            String imgName = String.format("iv_corner%s", i - 1);
            contentView.findViewById(res.getId(imgName)).setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list leaves the row empty, with no own-game action either. Otherwise, unless
     * every game is available, it builds up to five positions, using placeholders past the list's
     * end. It then appends the own-game action.
     */
    private void fillGameMissions(List<Agentd.GameMission> list) {
        gamesLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        if (!monsterDetail.isAllGameAvailable) {
            for (int i = 0; i < DEFAULT_SLOTS; i++) {
                View view;
                if (i < list.size()) {
                    Agentd.GameMission item = list.get(i);
                    // 不在列表中显示本游戏
                    if (item.gameid == sdkContext.getSettings().getGameId()) {
                        // Skipping the own game drops that position. For example, 3 missions with
                        // the own game second give game, game, placeholder, placeholder, so the
                        // row has four views before the action item.
                        continue;
                    }
                    view = buildGameItem(item);
                } else {
                    view = buildGameItem(null);
                }
                gamesLayout.addView(view);
            }
        }
        addGameAction(list);
    }

    /**
     * A real mission gets an item that opens its mission dialog. A null mission gets an empty
     * placeholder with no click listener.
     */
    private View buildGameItem(final Agentd.GameMission mission) {
        if (mission != null) {
            return DialogHelper.createHorizontalItem(host.getContext(),
                    mission.gameIcon, mission.gameName, false, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            showMissionDialog(mission);
                        }
                    });
        } else {
            return DialogHelper.createHorizontalItem(host.getContext(), "", " ", true, null);
        }
    }

    /**
     * Zero width with weight 1 splits the row evenly among its children, each centred in its
     * share.
     */
    private LinearLayout.LayoutParams createAvatarParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Does nothing unless the list holds this app's own game. With status 1, the item shows the
     * help text and the find button instead of the play image. Find dismisses the dialog and
     * starts TranslucentActivity for a result, passing the serialised detail and the current flee
     * text.
     */
    private void addGameAction(List<Agentd.GameMission> gameList) {
        final Agentd.GameMission ownMission = findOwnMission(gameList);
        if (ownMission == null) {
            return;
        }

        String gameName = "";
        if (monsterDetail.status == 1) {
            gameName = getContext().getString(R.string.dorderex_sdk_boss_some_help);
        }

        if (monsterDetail.isAllGameAvailable) {
            anyGameText.setVisibility(View.VISIBLE);
        }
        addGameItem(monsterDetail.isAllGameAvailable, "", gameName, monsterDetail.status == 1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // When the monster is full and has status 3, a toast is shown instead of
                        // the mission dialog.
                        if (isFull && monsterDetail.status == 3) {
                            // 已满员时提示
                            sdkContext.showToast(res.getString("dorderex_sdk_boss_enough_catcher"));
                        } else {
                            showMissionDialog(ownMission);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dismiss();
                        byte[] monsterBytes = MessageNano.toByteArray(monsterDetail);
                        Intent intent = new Intent(host.getContext(), TranslucentActivity.class);
                        intent.putExtra("byte", monsterBytes);
                        intent.putExtra("time", fleeTime.getText().toString());
                        ((Activity) host.getContext()).startActivityForResult(intent, 233);
                    }
                });
    }

    /**
     * With isAny set, the item gets a fixed dimension width and no weight, and the whole games row
     * becomes right-aligned for the items after it too. Text and icon replace the layout's
     * defaults only when non-empty. A null listener leaves that view without a click handler.
     */
    private void addGameItem(boolean isAny, String icon, String text,
                             boolean isAction, View.OnClickListener playListener,
                             View.OnClickListener findListener) {
        LinearLayout.LayoutParams layoutParams = createAvatarParams();
        if (isAny) {
            layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dorderex_sdk_boss_dialog_game_item_width);
            layoutParams.weight = 0f;
            gamesLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        View gameItem = LayoutInflater.from(getContext()).inflate(
                R.layout.dorderex_sdk_view_boss_this_game_items, null);
        ImageView playImg = (ImageView) gameItem.findViewById(R.id.iv_play);
        TextView findText = (TextView) gameItem.findViewById(R.id.tv_find);
        TextView msgText = (TextView) gameItem.findViewById(R.id.tv_msg);

        gameItem.setLayoutParams(layoutParams);
        if (isAction) {
            playImg.setVisibility(View.GONE);
            findText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text)) msgText.setText(text);
        if (!TextUtils.isEmpty(icon)) imageLoader.displayImage(icon, playImg);

        playImg.setOnClickListener(playListener);
        findText.setOnClickListener(findListener);

        gamesLayout.addView(gameItem);
    }

    /**
     * Returns the first mission whose game id matches this app's setting, or null when none does.
     * The list must not be null.
     */
    private Agentd.GameMission findOwnMission(List<Agentd.GameMission> list) {
        Agentd.GameMission ownMission = null;
        Iterator<Agentd.GameMission> iterator = list.iterator();
        while (iterator.hasNext()) {
            Agentd.GameMission item = iterator.next();
            if (item.gameid == sdkContext.getSettings().getGameId()) {
                ownMission = item;
                break;
            }
        }
        return ownMission;
    }

    /**
     * Does nothing for a null mission. When the host reports zero lives, it shows a toast instead
     * of the dialog. Otherwise the confirm button accepts the mission for the own game, or opens
     * the other game's app through openAppOrFallback.
     */
    private void showMissionDialog(final Agentd.GameMission mission) {
        if (mission == null) {
            return;
        }

        if (host.getLives() == 0) {
            sdkContext.showToast(res.getString("dorderex_sdk_boss_not_enough_energy"));
        } else {
            LoginDialog dialog = new LoginDialog(sdkContext);
            dialog.setTitle(getContext().getString(R.string.dorderex_sdk_boss_mission));
            dialog.hideCancelButton();
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mission.gameid == sdkContext.getSettings().getGameId()) {
                        acceptMission(mission);
                    } else {
                        DialogHelper.openAppOrFallback(getContext(), mission.gameid, mission.pkgName);
                    }
                }
            });

            dialog.setMessage(mission.missionDescription);
            dialog.setConfirmText(getContext().getString(R.string.dorderex_sdk_boss_attack));
            dialog.show();
            playSound(SoundPlayer.OPEN);
        }
    }

    /**
     * Claims the mission on the server. If the claim succeeded, it records the mission and opens
     * the mission page. If the claim failed and the countdown is over, it still opens the page.
     * Otherwise it reports that the monster is full. Errors show the server message.
     */
    private void acceptMission(Agentd.GameMission mission) {
        ServerApi.getMonsterMission(sdkContext, monsterDetail.mid, mission.mission,
                new IConnectListener.OnConnectListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Agentd.LCMonsterPartOccupy occupy = (Agentd.LCMonsterPartOccupy) result;
                        if (occupy.succeed) { // 认领任务成功
                            sdkContext.getMissionManager().updateProcessing(occupy.missionDetail);
                            Logger.log("accept monster mission.....");
                            openMissionPage();
                        } else if (!isCountingDown()) { // 任务已超时
                            Logger.log("\u4f60\u4efb\u52a1\u8d85\u65f6\u4e86\u554a\u5582\uff01(#`O\u2032)");
                            openMissionPage();
                        } else { // 没抢到
                            sdkContext.showToast(res.getString("dorderex_sdk_boss_enough_catcher"));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        sdkContext.showToast(msg);
                    }
                });
    }

    /**
     * Both successful accept paths and the same-game party click end here by sending this action
     * string.
     */
    private void openMissionPage() {
        ActionReceiver.sendAction(getContext(), "com.dorderex.sdk.android.code.action.accept.monster.mission");
    }

    /**
     * Status 0 is the only value treated as pending.
     */
    private boolean isPending() {
        return monsterDetail.status == 0;
    }

    /**
     * True only for a pending monster whose mission detail exists and has time left. The mission
     * timer's finish zeroes that time, which turns this false.
     */
    private boolean isCountingDown() {
        if (isPending()
                && monsterDetail.missonDetail != null
                && monsterDetail.missonDetail.missionTimeLeft > 0) {
            return true;
        } else {
            return false;
        }
    }
}
