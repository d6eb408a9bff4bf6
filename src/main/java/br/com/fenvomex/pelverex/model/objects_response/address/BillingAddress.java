package br.com.fenvomex.pelverex.model.objects_response.address;

import java.io.Serializable;

/**
 * An order's billing address as the server answers it. Field names are the JSON keys. Nothing
 * reads it yet.
 */
public class BillingAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address1;
    private String address2;
    private String city;
    private String country;
    private String phoneNumber;
    private String postalCode;
    private String repositoryId;
    private String state;
}
