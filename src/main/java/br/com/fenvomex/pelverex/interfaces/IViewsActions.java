package br.com.fenvomex.pelverex.interfaces;

/**
 * No call order between initViews and initActions is declared; the caller decides it.
 */
public interface IViewsActions {

    /**
     * Interface responsável por inicializar as views e ações dentro da
     * activity, fragments ou xml's
     */

    void initViews();
    void initActions();
}
