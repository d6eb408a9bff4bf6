/*
 * Holds one order item's id, name, description and image text as a serializable value object
 * filled field by field.
 */
package br.com.pelverex.model.order;

import java.io.Serializable;

public class Item implements Serializable {

    /**
     * Declared so that deserialization does not depend on a computed default that changes with the
     * class shape.
     */
    private static final long serialVersionUID = 1L;


    private long id;
    private String name;
    private String description;
    private String image;


    public String getName() {
        return name;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
