// The start (a stand-in for the device and the native game): builds AppActivity through Robolectric
// as Android does, starts the stand-in servers on 127.0.0.1 and points the address settings at them,
// then calls AppActivity's public methods as the game does, one line of the calls file each.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.dorderex.TinyOneTwoOne.AppActivity;
import com.dorderex.android.common.CommonUtils;
import com.dorderex.sdk.android.code.DorderexService;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        GameServer game = new GameServer().start();
        PayServer pay = new PayServer();
        pay.addProduct("gem1", "Gems", 6f, "¥6", "A bag of gems");
        UpdateServer update = new UpdateServer("1.0", 1, "");
        System.setProperty("dorderex.game.host", "127.0.0.1");
        System.setProperty("dorderex.game.port", String.valueOf(game.getPort()));
        System.setProperty("dorderex.pay.host", pay.getHost());
        System.setProperty("dorderex.update.url", update.url("/api/packagecheck"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"),
                new PlayBillingService(RuntimeEnvironment.getApplication()));

        // The SDK's service that the pay library binds, as the manifest declares it.
        Intent service = CommonUtils.getServiceIntent(RuntimeEnvironment.getApplication(),
                new Intent("com.dorderex.android.action.service"), RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.buildService(DorderexService.class, service).create().get().onBind(service));

        Object activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) continue;
                System.out.println("> " + line.trim());
                Method method = find(AppActivity.class, words[0], words.length - 1);
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) args[i] = parse(method.getParameterTypes()[i], words[i + 1]);
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                if (method.getReturnType() != void.class) System.out.println("= " + result);
                settle();
            }
        } finally {
            game.stop();
            pay.stop();
            update.stop();
        }
    }

    /**
     * Overloads with the same argument count are not told apart: getMethods returns methods in no
     * particular order, so either may be called.
     */
    private static Method find(Class<?> type, String name, int arity) {
        for (Method m : type.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == arity) return m;
        throw new IllegalArgumentException("no public method " + name + " with " + arity + " arguments");
    }

    private static Object parse(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return "\"\"".equals(word) ? "" : word;
    }

    /** Runs the main looper until the background work that a call started has answered. */
    private static void settle() throws InterruptedException {
        // Stops after 20 idle passes in a row, about half a second at 25 ms each, or after 400
        // passes, about 10 s.
        for (int quiet = 0, i = 0; quiet < 20 && i < 400; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
