/*
 * Holds billing address and customer data as strings and turns them into a JSON string with
 * English key names through toJsonObject. The setters fill the fields. toJsonObject then maps each
 * field to one key and fills every other key it writes with an empty string, a false flag or a
 * fixed country name. Call the setters first, since Gson writes fields that were never set as JSON
 * null.
 */
package br.com.fenvomex.pelverex.model.objects_request.order;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class EnderecoFaturamento implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Birth date is kept as an unparsed string and written under day_of_birth with no format
     * check.
     */
    private String aniversario;
    private String endereco;
    private String referencia;
    private String municipio;
    private String cep;
    private String estado;
    private String pais;
    private String cpf;
    private String nome;
    private String sobrenome;
    private String telefone;
    private String genero;

    public EnderecoFaturamento() {
    }

    public String getAniversario() {
        return aniversario;
    }

    public String getCep() {
        return cep;
    }

    public String getCpf() {
        return cpf;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getEstado() {
        return estado;
    }

    public String getGenero() {
        return genero;
    }

    public String getMunicipio() {
        return municipio;
    }

    public String getNome() {
        return nome;
    }

    public String getPais() {
        return pais;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setAniversario(String aniversario) {
        this.aniversario = aniversario;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    /**
     * Returns the serialized JSON text, not a JsonObject. Keys appear in insertion order. For
     * example, with cep set and nome never set, the result has postalCode holding that cep and
     * firstName as null.
     */
    public String toJsonObject(){

        JsonObject object = new JsonObject();

        object.addProperty("country", this.pais);
        object.addProperty("lastName", this.sobrenome);
        object.addProperty("city", this.municipio);
        // Keys with no matching field are still written as empty strings, so the output always
        // carries the same set of keys.
        object.addProperty("prefix", "");
        object.addProperty("postalCode", this.cep);
        object.addProperty("jobTitle", "");
        object.addProperty("companyName", "");
        object.addProperty("regionName", "");
        object.addProperty("county", "");
        // Always written as the boolean false; the enderecoPadrao flag on an Endereco holding this
        // address does not reach this output.
        object.addProperty("isDefaultAddress", false);
        object.addProperty("suffix", "");
        object.addProperty("alias", "");
        object.addProperty("state", this.estado);
        object.addProperty("day_of_birth", this.aniversario);
        object.addProperty("document_number", this.cpf);
        object.addProperty("address3", "");
        // referencia goes to the second address line and endereco to the first.
        object.addProperty("address2", this.referencia);
        object.addProperty("address1", this.endereco);
        object.addProperty("firstName", this.nome);
        object.addProperty("phoneNumber", this.telefone);
        object.addProperty("repositoryId", "");
        object.addProperty("faxNumber", "");
        object.addProperty("middleName", "");
        // A fixed country name is written alongside the pais value under country, so the two keys
        // can differ.
        object.addProperty("countryName", "Brasil");
        object.addProperty("client_gender", this.genero);

        return object.toString();

    }
}
