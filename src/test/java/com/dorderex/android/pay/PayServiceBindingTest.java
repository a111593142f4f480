/*
 * A Robolectric test that resolves the service action to DorderexService, binds it through
 * PayServiceClient, and checks that the client reads game id 1, the SDK's DorderexService channel
 * and the signed-in user's access token. The service object exists before submitScore signs in, so
 * the token it hands out must be read from the current session when asked. The GameServer is
 * stopped in finally, so a failed assertion still frees it for later tests.
 */
package com.dorderex.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorderex.android.common.CommonUtils;
import com.dorderex.sdk.android.code.DordeRexSDK;
import com.dorderex.sdk.android.code.DorderexService;
import com.dorderex.sdk.android.code.SdkJobsTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayServiceBindingTest {

    /** The pay library binds the manifest's service by its action and reads the SDK's game, channel and session. */
    @Test
    public void boundServiceAnswersTheSdkSession() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        GameServer server = SdkJobsTest.startSdk();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = CommonUtils.getServiceIntent(app, new Intent("com.dorderex.android.action.service"), app.getPackageName());
            // The action resolves, through the manifest, to DorderexService by class name.
            assertEquals(DorderexService.class.getName(), intent.getComponent().getClassName());
            // created before the sign-in: the token is the session's at each call
            DorderexService service = Robolectric.buildService(DorderexService.class, intent).create().get();
            SdkJobsTest.submitScore(DordeRexSDK.getInstance(), 1);
            // The expected token is read from the SDK's own profile after sign-in, for comparison
            // with what the client gets over the binder.
            JsonObject user = JsonParser.parseString(DordeRexSDK.getInstance().getSelfUserProfile()).getAsJsonObject();
            // A bind of this intent is answered with the created service's own onBind binder, so
            // the client calls the real service code.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));

            PayServiceClient client = new PayServiceClient(app, app.getPackageName());
            client.bind();
            // Binding connects asynchronously, and idling the main looper delivers the connection
            // before isConnected is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(client.isConnected());
            assertEquals(1, client.getGameId());
            assertEquals(DordeRexSDK.CHANNEL_DORDEREX, client.getChannel());
            assertEquals(user.get("accessToken").getAsString(), client.getAccessToken());
        } finally {
            server.stop();
        }
    }
}
