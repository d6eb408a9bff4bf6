package br.com.fenvomex.pelverex.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.enums.MenuEnum;

import org.robolectric.Robolectric;

/** Reaches the account screens as a user does. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Opens home logged in, waits for the full drawer and taps the row titled title: the intent it starts. */
    static Intent drawerRow(String title) {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.navigation_recycleview);
        ShopRule.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == MenuEnum.values().length);
        ShopRule.clickDrawerRow(home, title);
        return shadowOf(home).getNextStartedActivity();
    }
}
