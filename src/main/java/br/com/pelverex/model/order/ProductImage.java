package br.com.pelverex.model.order;

import java.io.Serializable;

/**
 * One image of a product: its 1-based position and its URL. Must stay Serializable, because
 * Order keeps a list of these and is Serializable.
 */
public class ProductImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int position;
    private String url;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
