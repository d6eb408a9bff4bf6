/*
 * Holds one message's id, title and text, set once in the constructor. Only the title and text can
 * be read back; the id has no getter.
 */
package br.com.pelverex.model.order;

import java.io.Serializable;

/**
 * One message of the messages screen: its id, title and text.
 */
public class MessageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;

    public MessageItem(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
