package br.com.fenvomex.pelverex.interfaces;

/**
 * No method returns a result, so validateForm reports its outcome only through side effects.
 */
public interface IViewsForm {

    /**
     * Interface responsável por validar fomularios nas views estabelecidas.
     */

    void validateForm();
    void clearFields();
    void clearErrorsFields();
}
