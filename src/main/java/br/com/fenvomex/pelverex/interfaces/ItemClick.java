package br.com.fenvomex.pelverex.interfaces;

/**
 * The item arrives as Object, so implementers must cast it to the expected type.
 */
public interface ItemClick {

    /**
     * Interface responsável pelo click no item
     */

    void onItemClick(Object objects);
}
