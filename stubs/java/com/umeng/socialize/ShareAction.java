// Stand-in for Umeng share and sign-in (not served by any registry): the share board is a plain list of the platforms; sharing to one answers with an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.c.c;
import com.umeng.socialize.media.k;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private c platform;
    private c[] displayList = new c[0];
    private ShareBoardlistener boardListener;
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(c... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setContentList(ShareContent... contents) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        return setListenerList(listener);
    }

    public ShareAction setPlatform(c platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(k media) {
        return this;
    }

    /**
     * Shows the board: choosing a platform goes to the board callback when one is set, else
     * shares to it; closing the board answers the listeners with a cancel.
     */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            boardListener.a(new com.umeng.socialize.shareboard.a_2(), displayList[which]);
                        } else {
                            setPlatform(displayList[which]).share();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        for (UMShareListener listener : listeners) {
                            listener.onCancel(null);
                        }
                    }
                })
                .show();
    }

    /**
     * No platform is reached from this stand-in, so the listeners get an error.
     */
    public void share() {
        for (UMShareListener listener : listeners) {
            listener.onError(platform, new IllegalStateException("no share service for " + platform));
        }
    }
}
