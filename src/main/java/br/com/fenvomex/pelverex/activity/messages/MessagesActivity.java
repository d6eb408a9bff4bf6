/*
 * Hosts the messages screen in the default layout: onCreate titles the toolbar and loads the
 * message list into the fragments_loader container, and public methods let the list be swapped for
 * an empty-state fragment or replaced by a single opened message. Any view click routed here acts
 * as back, and back closes with the to_up/to_down transition.
 */
package br.com.fenvomex.pelverex.activity.messages;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.messages.MessagesEmptyFragment;
import br.com.fenvomex.pelverex.fragment.messages.MessagesFragment;
import br.com.fenvomex.pelverex.fragment.messages.MessagesViewFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class MessagesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so setFragmentEmptyMessages removes the same list instance that setFragmentMessages
     * added; onCreate sets it first.
     */
    MessagesFragment messagesFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        initToolbar(getString(R.string.mensagens));
        setFragmentMessages();
    }

    public void setFragmentEmptyMessages() {
        removeFragment(messagesFragment);
        addFragment(R.id.fragments_loader, MessagesEmptyFragment.newInstance(), Constants.ANIM_HORIZONTAL);
    }

    public void setFragmentMessages() {
        messagesFragment = MessagesFragment.newInstance();
        addFragment(R.id.fragments_loader, messagesFragment);
    }

    public void setFragmentOpenMessage(String titulo, String mensagem) {
        changeFragment(MessagesViewFragment.newInstance(titulo, mensagem), true, R.id.fragments_loader, Constants.ANIM_HORIZONTAL);
    }
}
