/*
 * Logs in, opens Mensagens from the home drawer and waits for the empty-list fragment. It then
 * opens one message directly and checks that its title and text land in their views.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.messages.MessagesActivity;
import br.com.fenvomex.pelverex.fragment.messages.MessagesEmptyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mensagens: the emptied list shows the empty screen; one message opens with its title and text. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void emptyScreenThenOneMessageWithTitleAndText() throws Exception {
        shop.login();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, AccountScreens.drawerRow("Mensagens")).setup().get();
        ShopRule.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragments_loader) instanceof MessagesEmptyFragment);

        // With no row to tap, the message view is opened directly through the activity, with a
        // title and a text.
        activity.setFragmentOpenMessage("Título 1", "mensagem 1");
        // The fragment is shown on the main looper, so the title view may not exist right after
        // the call.
        ShopRule.idleUntil(() -> activity.findViewById(R.id.message_view_title) != null);
        assertEquals("Título 1", ((TextView) activity.findViewById(R.id.message_view_title)).getText().toString());
        assertEquals("mensagem 1", ((TextView) activity.findViewById(R.id.message_view_text)).getText().toString());
    }
}
