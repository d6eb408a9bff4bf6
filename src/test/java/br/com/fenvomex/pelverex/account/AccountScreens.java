package br.com.fenvomex.pelverex.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.enums.MenuEnum;
import br.com.fenvomex.pelverex.model.TokenSingleton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;

/** Reaches the account screens as a user does, and calls the shop server for test setup. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Opens home logged in, waits for the full drawer and taps the row titled title: the intent it starts. */
    static Intent drawerRow(String title) {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.navigation_recycleview);
        ShopRule.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == MenuEnum.values().length);
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (title.contentEquals(((TextView) row.itemView.findViewById(R.id.nav_title)).getText())) {
                row.itemView.findViewById(R.id.root_view).performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** Sends body (JSON, or a form when it has no brace) to the server with the app's token; the JSON answer. */
    static JsonObject call(ShopRule shop, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(shop.server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", TokenSingleton.getInstance().getToken());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
