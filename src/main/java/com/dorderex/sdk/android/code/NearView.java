/*
 * Shows a list of nearby players found by a shake, together with a looping entry animation and a
 * button that opens a ShakeDialog. initLayout inflates the layout, wires the shake button, hides
 * the list's empty view and starts the animation. Later, showUsers swaps in a new list and creates
 * or refreshes NearAdapter, which reads the users field directly. The busy and animating flags are
 * set through public setters and combined by canShake. The location and shake-detector calls
 * forward to the hosting activity, so the view's Context must be an LBSActivity, and also a
 * BaseActivity for clicks.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.CircleImageView;

import java.util.List;

/**
 * 周边玩家
 */
class NearView extends UserProfileView implements View.OnClickListener {

    /**
     * Inside this class both flags are only read together, by canShake, and onClick sets both to
     * false before opening the dialog.
     */
    private boolean busy = false;
    private boolean animating = false;
    private Button shakeButton;

    private ListView listView;
    /**
     * Replaced wholesale by showUsers. The adapter reads this field on every call, so a new list
     * only needs a notify, and null counts as zero rows.
     */
    private List<Agentd.UserNearFound> users;
    private NearAdapter adapter;


    public NearView(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    protected void initLayout(Context context) {
        // Inflates with this view as the root, so the findViewById calls below search the inflated
        // content.
        LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_near, this);

        listView = (ListView) findViewById(R.id.lv_near);
        shakeButton = (Button) findViewById(R.id.btn_shake);
        shakeButton.setOnClickListener(this);

        setupListView(listView);
        // The empty view starts invisible so the placeholder does not appear before the first
        // result; showUsers makes it visible again.
        hideEmptyView();
        startAnimation();
    }

    public void hideEmptyView() {
        // The list must already have an empty view when this runs; otherwise getEmptyView returns
        // null and this call throws.
        listView.getEmptyView().setVisibility(INVISIBLE);
    }

    public void startAnimation() {
        // Starts the looping sequence on the three entry views; stopAnimation stops the frames on
        // the same image and hides the two signal views.
        AnimationHelper.playLoopSequence((ImageView) findViewById(R.id.iv_enrty_ant), findViewById(R.id.iv_enrty_signal_01), findViewById(R.id.iv_enrty_signal_02));
    }

    public void stopAnimation() {
        AnimationHelper.stopFrames((ImageView) findViewById(R.id.iv_enrty_ant));
        AnimationHelper.hide(findViewById(R.id.iv_enrty_signal_01));
        AnimationHelper.hide(findViewById(R.id.iv_enrty_signal_02));
    }

    public void showUsers(List<Agentd.UserNearFound> users) {
        // Made visible on every call, since it was hidden in initLayout and an empty result should
        // be able to show the placeholder.
        listView.getEmptyView().setVisibility(View.VISIBLE);
        this.users = users;
        // The adapter is created and attached on the first call only. Later calls just notify it,
        // because it already reads the new users reference.
        if (adapter == null) {
            adapter = new NearAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private String formatWithin(String distance) {
        // The distance text fills the format pattern of the localized "within" string, e.g. "500m"
        // or "2km".
        return String.format(getContext().getString(R.string.dorderex_sdk_within), distance);
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) getContext()).playSound(SoundPlayer.BUTTON);
        // The button sound plays on every click, but the dialog opens only for the shake button and
        // never on a double click.
        if (v.getId() == R.id.btn_shake && !((BaseActivity) getContext()).isDoubleClick()) {
            // Clearing both flags restarts the entry animation through setAnimating(false).
            // canShake then stays false until setAnimating(true) is called.
            setBusy(false);
            setAnimating(false);
            // The casts require the Context to be an LBSActivity here (and a BaseActivity above);
            // any other Context throws ClassCastException.
            new ShakeDialog(sdkContext, ((LBSActivity) getContext()).getShakeDetector(), this).show();
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public double getLatitude() {
        return ((LBSActivity) getContext()).getLatitude();
    }

    public double getLongitude() {
        return ((LBSActivity) getContext()).getLongitude();
    }

    public void registerShakeDetector() {
        ((LBSActivity) getContext()).registerShakeDetector();
    }

    /**
     * True stops the entry animation and false restarts it, so the flag is set while the animation
     * is not running.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (this.animating) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    public boolean canShake() {
        // E.g. busy=false and animating=true gives true; the other three combinations give false.
        return !busy && animating;
    }

    private class NearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, before showUsers runs or when null was passed, yields zero rows instead
            // of an exception.
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            // getView does not go through getItem or getItemId; it indexes users directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NearViewHolder holder;
            // A row is inflated and its child views cached in a holder tag only when no recycled
            // view is given; a recycled row reuses its holder and skips the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_played_list_items, parent, false);
                holder = new NearViewHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
                holder.gameIconView = (ImageView) convertView.findViewById(R.id.iv_game_icon);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (NearViewHolder) convertView.getTag();
            }
            // Final so the click listener below can capture this row's user. The listener is
            // replaced on every bind, so a recycled row opens the profile of the user it shows
            // now.
            final Agentd.UserNearFound user = users.get(position);
            imageLoader.displayImage(user.icon, holder.avatarView, displayOptions);
            if (!TextUtils.isEmpty(user.nickname)) {
                holder.nameView.setText(user.nickname);
            } else {
                // A null or empty nickname falls back to the default name string.
                holder.nameView.setText(R.string.dorderex_sdk_default_name);
            }
            showGenderIcon(user.gender, holder.sexView);
            holder.distanceView.setText(formatDistance(user.distance));
            holder.signatureView.setText(user.signature);
            imageLoader.displayImage(user.recentGameIcon, holder.gameIconView, ImageUtils.gameIconOptions(getContext()));

            // Only the last row hides its divider. The else branch must reset VISIBLE, because a
            // recycled view may have been the last row before.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(INVISIBLE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProfile(user.uid);
                }
            });
            return convertView;
        }

        /**
         * Buckets the distance in metres: 100 gives "100m", 101 gives the "within 500m" text, 1500
         * the "within 2km" text, and 10001 gives "10km" plus the "away" string. Values of 100 or
         * less, including 0 or negatives, are printed as they are.
         */
        private String formatDistance(int distance) {
            String str = "";
            if (distance <= 100) {
                str = distance + "m";
            } else if (distance <= 500) {
                str = formatWithin("500m");
            } else if (distance <= 1000) {
                str = formatWithin("1km");
            } else if (distance <= 2000) {
                str = formatWithin("2km");
            } else if (distance <= 3000) {
                str = formatWithin("3km");
            } else if (distance <= 5000) {
                str = formatWithin("5km");
            } else if (distance <= 10000) {
                str = formatWithin("10km");
            } else if (distance > 10000) {
                str = "10km" + getContext().getString(R.string.dorderex_sdk_away);
            }
            return str;
        }

        class NearViewHolder {
            CircleImageView avatarView;
            TextView nameView;
            ImageView sexView;
            TextView distanceView;
            TextView signatureView;
            ImageView gameIconView;
            View divider;
        }
    }
}
