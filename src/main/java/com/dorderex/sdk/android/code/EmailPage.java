/*
 * Shows the user's mail list in a profile page. It merges mail held in the SdkContext mail box
 * with new mail fetched from the server, and drives the HomeActivity bubble from the unread state.
 * Tapping a row fetches that mail's detail, reloads the list from the mail box, and then opens a
 * plain or reward dialog according to the mail type. getContext() is cast to HomeActivity for the
 * bubble and to BaseActivity for sound, so the page must be hosted by an activity that satisfies
 * both casts.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.CircleImageView;
import com.dorderex.sdk.android.code.widget.MessageDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 邮件页
 */
class EmailPage extends UserProfileView implements IConnectListener.OnConnectDefaultListener {

    private List<Agentd.ACMailBrief> mails;
    private ListView mailList;
    private MailAdapter adapter;
    /**
     * This is true only when the last successful fetch returned at least one mail, and false
     * otherwise.
     */
    private boolean hasUnread = false;

    public EmailPage(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.dorderex_sdk_mail);
    }

    @Override
    protected void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_default_list, this);
        mailList = (ListView) findViewById(R.id.listView);
        setupListView(mailList);
    }

    /**
     * Takes the list the mail box returns for response.ts and appends the server's new mails to
     * it. It then stores only the new mails back in the mail box before showing the combined list.
     * A failed request falls back to the mail box's getMails(0L) list.
     */
    public void loadMails() {
        ServerApi.getMailList(sdkContext, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object results) {
                Agentd.ACMailList response = (Agentd.ACMailList)results;
                List<Agentd.ACMailBrief> list = sdkContext.getMailBox().getMails(response.ts);
                hasUnread = false;
                if(response.mails!=null&&response.mails.length>0){
                    hasUnread = true;
                    // The list from the mail box must be mutable, because addAll appends to it in
                    // place.
                    list.addAll(Arrays.asList(response.mails));
                }
                // A null mails array is stored as null rather than as an empty list.
                sdkContext.getMailBox().setMails(response.mails != null ? Arrays.asList(response.mails) : null);
                setMails(list);
            }

            @Override
            public void onError(String err) {
                setMails(sdkContext.getMailBox().getMails(0L));
            }
        });
    }

    /**
     * The adapter reads the mails field directly, so replacing the field and then notifying is
     * enough. The first call creates and attaches the adapter instead.
     */
    public void setMails(List<Agentd.ACMailBrief> mails) {
        this.mails = mails;
        if (adapter == null) {
            adapter = new MailAdapter();
            mailList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshRedDot();
    }

    private void refreshRedDot(){
        boolean visible = false;
        // mails must be non-null here. An empty list hides the bubble; otherwise one unread mail
        // is enough to show it. Example: with three mails where only the second has readed false,
        // the loop stops after two iterations and the bubble is shown.
        if (mails.size() != 0) {
            for (Agentd.ACMailBrief mail : mails) {
                if (!mail.readed) {
                    visible = true;
                    break;
                }
            }
            ((HomeActivity)getContext()).setBubbleVisible(visible);
        } else{
            ((HomeActivity)getContext()).setBubbleVisible(false);
        }
    }

    @Override
    public void onError(String err) {
        sdkContext.showToast(err);
    }

    private void openMail(final Agentd.ACMailBrief mail) {
        // The list is reloaded from the mail box on both success and failure, before any dialog
        // opens, so the rows redraw from the mail box's current state.
        ServerApi.getMailDetail(sdkContext, mail.mailId, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object results) {
                setMails(sdkContext.getMailBox().getMails(0L));
                final Agentd.ACMailBody body = (Agentd.ACMailBody) results;
                // Type 0 opens the plain dialog and type 1 the reward dialog. Any other type only
                // refreshes the list.
                switch (mail.mailType) {
                    case 0:
                        showPlainMailDialog(mail);
                        break;
                    case 1:
                        showRewardMailDialog(mail, body);
                        break;
                }
            }

            @Override
            public void onError(String err) {
                setMails(sdkContext.getMailBox().getMails(0L));
                EmailPage.this.onError(err);
            }
        });
    }

    /**
     * Confirm requests the attachment. On success, the coin sound plays, and the list reloads
     * only when the server reports the mail removed.
     */
    private void showPlainMailDialog(final Agentd.ACMailBrief mail) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitle(mail.title);
        dialog.useTitleBackground();
        dialog.setConfirmText(R.string.dorderex_sdk_confirm);
        dialog.setCancelText(R.string.dorderex_sdk_cancel);
        dialog.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerApi.getMailAttachment(sdkContext, mail.mailId, new IConnectListener.OnConnectListener() {
                    @Override
                    public void onSuccess(Object results) {
                        ((BaseActivity)getContext()).playSound(SoundPlayer.COIN);
                        Agentd.ACMailAchieve response = (Agentd.ACMailAchieve) results;
                        if (response.removed) {
                            setMails(sdkContext.getMailBox().getMails(0L));
                        }
                    }

                    @Override
                    public void onError(String err) {
                        EmailPage.this.onError(err);
                    }
                });
            }
        });
        dialog.setContent(mail.content);
        dialog.show();
    }

    private void showRewardMailDialog(Agentd.ACMailBrief mail, final Agentd.ACMailBody body) {
        // The mail type is passed to MessageDialog here, unlike the plain dialog, which uses the
        // one-argument constructor.
        MessageDialog dialog = new MessageDialog(getContext(), mail.mailType);
        dialog.setTitle(mail.title);
        dialog.useTitleBackground();
        dialog.setContent(mail.content);
        dialog.setGameName(body.relatedGameName);
        dialog.setGameIcon(body.relatedGameIcon);
        // When the mail names a different game than the one in the SDK settings, confirm opens
        // that game's default URL through DialogHelper. For the current game, the confirm button
        // is disabled.
        if (body.relatedGameId != sdkContext.getSettings().getGameId()) {
            dialog.setOnConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.openDefaultUrl(getContext(), body.relatedGameId);
                }
            });
        } else {
            dialog.setConfirmButtonEnable(false);
        }
        dialog.show();
    }

    private class MailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null mails list yields zero rows.
            return mails == null ? 0 : mails.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MailViewHolder holder;
            // Row views are recycled through the tag holder, so every field below is rebound on
            // each call, including the unread point and the click listener.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_message_page_items, viewGroup, false);
                holder = new MailViewHolder();
                holder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                holder.sexIcon = (ImageView) view.findViewById(R.id.iv_sex);
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                holder.contentView = (TextView) view.findViewById(R.id.tv_content);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.pointIcon = (ImageView) view.findViewById(R.id.iv_point);
                view.setTag(holder);
            } else {
                holder = (MailViewHolder) view.getTag();
            }

            final Agentd.ACMailBrief mail = mails.get(i);

            // Mail rows always pass gender value 0.
            showGenderIcon(0, holder.sexIcon);
            holder.titleView.setText(mail.title);
            holder.contentView.setText(mail.content);
            holder.timeView.setText(CommonUtils.formatTimeAgo(getContext(), mail.time));
            if (mail.readed) {
                holder.pointIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.pointIcon.setVisibility(View.VISIBLE);
            }
            imageLoader.displayImage(mail.icon, holder.avatar, ImageUtils.createOptions(getContext(),R.drawable.dorderex_sdk_mail_icon_default));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMail(mail);
                }
            });
            return view;
        }

        class MailViewHolder {
            CircleImageView avatar;
            ImageView sexIcon;
            TextView titleView;
            TextView contentView;
            TextView timeView;
            ImageView pointIcon;
        }
    }
}
