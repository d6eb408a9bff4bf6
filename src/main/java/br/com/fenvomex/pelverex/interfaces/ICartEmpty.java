package br.com.fenvomex.pelverex.interfaces;

/**
 * The callback takes no arguments and carries no cart data.
 */
public interface ICartEmpty {

    /**
     * Interface resposável por quando o carrinho de compras estiver vazio.
     */
    void onCartEmpty();
}
