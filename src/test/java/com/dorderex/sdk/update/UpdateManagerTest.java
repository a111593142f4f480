/*
 * Runs UpdateManager's update flow end to end against a local UpdateServer under Robolectric.
 * check starts the server, points the update URL system property at it, runs AsyncTask work inline
 * and idles the main looper, so the check and any dialog are complete when it returns. accept
 * clicks the dialog's positive button and returns the shadow of the enqueued DownloadManager
 * request. downloadChanges sets that request's status and notifies the downloads URI so
 * ApkDownloader's observer reacts.
 */
package com.dorderex.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Set only by check, but stopServer reads it after every test, so each test must call check,
     * directly or through accept.
     */
    private UpdateServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Checks as AppActivity.onResume does, against a server holding the given build (the app is build 1). */
    private AlertDialog check(int build) throws Exception {
        server = new UpdateServer("1.2", build, "<b>Faster</b> start");
        System.setProperty("dorderex.update.url", server.url("/api/packagecheck"));
        // Runs the check's background work on the calling thread, so it is finished before the
        // looper is idled; otherwise the dialog would not exist yet when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UpdateManager.getInstance().checkUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request reaches the server, so a single check sends a single query.
        assertEquals(1, server.asked);
        // Null when no dialog was shown, which is what the same-build case expects.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Accepts the offered update; answers the download's shadow. */
    private ShadowDownloadManager.ShadowRequest accept() throws Exception {
        // Build 2 is newer than the app's build 1, so a dialog is offered and its positive button
        // starts the download.
        check(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting enqueues one request, so index 0 is the download just started.
        DownloadManager.Request request = shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(0);
        return shadowOf(request);
    }

    private void downloadChanges(ShadowDownloadManager.ShadowRequest download, int status) {
        download.setStatus(status);
        // Observers on DOWNLOADS_URI react only to a notifyChange, so setting the status alone
        // would change nothing visible.
        activity.getContentResolver().notifyChange(ApkDownloader.DOWNLOADS_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNewerBuildShowsNothing() throws Exception {
        // Build 1 equals the app's own build, so no update is offered.
        assertNull(check(1));
    }

    @Test
    public void newerBuildShowsVersionAndDescription() throws Exception {
        AlertDialog dialog = check(2);
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // The description arrives as HTML, and the message must contain its text without the tags.
        assertTrue(message, message.contains("1.2") && message.contains("Faster start"));
    }

    @Test
    public void acceptedUpdateDownloadsThenInstalls() throws Exception {
        ShadowDownloadManager.ShadowRequest download = accept();
        assertEquals(server.url("/apk/2.apk"), download.getUri().toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // With 512 of 2048 bytes done, the dialog must show max 2048 and progress 512: raw byte
        // counts, not a percentage.
        download.setTotalSize(2048);
        download.setBytesSoFar(512);
        downloadChanges(download, DownloadManager.STATUS_RUNNING);
        assertEquals(2048, progress.getMax());
        assertEquals(512, progress.getProgress());

        downloadChanges(download, DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(progress.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // After the install has started, the downloader must ignore further changes, or the user
        // would be asked to install twice.
        downloadChanges(download, DownloadManager.STATUS_SUCCESSFUL); // a later change in the downloads provider
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadIsToldOnce() throws Exception {
        ShadowDownloadManager.ShadowRequest download = accept();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        downloadChanges(download, DownloadManager.STATUS_FAILED);
        assertFalse(progress.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        // A second failure notice must not show a second toast, so the failure is handled once.
        downloadChanges(download, DownloadManager.STATUS_FAILED); // a later change in the downloads provider
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void disposeCancelsTheDownload() throws Exception {
        accept();
        UpdateManager.getInstance().dispose();
        // dispose must both remove the download (no requests left) and unregister the content
        // observer.
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(ApkDownloader.DOWNLOADS_URI).isEmpty());
    }
}
