/*
 * Read-only holder for one pickup store's contact details inside an order reply: nothing in the
 * class assigns its six fields, so they get values only from deserialization, and a key missing
 * from the reply leaves its getter returning null.
 */
package br.com.fenvomex.pelverex.model.objects_response.orders;

import java.io.Serializable;

/**
 * The pickup store of a shipping group. Field names are the JSON keys.
 */
public class Store implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address1;
    private String city;
    private String faxNumber;
    private String name;
    private String phoneNumber;
    private String postalCode;

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
