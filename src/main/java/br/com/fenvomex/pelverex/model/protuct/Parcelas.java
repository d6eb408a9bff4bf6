/*
 * Holds one numero, valor and juros set as a serializable data object, with numero as an int and
 * valor and juros as floats, and it only stores and returns them.
 */
package br.com.fenvomex.pelverex.model.protuct;

import java.io.Serializable;

public class Parcelas implements Serializable {

    private static final long serialVersionUID = 1L;
    private int numero;
    private float valor;
    private float juros;

    public float getJuros() {
        return juros;
    }

    public int getNumero() {
        return numero;
    }

    public float getValor() {
        return valor;
    }

    public void setJuros(float juros) {
        this.juros = juros;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

}
