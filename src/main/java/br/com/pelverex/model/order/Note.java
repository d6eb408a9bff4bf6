/*
 * Wraps one free-text note as a serializable value with a setter only.
 */
package br.com.pelverex.model.order;

import java.io.Serializable;

public class Note implements Serializable {

    private static final long serialVersionUID = 1L;


    private String    text;


    public void setText(String text) {
        this.text = text;
    }
}
