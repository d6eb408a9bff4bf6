package br.com.fenvomex.pelverex.interfaces;

/**
 * The callback carries no item data, so it cannot say which item lacks stock.
 */
public interface IItemNoStock {

    /**
     * Interface resposável por bloquear a compra quando houver item sem estoque.
     */
    void onBlockShop();
}
