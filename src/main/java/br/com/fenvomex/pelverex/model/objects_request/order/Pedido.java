/*
 * Bundles one order request: a delivery flag, the chosen Endereco, the Pagamento and a
 * codigoVendedor string. The nested objects start null, so callers must set them before reading
 * through them.
 */
package br.com.fenvomex.pelverex.model.objects_request.order;

import java.io.Serializable;

public class Pedido implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, false until setEntrega(true) is called.
     */
    private boolean entrega;
    private Endereco endereco;
    private Pagamento pagamento;
    private String codigoVendedor;

    public Pedido() {
    }

    public String getCodigoVendedor() {
        return codigoVendedor;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public Pagamento getPagamento() {
        return pagamento;
    }

    public boolean isEntrega() {
        return entrega;
    }

    public void setCodigoVendedor(String codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public void setEntrega(boolean entrega) {
        this.entrega = entrega;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }
}
