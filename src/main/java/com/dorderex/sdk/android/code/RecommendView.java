/*
 * Shows a list of recommended games inside a profile view. When the layout is built,
 * loadRecommendedGames first reads a JSON copy of an earlier server response from storage under
 * CACHE_KEY, and asks the server only when that copy is empty; a successful answer is shown and
 * then written to the cache. showGames fills the shared games list and sets a fresh adapter whose
 * rows read that list by position. Each row shows the game's icon and name and a button whose
 * label depends on whether the game's package is installed; a click plays a sound and hands the
 * game id and package name to DialogHelper.openAppOrFallback.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;

import gated.nano.Gated;

import java.util.Arrays;
import java.util.List;

class RecommendView extends UserProfileView {
	/**
	 * Storage key for the JSON form of the last successful recommended-games response;
	 * loadRecommendedGames both reads and writes it.
	 */
	private static final String CACHE_KEY = "recommend_games";
	private ListView listView;
	/**
	 * Filled only by showGames and null until a response with games arrives; getCount treats null
	 * as zero rows.
	 */
	private List<Gated.RecommendedGame> games;
	/**
	 * Set true on a successful request and false on an error; it gates only the request path,
	 * since a non-empty cache is shown whatever its value.
	 */
	private boolean loaded = false;

	public RecommendView(SdkContext sdkContext) {
		super(sdkContext);
	}

	@Override
	protected void initLayout(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_default_list, this);
		listView = (ListView) findViewById(R.id.listView);
		RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(wrapParams);
		setupListView(listView);
		// Loading starts while the layout is built, so listView must already be set up here,
		// because showGames sets its adapter.
		loadRecommendedGames();
	}

	@Override
	public String getTitle() {
		return getStringRes(R.string.dorderex_sdk_recommend);
	}

	private class RecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == games ? 0 : games.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_recommend_list_items, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
				holder.button = (Button) convertView.findViewById(R.id.btn_go);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are reused through ViewHolder, so every field below is set on each call,
			// overwriting values left from an earlier position.
			final Gated.RecommendedGame game = games.get(position);
			imageLoader.displayImage(game.icon, holder.icon, ImageUtils.getGameIconOptions(getContext()));
			holder.name.setText(game.name);

			// Checked on every bind, so the label reflects the install state at the moment the row
			// is drawn.
			final boolean hadInstalled = CommonUtils.isAppInstalled(getContext(), game.pkgName);

			bindButton(holder, game, hadInstalled);

			// The divider is hidden on the first row only, so lines appear between rows and not
			// above the list.
			if (position == 0) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		private void bindButton(ViewHolder holder, final Gated.RecommendedGame game, boolean hadInstalled) {
			if (hadInstalled) {
				holder.button.setText(R.string.dorderex_sdk_recommend_open_app);
			} else {
				holder.button.setText(R.string.dorderex_sdk_recommend_page_go);
			}
			// The handler casts the view's context to BaseActivity to play the sound, so this view
			// must be shown inside such an activity.
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) getContext()).playSound(SoundPlayer.BUTTON);
					DialogHelper.openAppOrFallback(getContext(), game.gameid, game.pkgName);
				}
			});
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
			Button button;
			View line;
		}

	}

	private void loadRecommendedGames() {
		// An empty default makes a missing cache entry take the same branch as an empty one.
		String cachedString = sdkContext.getStorage().getValueOrDefault(CACHE_KEY, "");
		// The server is asked only when no cached copy exists and no earlier request from this
		// view has succeeded; a cached copy is parsed and shown without a request.
		if (!loaded && TextUtils.isEmpty(cachedString)) {
			ServerApi.getRecommendGameList(sdkContext, false, 20, true, new IConnectListener.OnConnectListener() {
				@Override
				public void onSuccess(Object result) {
					loaded = true;
					Gated.RecommendedGamesResp response = (Gated.RecommendedGamesResp) result;
					showGames(response);
					// The cache is written after the list is shown, so a later load reads storage
					// instead of the network.
					sdkContext.getStorage().putValue(CACHE_KEY, JsonUtils.toJson(response));
				}

				@Override
				public void onError(String message) {
					// Clearing loaded lets a later call request again after a failure.
					loaded = false;
					sdkContext.showToast(message);
				}
			});
		} else if (!TextUtils.isEmpty(cachedString)) {
			Gated.RecommendedGamesResp response = JsonUtils.fromJson(cachedString, Gated.RecommendedGamesResp.class);
			showGames(response);
		}
	}

	private void showGames(Gated.RecommendedGamesResp response) {
		// A response without a games array leaves the previous list and adapter in place.
		if (null != response.games) {
			games = Arrays.asList(response.games);
			// A new adapter is set instead of notifying the old one; it reads the games field, so
			// both are replaced together.
			listView.setAdapter(new RecommendAdapter());
		}
	}
}
