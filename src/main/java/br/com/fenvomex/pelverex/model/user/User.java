/*
 * Serializable account record mapped to and from JSON. It holds identity and contact data, login
 * credentials, consent and locale, plus nested dynamic properties, roles, organizations and
 * shipping addresses. Four fields are bound to differently named JSON keys through
 * @SerializedName, and the rest use their field names. Collection fields and the single shipping
 * address start as empty objects, so a freshly built User answers those getters without null.
 * Every getter returns the stored object itself and every setter replaces it, with no checks.
 */
package br.com.fenvomex.pelverex.model.user;

import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.objects_response.address.ShippingAddress;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read and written under the JSON key document_number, not cpf; renaming the field leaves the
     * key unchanged, but changing the annotation breaks the mapping in both directions.
     */
    @SerializedName("document_number")
    private String cpf;

    @SerializedName("day_of_birth")
    private String dayOfBirth;

    /**
     * Gson builds objects through the implicit no-argument constructor, so a key absent from the
     * JSON leaves this empty list in place, while an explicit JSON null replaces it with null.
     */
    private ArrayList<DynamicProperties> dynamicProperties = new ArrayList<>();

    private String email;

    private String firstName;

    @SerializedName("shopper_gender")
    private String gender;

    /**
     * Primitive, so it defaults to false when the key is missing; its JSON key is the field name
     * exactly as written, starting with GDPRProfile.
     */
    private boolean GDPRProfileP13nConsentGranted;

    private String id;

    private String lastName;

    private String locale;

    private String login;

    private String password;

    @SerializedName("shopper_phoneNumber")
    private String phoneNumber;

    /**
     * Kept as a String, not a boolean, so whatever text the source sends is stored without
     * interpretation.
     */
    private String receiveEmail;

    /**
     * Element type is Object, so Gson fills these lists with its generic maps, strings, numbers or
     * booleans rather than typed objects.
     */
    private ArrayList<Object> roles = new ArrayList<>();

    private ArrayList<Object> secondaryOrganizations = new ArrayList<>();

    /**
     * The single address comes from the objects_response package while the list below holds
     * objects_request ShippingAddresses, so the two are different types.
     */
    private ShippingAddress shippingAddress = new ShippingAddress();

    private ArrayList<ShippingAddresses> shippingAddresses = new ArrayList<>();

    public String getCpf() {
        return this.cpf;
    }

    public String getDayOfBirth() {
        return this.dayOfBirth;
    }

    public ArrayList<DynamicProperties> getDynamicProperties() {
        return this.dynamicProperties;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public boolean getGDPRProfileP13nConsentGranted() {
        return this.GDPRProfileP13nConsentGranted;
    }

    public String getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getLogin() {
        return this.login;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getReceiveEmail() {
        return this.receiveEmail;
    }

    public ArrayList<Object> getRoles() {
        return this.roles;
    }

    public ArrayList<Object> getSecondaryOrganizations() {
        return this.secondaryOrganizations;
    }

    public ShippingAddress getShippingAddress() {
        return this.shippingAddress;
    }

    public ArrayList<ShippingAddresses> getShippingAddresses() {
        return this.shippingAddresses;
    }

    public void setCpf(final String pCpf) {
        this.cpf = pCpf;
    }

    public void setDayOfBirth(final String pDayOfBirth) {
        this.dayOfBirth = pDayOfBirth;
    }

    public void setDynamicProperties(final ArrayList<DynamicProperties> pDynamicProperties) {
        this.dynamicProperties = pDynamicProperties;
    }

    public void setEmail(final String pEmail) {
        this.email = pEmail;
    }

    public void setFirstName(final String pFirstName) {
        this.firstName = pFirstName;
    }

    public void setGDPRProfileP13nConsentGranted(final boolean gDPRProfileP13nConsentGranted) {
        this.GDPRProfileP13nConsentGranted = gDPRProfileP13nConsentGranted;
    }

    public void setGender(final String pGender) {
        this.gender = pGender;
    }

    public void setId(final String pId) {
        this.id = pId;
    }

    public void setLastName(final String pLastName) {
        this.lastName = pLastName;
    }

    public void setLocale(final String pLocale) {
        this.locale = pLocale;
    }

    public void setLogin(final String pLogin) {
        this.login = pLogin;
    }

    public void setPassword(final String pPassword) {
        this.password = pPassword;
    }

    public void setPhoneNumber(final String pPhoneNumber) {
        this.phoneNumber = pPhoneNumber;
    }

    public void setReceiveEmail(final String pReceiveEmail) {
        this.receiveEmail = pReceiveEmail;
    }

    public void setRoles(final ArrayList<Object> pRoles) {
        this.roles = pRoles;
    }

    public void setSecondaryOrganizations(final ArrayList<Object> pSecondaryOrganizations) {
        this.secondaryOrganizations = pSecondaryOrganizations;
    }

    public void setShippingAddress(final ShippingAddress pShippingAddress) {
        this.shippingAddress = pShippingAddress;
    }

    public void setShippingAddresses(final ArrayList<ShippingAddresses> pShippingAddresses) {
        this.shippingAddresses = pShippingAddresses;
    }

}
