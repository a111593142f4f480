/*
 * Renders a boss share card from intent extras and captures it as a bitmap the first time the
 * window gains focus. It then either returns the saved image path to the caller or opens a share
 * board. The card is filled from a serialized LCMonsterDetail in the "byte" extra and a
 * preformatted flee time in "time". It shows the reward, icon, invite text, one avatar slot per
 * hP, the corner marks and five game slots. Tapping anywhere on the card finishes the activity.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;

/**
 * 透明的activity
 */
public class TranslucentActivity extends BaseActivity{
    /** 分享时的图片的根布局 **/
    private View rootView;
    /**boss图标**/
    private ImageView bossIcon;
    /**boss邀请语**/
    private TextView inviteText;
    /**可获奖励**/
    private TextView rewardText;
    /**逃跑时间**/
    private TextView fleeTimeText;
    /**参与者头像列表**/
    private LinearLayout userLayout;
    /**推荐的游戏列表**/
    private LinearLayout gamesLayout;

    /**
     * 是否已在获得焦点时处理过截图
     */
    private boolean shared = false;

    /**
     * The card is inflated without a parent and added centered at wrap size. Its bounds are
     * therefore the card itself rather than the whole screen, and that card is what captureView
     * later draws.
     */
    @Override
    protected void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        rootView = LayoutInflater.from(this).inflate(R.layout.dorderex_sdk_view_share_picture, null);
        setContentView(rootView,params);

        //查找部分控件
        bossIcon = (ImageView) findViewById(R.id.iv_boss);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        rewardText = (TextView) findViewById(R.id.tv_boss_reward);
        fleeTimeText = (TextView) findViewById(R.id.tv_flee_time);
        userLayout = (LinearLayout) findViewById(R.id.layout_user);
        gamesLayout = (LinearLayout) findViewById(R.id.layout_games);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String time = getIntent().getStringExtra("time"); //逃跑时间
        // parseMessage gets a null callback, so a parse problem is reported to no listener here.
        // The result goes straight into showBossInfo.
        Agentd.LCMonsterDetail info = ServerApi.parseMessage(getIntent().getByteArrayExtra("byte"), Agentd.LCMonsterDetail.class, null); //boss信息
        showBossInfo(time, info);
    }

    @Override
    protected boolean isCenteredLayout() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * 绘制boss详细信息,逃跑时间，可获收益，参与者列表，推荐游戏
     */
    private void showBossInfo(String time, Agentd.LCMonsterDetail detail) {
        // The reward shown is the defeatReward entry under key "1100", or 0 when the map lacks
        // that key. Example: a map of {"1100": 50} shows "50".
        int reward = 0;
        if (CommonUtils.mapContainsKey(detail.defeatReward, "1100"))
            reward = detail.defeatReward.get("1100").intValue();
        rewardText.setText(reward + "");
        //添加txt和图片到boss对象。
        getImageLoader().displayImage(detail.mIcon, bossIcon, ImageUtils.createOptions(getContext(), R.drawable.dorderex_sdk_icon_default_boss));
        inviteText.setText(String.format(getContext().getString(R.string.dorderex_sdk_boss_share_invite_kill_bonus),
                detail.mName));
        fleeTimeText.setText(time);

        // 绘制玩家头像列表
        for (int i = 0; i < detail.hP; i++) {
            View child;

            // hP sets the number of slots. Slots past the participant list, or every slot when
            // participants is null, get an empty placeholder avatar. Example: hP 4 with 2
            // participants gives two avatars and two placeholders.
            if (detail.participants != null && i < detail.participants.length) {
                Agentd.Participant user = detail.participants[i];
                // The current user's own slot is labeled with the "me" string in a highlight color
                // instead of the user's name.
                child = createAvatarView(getContext(), user.avatar, user.name, user.uid == getCurrentUser().uid, false);
            } else { // 空位
                child = createAvatarView(getContext(), "", "", false, true);
            }
            userLayout.addView(child);
        }

        //底纹
        for( int i = 0; i < 5; i++){
            String cornerName = String.format("iv_corner%s", i);

            // Of iv_corner0 to iv_corner4, only the corner whose index equals the participant
            // count is visible. The others are invisible but keep their space. Example: 2
            // participants shows only iv_corner2.
            if(i == detail.participants.length){
                findViewById(getResourceHelper().getIdByName(cornerName)).setVisibility(View.VISIBLE);
            }else{
                findViewById(getResourceHelper().getIdByName(cornerName)).setVisibility(View.INVISIBLE);
            }
        }

        //去掉多余的底纹
        if(5 > detail.hP){
            for( int i = 5; i > detail.hP; i--){
                String cornerName = String.format("iv_corner%s", i - 1);
                findViewById(getResourceHelper().getIdByName(cornerName)).setVisibility(View.GONE);
            }
        }

        // 绘制推荐游戏
        for (int i = 0; i < 5; i++) {
            View child;
            if (i < detail.gameMissionList.length) {
                Agentd.GameMission game = detail.gameMissionList[i];
                child = DialogHelper.createHorizontalItem(getContext(), game.gameIcon, game.gameName, false, null);
            } else {
                child = DialogHelper.createHorizontalItem(getContext(), "", "", true, null);
            }
            gamesLayout.addView(child);
        }
    }

    /**
     * 生成头像
     */
    public static View createAvatarView(Context context, String icon, String username, boolean isMe, boolean isLogoutHint) {
        View child = LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_default_avatar_items, null);
        ImageView imageView = (ImageView) child.findViewById(R.id.iv_icon);
        TextView textView = (TextView) child.findViewById(R.id.tv_text);

        // 设置布局参数权重
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        child.setLayoutParams(params);

        if (!isLogoutHint) {
            if (isMe) {
                textView.setText(R.string.dorderex_sdk_me);
                textView.setTextColor(context.getResources().getColor(R.color.dorderex_sdk_boss_dialog_me));
            }else {
                textView.setText(username);
            }
            ImageUtils.getInstance(context).displayImage(icon, imageView, ImageUtils.createOptions(context, R.drawable.dorderex_sdk_home_icon_default_user));
        } else {
            // Placeholder slots load an empty icon with the default boss user drawable and a
            // single-space label.
            ImageUtils.getInstance(context).displayImage("", imageView, ImageUtils.createOptions(context, R.drawable.dorderex_sdk_boss_icon_default_user));
            textView.setText(" ");
        }
        return child;
    }

    /**
     * 首次获得焦点时截取页面：保存成功则交给LBSActivity，否则直接分享截图
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // The shared flag keeps later focus changes from capturing and saving the card again.
        if (hasFocus && !shared) {
            shared = true;
            // The capture waits for window focus so that the laid-out share card is what gets
            // drawn into the bitmap.
            Bitmap bitmap = ImageUtils.captureView(rootView);
            playShutterSound();
            // The progress indicator covers only the save, which returns its path before the next
            // line runs.
            setProgressHidden(false);
            String path = ImageUtils.saveBitmap(bitmap);
            setProgressHidden(true);
            if(!TextUtils.isEmpty(path)){
                Intent intent = new Intent(this, LBSActivity.class);
                intent.putExtra("path", path);
                // A non-empty path is returned to the caller with result code 233 in an intent
                // that targets LBSActivity.
                setResult(233, intent);
                finish();
            }else{
                // An empty or null path falls back to sharing the bitmap directly.
                shareBitmap(bitmap);
            }
        }
    }

    /**
     * 分享图片
     */
    private void shareBitmap(final Bitmap bitmap) {
        // Every outcome of the share board, whether success, failure or cancel, recycles the
        // bitmap and closes the activity.
        SocialShareManager.getInstance(this).shareWithBoard(this, bitmap, new DordeRexSDK.OnShareListener() {
            @Override
            public void onSuccess() {
                recycleAndFinish(bitmap);

            }

            @Override
            public void onFailed(String code) {
                recycleAndFinish(bitmap);
            }

            @Override
            public void onCancel() {
                recycleAndFinish(bitmap);
            }
        }, null);
    }

    /**
     * 当展示截图的时候，播放系统的快门音
     */
    public void playShutterSound(){
        // 处理音频快门
        AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        // The click sound plays only when the music stream volume is not zero and
        // MediaPlayer.create can open the system camera click file. The player releases itself
        // when playback completes.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        }
    }

    /**
     * 回收截图生成的bitmap，结束当前activity
     */
    private void recycleAndFinish(Bitmap bitmap) {
        if(bitmap != null) {
            bitmap.recycle();
        }
        finish();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to SocialShareManager so that the share flow started here can
        // finish.
        SocialShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
