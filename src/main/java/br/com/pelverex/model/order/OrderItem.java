package br.com.pelverex.model.order;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of an order: the product (as an Order, whose address is its image), how many and the
 * unit price. Lists of these travel in bundles ("PEDIDO_JSON"), so Order must stay Serializable.
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Order order;
    private int quantity;
    private BigDecimal price;

    public Order getOrder() {
        return order;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
