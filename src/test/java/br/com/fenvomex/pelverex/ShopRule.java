package br.com.fenvomex.pelverex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Starts a fresh shop-server replacement for each test, points the app at it and starts each test
 * logged out with no salesman chosen.
 */
public class ShopRule extends ExternalResource {

    public static final String EMAIL = "cliente@exemplo.com.br";
    public static final String PASSWORD = "senha1234";

    public ShopServer server;
    private HttpServer other;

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
        if (other != null) {
            other.stop(0);
        }
    }

    /**
     * Runs the action with the app pointed at a server that answers every call with this status
     * and no body; calls made after it go to the shop server again.
     */
    public <T> T answering(int status, Supplier<T> action) throws IOException {
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        other.start();
        System.setProperty(ClientService.SERVER_PROPERTY, "http://127.0.0.1:" + other.getAddress().getPort());
        T result = action.get();
        System.setProperty(ClientService.SERVER_PROPERTY, server.url());
        return result;
    }

    /** Logs the seeded profile in through the server, as LoginFragment's success leaves it. */
    public void login() throws Exception {
        JsonObject body = call("POST", "/ccstoreui/v1/login", "grant_type=password&username=" + EMAIL + "&password=" + PASSWORD);
        TokenSingleton.getInstance().setToken(body.get("access_token").getAsString());
    }

    /**
     * Sends body (JSON, or a form when it has no brace) to the server with the app's token; the
     * JSON answer, or null for a 204.
     */
    public JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", TokenSingleton.getInstance().getToken());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() == 204) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Runs the step with the server down (calls fail as with no connection), then starts it again
     * on its port, fresh from the seed, and logs in.
     */
    public void whileDown(Runnable step) throws Exception {
        String url = server.url();
        server.stop();
        step.run();
        server = ShopServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        login();
    }

    /** Taps the drawer row with this title, as its adapter binds it. */
    public static void clickDrawerRow(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.navigation_recycleview);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (title.contentEquals(((TextView) holder.itemView.findViewById(R.id.nav_title)).getText())) {
                holder.itemView.findViewById(R.id.root_view).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The message of the latest dialog (the app's alerts are AppCompat ones). */
    public static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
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
