/*
 * Shows recently played opponents, each with their last challenge result. initLayout inflates the
 * layout and hides the list's empty view. showChallenges later stores a new list and creates or
 * refreshes PlayedAdapter, which reads the challenges field directly. Each row uses the same row
 * layout as the nearby list and shows avatar, name, gender, signature, game icon and a win or lose
 * badge. Tapping a row opens the profile of the interaction's target.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.widget.CircleImageView;

import java.util.List;

/**
 * 最近玩过
 */
class PlayedView extends UserProfileView implements View.OnClickListener {

    private ListView listView;
    /**
     * Null until showChallenges runs; the adapter reads this field on every call, and null counts
     * as zero rows.
     */
    private List<Agentd.LCChallengeInteract> challenges;
    private PlayedAdapter adapter;


    public PlayedView(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    protected void initLayout(Context context) {
        // Inflates with this view as the root, so findViewById below searches the inflated
        // content.
        LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_played, this);

        listView = (ListView) findViewById(R.id.listView);
        setupListView(listView);
        // Hidden until showChallenges first runs, so the placeholder does not appear while nothing
        // has loaded.
        hideEmptyView();
    }

    public void hideEmptyView() {
        listView.getEmptyView().setVisibility(INVISIBLE);
    }

    public void showChallenges(List<Agentd.LCChallengeInteract> challenges) {
        // Made visible again on every call, so an empty result can show the placeholder hidden in
        // initLayout.
        listView.getEmptyView().setVisibility(View.VISIBLE);
        this.challenges = challenges;
        // Created and attached on the first call only; later calls notify the existing adapter,
        // which already reads the new list reference.
        if (adapter == null) {
            adapter = new PlayedAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class PlayedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return challenges == null ? 0 : challenges.size();
        }

        @Override
        public Object getItem(int position) {
            // getView does not use getItem or getItemId; it indexes challenges by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayedViewHolder holder;
            // Child views are looked up only for a newly inflated row and cached in its tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_played_list_items, parent, false);
                holder = new PlayedViewHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_challenge_state);
                holder.gameIconView = (ImageView) convertView.findViewById(R.id.iv_game_icon);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (PlayedViewHolder) convertView.getTag();
            }
            // Final so the click listener can capture this row's interaction. The listener is
            // rebound on every call, so recycled rows open the profile of their current entry.
            final Agentd.LCChallengeInteract interact = challenges.get(position);
            imageLoader.displayImage(interact.avatar, holder.avatarView, displayOptions);
            if (!TextUtils.isEmpty(interact.name)) {
                holder.nameView.setText(interact.name);
            } else {
                holder.nameView.setText(R.string.dorderex_sdk_default_name);
            }
            showGenderIcon(interact.gender, holder.sexView);
            holder.signatureView.setText(interact.signature);
            imageLoader.displayImage(interact.gameIcon, holder.gameIconView, ImageUtils.gameIconOptions(getContext()));

            // The divider is hidden only under the last row. VISIBLE must be restored in the else
            // branch because a recycled view may have been the last row.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(INVISIBLE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }

            // Runs on every bind so a recycled row never keeps the badge of a previous entry.
            applyResultState(interact.lastChallengeResult, holder);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProfile(interact.target);
                }
            });
            return convertView;
        }

        /**
         * Result 1 shows the win text and background, 2 shows the lose ones, and any other value
         * hides the badge with GONE so it takes no space. VISIBLE is set first because a recycled
         * row may still carry GONE from an earlier bind.
         */
        private void applyResultState(int result, PlayedViewHolder holder) {
            holder.stateView.setVisibility(View.VISIBLE);
            switch (result) {
                case 1:
                    holder.stateView.setText(R.string.dorderex_sdk_challenge_state_win);
                    holder.stateView.setBackgroundResource(R.drawable.dorderex_sdk_bg_challenge_state_win);
                    break;

                case 2:
                    holder.stateView.setText(R.string.dorderex_sdk_challenge_state_lose);
                    holder.stateView.setBackgroundResource(R.drawable.dorderex_sdk_bg_challenge_state_lose);
                    break;
                default:
                    holder.stateView.setVisibility(View.GONE);
            }
        }

        class PlayedViewHolder {
            CircleImageView avatarView;
            TextView nameView;
            ImageView sexView;
            TextView distanceView;
            TextView signatureView;
            ImageView gameIconView;
            TextView stateView;
            View divider;
        }
    }
}
