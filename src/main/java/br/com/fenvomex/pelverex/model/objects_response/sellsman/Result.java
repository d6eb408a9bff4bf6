package br.com.fenvomex.pelverex.model.objects_response.sellsman;

import java.io.Serializable;

/**
 * One seller. Field names are the JSON keys; the phone is digits only.
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String photo;
    private String store;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStore() {
        return store;
    }
}
