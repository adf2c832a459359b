package com.melmelin.irs;

import android.os.Looper;

import com.google.gson.JsonObject;

import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.RASPubModel;
import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.activity.MainActivity;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.util.RSASecurityUtils;
import com.melmelin.irs.ui.util.RSAUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in on a free port, with the app's server setting pointing at it. */
public final class Server {
    private static ApiServer server;

    private Server() {
    }

    public static synchronized void start() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty(HttpMethods.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    /** The stand-in's data, read from its data file at start. */
    public static JsonObject data() throws ReflectiveOperationException {
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    /** Runs the main looper until the condition holds (network results arrive from an io thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Signs in through the app's own calls (public key, RSA, login) and loads the user; returns its id. */
    public static String signIn(String name, String password) {
        String key = Server.<RASPubModel>fetch(s -> HttpMethods.getInstance().getRsaPublicKey(s)).getData().getPk();
        LoginModel login = fetch(s -> HttpMethods.getInstance().login(rsa(name, key), rsa(password, key), s));
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constce.userTgtKey, login.getData().getTicketGrantingTicketId());
        return Server.<UserModel>fetch(s -> HttpMethods.getInstance().getUserInfo(s)).getData().getUserIDNew();
    }

    /** Signs in as the login screen does, then opens the main screen and waits till it has loaded the user. */
    public static MainActivity signInToMain(String name, String password) {
        String userId = signIn(name, password);
        MenuInstace.getInstance().setUser(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> MenuInstace.getInstance().getUser() != null
                && MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(userId));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static String rsa(String text, String key) {
        try {
            return RSASecurityUtils.bytesToHex(RSAUtils.encryptByPublicKey(text.getBytes(), key));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes one call of the app's HttpMethods and waits for its answer. */
    public static <T> T fetch(Consumer<NormalSubscriber<T>> call) {
        AtomicReference<T> got = new AtomicReference<>();
        call.accept(new NormalSubscriber<T>() {
            @Override
            public void onNext(T answer) {
                got.set(answer);
            }
        });
        await(() -> got.get() != null);
        return got.get();
    }
}
