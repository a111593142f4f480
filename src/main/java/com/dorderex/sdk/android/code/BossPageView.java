/*
 * Shows the monsters around a location on a map and lists the player's monster interactions under
 * it. loadBossInfo fetches data through ServerApi.getMonster and stores the response in bossInfo.
 * It updates the energy text and refill countdown, adds one marker per monster once its icon
 * loads, and lays the interactions out two per row. Tapping a marker or an item fetches details
 * and opens a BossDialog, and tapping a reward item claims the reward and reloads the page. The
 * host activity must pass its lifecycle calls to the MapView through the onCreate to onDestroy
 * methods. getContext is cast to LBSActivity and BaseActivity, so the view only works inside such
 * an activity.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.CountdownTimer;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.util.ToastUtils;
import com.dorderex.sdk.android.code.widget.BaseDialog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BOSS页面：在地图上显示怪物标注，并列出玩家的怪物互动列表
 */
class BossPageView extends UserProfileView implements AMap.OnMarkerClickListener, View.OnClickListener {
    /**
     * 击打数/血量的显示格式
     */
    private static final String FORMAT_HIT = "%s/%s";
    /**
     * 体力值
     */
    private TextView energyText;
    /**
     * 体力恢复剩余时间
     */
    private TextView timeText;
    /**
     * 挑战列表
     */
    private LinearLayout bossLayout;
   
    /**
     * Latest successful getMonster response, null until the first one. addMonsterMarker compares
     * against it by identity to drop stale icon loads, and getLives and the help dialog read it.
     */
    private Agentd.LCMonsterFoundAndPersonalInfo bossInfo;
    /**
     * 地图控件相关
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Lets onMarkerClick find the monster behind a tapped marker. It is cleared together with the
     * map on each successful load, so it only holds the current markers.
     */
    private Map<Marker, Agentd.MonsterFound> markerMonsters;
    private ImageView helpButton;
    /**
     * 体力恢复计时器，以及本页面启动的所有计时器（页面销毁时取消）
     */
    private CountdownTimer energyTimer;
    /**
     * Timers are added by startRefillTimer and never removed, so the list grows by one for every
     * timer started during the page's life.
     */
    private List<CountdownTimer> refillTimers = new ArrayList<CountdownTimer>();

    public BossPageView(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    protected void initLayout(Context context) {
    	 markerMonsters = new HashMap<Marker, Agentd.MonsterFound>();
        inflate(context, R.layout.dorderex_sdk_view_boss_page, this);
        energyText = (TextView) findViewById(R.id.tv_energy);
        timeText = (TextView) findViewById(R.id.tv_time);
        bossLayout = (LinearLayout) findViewById(R.id.layout_boss);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        // 地图相关的初始化
        mapView = (MapView)findViewById(R.id.map);
        aMap = mapView.getMap();
        // With zoom controls, zoom gestures and scroll gestures all off, the user cannot move the
        // map; only moveCamera changes the view, while marker taps still work.
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        helpButton.setOnClickListener(this);
    }
    
    /**
     * 在Activity的onCreate里调用，用于创建地图加载时要用到的资源
     */
    public void onCreate(Bundle savedInstanceState) {
    	mapView.onCreate(savedInstanceState);
    }
    
    /**
     * 在Activity的onDestroy里调用，回收地图在显示时利用到的资源
     */
    public void onDestroy(){
    	for (CountdownTimer timer : refillTimers) {
    		timer.cancel();
    	}
    	mapView.onDestroy();
    }
    
    /**
     * 在Activity的onResume里调用，用于处理地图在显示时的事件
     */
    public void onResume(){
    	mapView.onResume();
    }
    
    /**
     * 在Activity的onPause里调用，用于处理地图在隐藏时的事件
     */
    public void onPause(){
    	mapView.onPause();
    }
    
    /**
     * 在Activity的onSaveInstanceState里调用，用于保存地图的状态
     */
    public void onSaveInstanceState(Bundle outState){
    	mapView.onSaveInstanceState(outState);
    }
    
    /**
     * 移动地图到指定坐标
     */
    public void moveCamera(double latitude, double longitude) {
    	//把视角改到坐标位置，并且把地图看远一点，缩放级别为11.5
    	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 11.5f));
    }

    public void loadBossInfo(double latitude, double longitude) {
        // On success, the shake state and loading are updated first. Old markers are then removed
        // and the new data is shown. On error, markers and list from the previous success stay on
        // screen.
        ServerApi.getMonster(this.sdkContext, latitude, longitude, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object data) {
            	((LBSActivity)getContext()).setShakeState(LBSActivity.STATE_OK);
                ((LBSActivity)getContext()).hideLoadingIfDone();
                
            	// Both are cleared together, so the marker map never points at markers from an
            	// earlier load.
            	markerMonsters.clear();
                aMap.clear();
                Agentd.LCMonsterFoundAndPersonalInfo response = (Agentd.LCMonsterFoundAndPersonalInfo) data;
                // This must be set before addMonsterMarker runs, because each marker captures this
                // response and later checks that it is still current.
                bossInfo = response;
                // 该参数为体力值
                energyText.setText(response.lives + "");
                // Only zero or fewer lives start a countdown. For example, lives of 3 show the
                // plain energy label, and lives of 0 show the refill clock time and count down
                // timeToRefill seconds.
                if (response.lives > 0) {
                    timeText.setText(getStringRes(R.string.dorderex_sdk_boss_energy));
                } else {
                    // 该参数为体力恢复剩余时间
                    timeText.setText(String.format(getStringRes(R.string.dorderex_sdk_boss_fill_energy), CommonUtils.formatHourMinute(response.livesRefillTs)));
                    // 该参数为体力恢复需要的时间，单位为秒
                    startEnergyTimer(response.timeToRefill);
                }
                if (response.monsterList != null) {
                    for (Agentd.MonsterFound monster : response.monsterList) {
                        addMonsterMarker(monster);
                    }
                }
                if(response.monsterInteractList!=null){
                	// The interactions arrive as an array. When it is null, showInteracts is not
                	// called and the previous list stays as it was.
                	showInteracts(Arrays.asList(response.monsterInteractList));
                }
            }

            @Override
            public void onError(String error) {
            	//怪物信息获取失败，在lbs操作按钮上提示
            	((LBSActivity)getContext()).setShakeState(LBSActivity.STATE_IDLE);
            	 //页面变化后重新定位主界面内容
                ((LBSActivity)getContext()).hideLoadingIfDone();
                sdkContext.showToast(error);
            }
        });
    }
    
    /**
     * 刷新地图中的信息
     */
    public void refreshBoss() {
    	// Reloads with the coordinates the host LBSActivity currently holds. It is used after a
    	// refill countdown ends and after a reward is claimed.
    	loadBossInfo(((LBSActivity)getContext()).getLatitude(), ((LBSActivity)getContext()).getLongitude());
    }

    /**
     * 启动体力恢复计时器
     */
    private void startEnergyTimer(long seconds) {
        // A reload at zero lives replaces the earlier countdown, so only one reload follows.
        if (null != energyTimer) {
            energyTimer.cancel();
        }
        // Passing no tick listener means startRefillTimer always takes the timer branch, even for
        // 0 seconds. When the timer finishes, refreshBoss may find 0 lives again and start the
        // next countdown.
        energyTimer = startRefillTimer(seconds, null, new CountdownTimer.FinishListener() {
            @Override
            public void onFinish() {
                timeText.setText(getStringRes(R.string.dorderex_sdk_boss_energy));
                refreshBoss();
            }
        });
    }

    /**
     * remainTime is in seconds and is turned into milliseconds, so 90 becomes 90000. A timer
     * starts when time is left or there is no tick listener. Otherwise the tick listener gets 0 at
     * once and no finish listener runs. The started timer is returned (null otherwise) and is
     * cancelled when the page is destroyed.
     */
    protected CountdownTimer startRefillTimer(long remainTime, CountdownTimer.TickListener tickListener, CountdownTimer.FinishListener finishListener) {
        // Example: remainTime 0 with a tick listener calls onTick(0) and returns null. remainTime
        // 0 with no tick listener still builds a 0 ms timer.
        if (remainTime > 0 || tickListener == null) {
            CountdownTimer timer = new CountdownTimer(remainTime * 1000);
            timer.setTickListener(tickListener);
            timer.setFinishListener(finishListener);
            timer.start();
            refillTimers.add(timer);
            return timer;
        } else {
            tickListener.onTick(0);
            return null;
        }
    }
    
    /**
     * The marker is added only in onLoadingComplete, so the marker bitmap built from markerView
     * already holds the loaded icon. If the load never completes, this monster gets no marker. A
     * null monster adds nothing, and neither does a load that completes after a newer page load.
     */
    private void addMonsterMarker(final Agentd.MonsterFound monster) {
        // Captured when the call is made, so the load callback can tell whether a newer response
        // has replaced it in the meantime.
        final Agentd.LCMonsterFoundAndPersonalInfo info = bossInfo;
    	final View markerView = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_boss_marker_items, null);
        final ImageView img = (ImageView) markerView.findViewById(R.id.iv_boss_icon);
        TextView hitText = (TextView)markerView.findViewById(R.id.tv_boss_hit);
        if(monster!=null){
        	// 击打数/血量
        	hitText.setText(String.format(FORMAT_HIT, monster.hit, monster.hP));
        	 // 怪物图标，加载完成后再添加标注
        	imageLoader.displayImage(monster.mIcon, img, ImageUtils.getMarkerOptions(getContext(),
        			R.drawable.dorderex_sdk_icon_default_marker_boss),new SimpleImageLoadingListener(){
        		@Override
        		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        			if (info != bossInfo) {
        				return;
        			}
        			MarkerOptions opt = new MarkerOptions();
                    opt.position(
                            new LatLng(monster.coordinate.latitude, monster.coordinate.longitude))
                            .anchor(0.5f, 0.5f);
                    // The bitmap is built from the whole marker view, which holds the hit text and
                    // the loaded icon. An anchor of 0.5 by 0.5 centres it on the monster's
                    // coordinate.
                    opt.icon(BitmapDescriptorFactory.fromView(markerView));
                    Marker marker = aMap.addMarker(opt);
                    markerMonsters.put(marker, monster);
        		}
        	});
        }
    }
    
    /**
     * Items go into horizontal rows of two. For example, 5 interactions give rows for items 0 and
     * 1, items 2 and 3, and item 4. Items that addInteractView skips leave a row with one item or
     * none, and an empty row is not added.
     */
    private void showInteracts(List<Agentd.MonsterInteract> list) {
        bossLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            findViewById(R.id.tv_no_monster).setVisibility(VISIBLE);
            return;
        }
        findViewById(R.id.tv_no_monster).setVisibility(GONE);
        for (int i = 0; i < list.size(); i += 2) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            
            boolean firstEffected = addInteractView(list.get(i), layout);
            // The && stops early, so the second item is only read when it exists. Otherwise the
            // row counts as having no second item.
            boolean secondEffected = i + 1 < list.size() && addInteractView(list.get(i + 1), layout);
            // 处理只有单个时占位问题
            if(((LBSActivity)getContext()).getPageIndex()==2){
            	if(i==list.size()-1&&firstEffected&&!secondEffected){
            		View itemView = createInteractItem(null);
                    itemView.setVisibility(INVISIBLE);
                    layout.addView(itemView);
            	}
            }
            if (firstEffected || secondEffected) {
                bossLayout.addView(layout);
            }
        }
        
        // When every interaction was skipped, no rows were added and the empty hint is shown
        // again.
        if(bossLayout.getChildAt(0)==null) {
        	findViewById(R.id.tv_no_monster).setVisibility(VISIBLE);
        }
    }
    
    /**
     * A status 0 interaction for mission "101" with no valid time left gets no view. Its mission
     * is failed through the mission manager instead, and false tells the caller that nothing was
     * added.
     */
    private boolean addInteractView(Agentd.MonsterInteract interact, LinearLayout layout) {
        if (interact.status == 0 && interact.missionId.equals("101") && interact.validTime <= 0) {
           sdkContext.getMissionManager().failMission(interact.mid);
        } else {
            layout.addView(createInteractItem(interact));
            return true;
        }
        return false;
    }
    
    private View createInteractItem(final Agentd.MonsterInteract interact) {
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.dorderex_sdk_view_default_horizontal_items, null);
        // Width and height both use the same minimum dimension, so each item is at least square.
        itemView.setMinimumWidth(getResources()
                .getDimensionPixelOffset(R.dimen.dorderex_sdk_boss_item_min_width));
        itemView.setMinimumHeight(getResources()
                .getDimensionPixelOffset(R.dimen.dorderex_sdk_boss_item_min_width));
        ImageView img = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView tv = (TextView) itemView.findViewById(R.id.tv_text);
        TextView tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        if (interact != null) {
            tv.setText(interact.mName);
            // The default monster icon is set first. bindInteractItem then replaces it for status
            // 2, or starts loading the real icon when one is given.
            ImageUtils.setDrawable(getResources().getDrawable(R.drawable.dorderex_sdk_icon_default_monster_boss), img, 5);
            bindInteractItem(interact, tvDesc, img);
        } else {
            // A null interaction marks the placeholder item. It gets only the item background
            // through the loader options, with no text, description or tap action.
            imageLoader.displayImage("",img, ImageUtils.getBackgroundOptions(getContext(),
                    R.drawable.dorderex_sdk_bg_horizontal_item));
        }
        return itemView;
    }

    /**
     * Status 0 shows a continue label and status 1 shows hit over maximum HP, such as "3/10". Both
     * open the monster detail on tap and load the icon only when its URL is not empty. Status 2
     * shows a coloured reward label, swaps in the reward icon and claims the reward on tap. Any
     * other status shows the description with its layout text and adds no tap action.
     */
    private void bindInteractItem(final Agentd.MonsterInteract interact, TextView tvDesc, ImageView img) {
        tvDesc.setVisibility(VISIBLE);
        switch (interact.status) {
            case 0:
                tvDesc.setText(R.string.dorderex_sdk_boss_continue);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonsterDetail(interact.mid);
                    }
                });
                if (!TextUtils.isEmpty(interact.mIcon)) {
                    imageLoader.displayImage(interact.mIcon, img, ImageUtils.getIconOptions(
                            getContext(), R.drawable.dorderex_sdk_icon_default_monster_boss));
                }
                break;

            case 1:
                tvDesc.setText(String.format(FORMAT_HIT, interact.hit, interact.hpMax));
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonsterDetail(interact.mid);
                    }
                });
                if (!TextUtils.isEmpty(interact.mIcon)) {
                    imageLoader.displayImage(interact.mIcon, img, ImageUtils.getIconOptions(
                            getContext(), R.drawable.dorderex_sdk_icon_default_monster_boss));
                }
                break;

            case 2:
                tvDesc.setText(R.string.dorderex_sdk_boss_reward);
                tvDesc.setTextColor(getResources().getColor(R.color.dorderex_sdk_boss_reward));
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimReward(interact.mid);
                    }
                });
                ImageUtils.setDrawable(getResources().getDrawable(R.drawable.dorderex_sdk_icon_default_boss_reward), img, 5);
                break;
        }

    }

    /**
     * Only a reward map that holds the key "1100" updates the stored credit, reloads the page,
     * shows the coin toast and plays a sound. A successful response without that key changes
     * nothing on screen.
     */
    private void claimReward(final int mid) {
        ServerApi.getMonsterReward(this.sdkContext, mid, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object object) {
                Agentd.LCMonsterReward response = (Agentd.LCMonsterReward) object;
                if (CommonUtils.mapContainsKey(response.reward, "1100")) {
                    sdkContext.getUserSession().setCredit(response.credit);
                    refreshBoss();

                    ToastUtils.showCoinToast(getContext(), response.reward.get("1100"));
                    ((BaseActivity)getContext()).playSound(SoundPlayer.COIN);
                }
            }

            @Override
            public void onError(String error) {
                sdkContext.showToast(error);
            }
        });
    }
    

    /**
     * Returning true consumes the tap for markers this page added. Returning false leaves any
     * other marker to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (CommonUtils.mapContainsKey(markerMonsters, marker)) {
            showMonsterDetail(markerMonsters.get(marker).mid);
            return true;
        }
        return false;
    }
    
    private void showMonsterDetail(final int mid) {
        ServerApi.getMonsterDetail(this.sdkContext, mid, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object data) {
                Agentd.LCMonsterDetail monster = (Agentd.LCMonsterDetail) data;
                // Every successful detail request builds a new dialog, so repeated taps can stack
                // dialogs.
                BossDialog dlg = new BossDialog(sdkContext, BossPageView.this);
                dlg.showMonster(monster);
                dlg.show();
                ((BaseActivity)getContext()).playSound(SoundPlayer.OPEN);
            }

            @Override
            public void onError(String error) {
            	sdkContext.showToast(error);
            }
        });
    }
    

	/**
	 * Returns 0 before the first successful load, the same value as an actual empty energy count.
	 */
	protected int getLives() {
		return bossInfo == null ? 0 : bossInfo.lives;
	}

    
	/**
	 * The button sound plays for any click routed here, before the check for the help button.
	 */
	@Override
	public void onClick(View v) {
		((BaseActivity)getContext()).playSound(SoundPlayer.BUTTON);
		if (v == helpButton) {
			BaseDialog dlg = new BaseDialog(this.sdkContext) {
				@Override
				public View getContainerView(Object... objects) {
					useTitleBackground();
					View view = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_boss_rule_dialog, null);
					// The third rule is only filled with the refill clock time once a load has
					// succeeded. Before that, the layout's own text stays.
					if (bossInfo != null) {
                        TextView tv = (TextView) view.findViewById(R.id.tv_monster_rule3);
                        tv.setText(String.format(getStringRes(R.string.dorderex_sdk_boss_rules_3), CommonUtils.formatHourMinute(bossInfo.livesRefillTs)));
                    }
					return view;
				}
			};
			dlg.setTitle(getStringRes(R.string.dorderex_sdk_boss_rules_title));
			dlg.show();
		}
	}
    
}
