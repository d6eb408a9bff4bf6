package br.com.fenvomex.pelverex.model.viacep;

import java.io.Serializable;

/**
 * The address of a CEP as the CEP lookup answers it, plus titulo and slug, which the app sets to
 * carry the address type (shipping or billing) to the next screen.
 */
public class ViaCep implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bairro;
    private String cep;
    private String localidade;
    private String logradouro;
    private String slug;
    private String titulo;
    private String uf;

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUf() {
        return uf;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
