package br.com.fenvomex.pelverex.interfaces;

import android.view.View;

/**
 * Receives the clicked view, its list position and the item as an uncast Object.
 */
public interface PopUpMenuListener {

    /**
     * Interface responsável por verificar o popup menu clicado em produtos
     * na mudança do status, altera ou remove produto da conpra.
     */

    void onPopupMenuClick(View view,int position,Object object);
}
