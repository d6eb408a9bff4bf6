/*
 * Plain serializable bean for one dynamic property entry: an id, label, type and editor hint,
 * required and internal-only flags, a length and default of unconstrained type, and a single value
 * plus a list of values. Every field starts null and is read and written only through its paired
 * getter and setter, with no validation.
 */
package br.com.fenvomex.pelverex.model.user;

import java.io.Serializable;
import java.util.List;

public class DynamicProperties implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * default is a reserved word in Java, so the field carries an underscore while its accessors
     * are getDefault/setDefault; under Gson's default field naming the JSON key is _default.
     */
    private Object _default;
    private String externalShopperContext;

    private String id;

    /**
     * Boolean wrappers rather than primitives, so null (not sent) stays distinct from false;
     * unboxing a null value throws NullPointerException.
     */
    private Boolean internalOnly;

    private String label;

    private Object length;
    private Boolean required;

    private String type;

    private String uiEditorType;
    private String value;

    /**
     * Stays null until setValues is called; getValues hands back this same list, so changes made
     * through it show up here.
     */
    private List<Object> values;

    public Object getDefault() {
        return this._default;
    }

    public String getExternalShopperContext() {
        return this.externalShopperContext;
    }

    public String getId() {
        return this.id;
    }

    public Boolean getInternalOnly() {
        return this.internalOnly;
    }

    public String getLabel() {
        return this.label;
    }

    public Object getLength() {
        return this.length;
    }

    public Boolean getRequired() {
        return this.required;
    }

    public String getType() {
        return this.type;
    }

    public String getUiEditorType() {
        return this.uiEditorType;
    }

    public String getValue() {
        return this.value;
    }

    public List<Object> getValues() {
        return this.values;
    }

    public void setDefault(final Object pDefault) {
        this._default = pDefault;
    }

    public void setExternalShopperContext(final String pExternalShopperContext) {
        this.externalShopperContext = pExternalShopperContext;
    }

    public void setId(final String pId) {
        this.id = pId;
    }

    public void setInternalOnly(final Boolean pInternalOnly) {
        this.internalOnly = pInternalOnly;
    }

    public void setLabel(final String pLabel) {
        this.label = pLabel;
    }

    public void setLength(final Object pLength) {
        this.length = pLength;
    }

    public void setRequired(final Boolean pRequired) {
        this.required = pRequired;
    }

    public void setType(final String pType) {
        this.type = pType;
    }

    public void setUiEditorType(final String pUiEditorType) {
        this.uiEditorType = pUiEditorType;
    }

    public void setValue(final String pValue) {
        this.value = pValue;
    }

    public void setValues(final List<Object> pValues) {
        this.values = pValues;
    }

}
