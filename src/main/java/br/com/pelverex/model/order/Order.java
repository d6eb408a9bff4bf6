/*
 * Holds an order's name, description, note, ProductImage list, float total and address as a
 * serializable value filled through setters.
 */
package br.com.pelverex.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * Identity is the id alone: orders with equal ids are equal whatever their other fields are. An
 * order with no id equals only itself.
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 8041454044393362797L;

    private Long id;

    private String name;
    private String description;
    private Note   note;
    private List<ProductImage> items;
    private float total;
    private String address;

    public String getName() {
        return name;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The caller's list reference is stored as given, so later changes to that list show through
     * this order.
     */
    public void setItems(List<ProductImage> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getTotal() {
        return total;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // Order even when the ids match.
        if (o == null || getClass() != o.getClass())
            return false;

        Order order = (Order) o;

        return id != null && id.equals(order.id);
    }

    @Override
    public int hashCode() {
        // All id-less orders hash to 0. This stays consistent with equals, because equal orders
        // either share a non-null id or are the same object.
        return id != null ? id.hashCode() : 0;
    }
}
