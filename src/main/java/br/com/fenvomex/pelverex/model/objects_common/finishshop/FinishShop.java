/*
 * Bundles the cart response, store, payment, shipping address, user and stock for finishing a
 * purchase into one object; the six fields are private and the class declares no accessors or
 * constructor of its own.
 */
package br.com.fenvomex.pelverex.model.objects_common.finishshop;

import br.com.fenvomex.pelverex.model.objects_common.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stock;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.model.user.User;

public class FinishShop {

    private CartResponse cart;
    private Stores store;
    private Pagamento pagamento;
    private ShippingAddress shippingAddress;
    private User user;
    private Stock stock;
}
