/*
 * Holds one payment option as a Serializable bean: an int icone, texto, a long id and a referencia
 * string. It also carries a ValeComprasModel and an Item named cartaoJson, and both stay null
 * until set, so callers check them before use. Serializing the object also writes whichever of the
 * two is non-null.
 */
package br.com.fenvomex.pelverex.model;

import br.com.pelverex.model.order.Item;

import java.io.Serializable;

public class TiposPagamentoModel implements Serializable{

    /**
     * Fixed at 1 so that stored copies still deserialize after compatible edits. Changing it makes
     * objects written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    private int icone;
    private String texto;
    private long id;
    private String referencia;
    private ValeComprasModel valeComprasModel = null;
    private Item cartaoJson = null;


    public Item getCartaoJson() {
        return cartaoJson;
    }

    public int getIcone() {
        return icone;
    }

    public long getId() {
        return id;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getTexto() {
        return texto;
    }

    public ValeComprasModel getValeComprasModel() {
        return valeComprasModel;
    }

    public void setCartaoJson(Item cartaoJson) {
        this.cartaoJson = cartaoJson;
    }

    public void setIcone(int icone) {
        this.icone = icone;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setValeComprasModel(ValeComprasModel valeComprasModel) {
        this.valeComprasModel = valeComprasModel;
    }
}
