/*
 * Pairs a long id with an int valor as a Serializable bean. With no declared serialVersionUID,
 * Java derives one from the class structure.
 */
package br.com.fenvomex.pelverex.model;

import java.io.Serializable;

public class ValeComprasModel implements Serializable {

    private long id;
    private int valor;

    public long getId() {
        return id;
    }

    public int getValor() {
        return valor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }
}
