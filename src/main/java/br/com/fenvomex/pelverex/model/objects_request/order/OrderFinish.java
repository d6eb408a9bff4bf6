/*
 * Pairs an order identifier with the Pedido that holds its delivery, address and payment details.
 */
package br.com.fenvomex.pelverex.model.objects_request.order;

import java.io.Serializable;

public class OrderFinish implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    String orderId;
    Pedido pedido;

    public OrderFinish() {
    }

    public String getOrderId() {
        return orderId;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }
}
