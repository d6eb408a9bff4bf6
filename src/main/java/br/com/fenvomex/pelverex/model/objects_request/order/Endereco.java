/*
 * Groups the address choice for an order: a default-address flag, a nested billing address and two
 * repository identifier strings. Because this class is Serializable, the nested
 * EnderecoFaturamento must also stay Serializable for Java serialization of this object to
 * succeed.
 */
package br.com.fenvomex.pelverex.model.objects_request.order;

import java.io.Serializable;

public class Endereco implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean enderecoPadrao;
    private EnderecoFaturamento enderecoFaturamento;
    private String repositoryIdAddress;
    private String repositoryIdEntrega;

    public Endereco() {
    }

    public EnderecoFaturamento getEnderecoFaturamento() {
        return enderecoFaturamento;
    }

    public String getRepositoryIdAddress() {
        return repositoryIdAddress;
    }

    public String getRepositoryIdEntrega() {
        return repositoryIdEntrega;
    }

    public boolean isEnderecoPadrao() {
        return enderecoPadrao;
    }

    public void setEnderecoFaturamento(EnderecoFaturamento enderecoFaturamento) {
        this.enderecoFaturamento = enderecoFaturamento;
    }

    public void setEnderecoPadrao(boolean enderecoPadrao) {
        this.enderecoPadrao = enderecoPadrao;
    }

    public void setRepositoryIdAddress(String repositoryIdAddress) {
        this.repositoryIdAddress = repositoryIdAddress;
    }

    public void setRepositoryIdEntrega(String repositoryIdEntrega) {
        this.repositoryIdEntrega = repositoryIdEntrega;
    }
}
