package br.com.fenvomex.pelverex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import shopserver.ShopServer;

/**
 * Starts a fresh shop-server replacement for each test, points the app at it and starts each test
 * logged out with no salesman chosen.
 */
public class ShopRule extends ExternalResource {

    public static final String EMAIL = "cliente@exemplo.com.br";
    public static final String PASSWORD = "senha1234";

    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = ShopServer.start(0);
        System.setProperty(ClientService.SERVER_PROPERTY, server.url());
        TokenSingleton.getInstance().setToken(null);
        SellsManSingleton.getInstance().setId(null);
    }

    @Override
    protected void after() {
        System.clearProperty(ClientService.SERVER_PROPERTY);
        server.stop();
    }

    /** Logs the seeded profile in through the server, as LoginFragment's success leaves it. */
    public void login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/ccstoreui/v1/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("grant_type=password&username=" + EMAIL + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            TokenSingleton.getInstance().setToken(body.get("access_token").getAsString());
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
