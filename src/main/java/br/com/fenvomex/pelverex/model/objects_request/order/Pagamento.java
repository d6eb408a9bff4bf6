/*
 * Carries card payment and installment data for an order, with every value held as a String
 * exactly as given and no parsing or validation. Amounts, installment counts, month and year are
 * therefore text. A caller that needs arithmetic must convert them and handle malformed or null
 * values itself.
 */
package br.com.fenvomex.pelverex.model.objects_request.order;

import java.io.Serializable;

public class Pagamento implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ano;
    /**
     * Neither cvv nor numero is transient, so both are included when this object is serialized
     * along with the other fields.
     */
    private String cvv;
    private String mes;
    private String nome;
    private String numero;
    /**
     * The five parcelas fields are independent strings; nothing here checks that
     * parcelasValorTotal matches parcelas times parcelasValor.
     */
    private String parcelas;
    private String parcelasJuros;
    private String parcelasTexto;
    private String parcelasValor;
    private String parcelasValorTotal;
    /**
     * tipo and tipoPagamento are separate fields with no link enforced between them.
     */
    private String tipo;
    private String tipoPagamento;
    private String valor;

    public Pagamento() {
    }

    public String getAno() {
        return ano;
    }

    public String getCvv() {
        return cvv;
    }

    public String getMes() {
        return mes;
    }

    public String getNome() {
        return nome;
    }

    public String getNumero() {
        return numero;
    }

    public String getParcelas() {
        return parcelas;
    }

    public String getParcelasJuros() {
        return parcelasJuros;
    }

    public String getParcelasTexto() {
        return parcelasTexto;
    }

    public String getParcelasValor() {
        return parcelasValor;
    }

    public String getParcelasValorTotal() {
        return parcelasValorTotal;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTipoPagamento() {
        return tipoPagamento;
    }

    public String getValor() {
        return valor;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setParcelas(String parcelas) {
        this.parcelas = parcelas;
    }

    public void setParcelasJuros(String parcelasJuros) {
        this.parcelasJuros = parcelasJuros;
    }

    public void setParcelasTexto(String parcelasTexto) {
        this.parcelasTexto = parcelasTexto;
    }

    public void setParcelasValor(String parcelasValor) {
        this.parcelasValor = parcelasValor;
    }

    public void setParcelasValorTotal(String parcelasValorTotal) {
        this.parcelasValorTotal = parcelasValorTotal;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
