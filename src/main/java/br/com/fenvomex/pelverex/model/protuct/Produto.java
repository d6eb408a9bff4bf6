/*
 * Holds a product's detail data: nome, descricao, imagens, a fichaTecnica map of string keys to
 * string values, two prices, a list of Parcelas with textoParcelamento, and two availability
 * flags. Apart from getDesconto, which derives a whole percentage from precoDe and precoPor, it
 * only stores and returns values. It can be filled either by the no-argument constructor plus
 * setters or by the full constructor, and id is set only through setId.
 */
package br.com.fenvomex.pelverex.model.protuct;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Produto implements Serializable{


    private static final long serialVersionUID = 1L;
    private boolean disponivelEntrega;
    private boolean disponivelLoja;
    private HashMap<String, String> fichaTecnica;
    private String descricao;
    private String[] imagens;
    private String nome;
    private String textoParcelamento;
    private String id;
    /**
     * Both prices are boxed Double, so either can be null, and getDesconto checks for that before
     * it unboxes them.
     */
    private Double precoDe;
    private Double precoPor;
    private List<Parcelas> parcelas;

    public Produto() {
    }

    /**
     * Sets every field except id, which stays null until setId is called. It keeps the map, array
     * and list references it is given, so later changes by the caller show up in this object.
     */
    public Produto(String nome, Double precoDe, Double precoPor, HashMap<String, String> fichaTecnica, boolean disponivelEntrega, boolean disponivelLoja, String descricao, String[] imagens, String textoParcelamento, List<Parcelas> parcelas) {

        this.nome = nome;
        this.precoDe = precoDe;
        this.precoPor = precoPor;
        this.fichaTecnica = fichaTecnica;
        this.disponivelEntrega = disponivelEntrega;
        this.disponivelLoja = disponivelLoja;
        this.descricao = descricao;
        this.imagens = imagens;
        this.textoParcelamento = textoParcelamento;
        this.parcelas = parcelas;
    }

    /**
     * Discount from precoDe to precoPor as a whole percentage, truncated toward zero. Returns 0
     * when either price is null or precoPor is 0 (no sale). Example: precoDe 200.0, precoPor 150.0
     * gives 50*100 = 5000, and 5000/200 gives 25.
     */
    public int getDesconto(){
        int oferta = 0;
        // The null checks come first and && stops at the first false, so precoPor != 0 and precoDe
        // != 0 never unbox a null Double; if the comparisons were placed before the null checks,
        // they would throw NullPointerException.
        if(precoPor != null && precoPor != 0 && precoDe != null && precoDe != 0){
            double percent = precoDe - precoPor;
            oferta = (int) (percent * 100);
            // Dividing the int by the Double unboxes precoDe and divides in double, and the cast
            // then drops the fraction, so a precoPor above precoDe gives a negative result.
            oferta = (int) (oferta / precoDe);
        }
        return oferta;
    }

    public String getDescricao() {
        return descricao;
    }

    public HashMap<String, String> getFichaTecnica() {
        return fichaTecnica;
    }

    public String getId() {
        return id;
    }

    public String[] getImagens() {
        return imagens;
    }

    public String getNome() {
        return nome;
    }

    public List<Parcelas> getParcelas() {
        return parcelas;
    }

    public Double getPrecoDe() {
        return precoDe;
    }

    public Double getPrecoPor() {
        return precoPor;
    }

    public String getTextoParcelamento() {
        return textoParcelamento;
    }

    public boolean isDisponivelEntrega() {
        return disponivelEntrega;
    }

    public boolean isDisponivelLoja() {
        return disponivelLoja;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDisponivelEntrega(boolean disponivelEntrega) {
        this.disponivelEntrega = disponivelEntrega;
    }

    public void setDisponivelLoja(boolean disponivelLoja) {
        this.disponivelLoja = disponivelLoja;
    }

    public void setFichaTecnica(HashMap<String, String> fichaTecnica) {
        this.fichaTecnica = fichaTecnica;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagens(String[] imagens) {
        this.imagens = imagens;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setParcelas(List<Parcelas> parcelas) {
        this.parcelas = parcelas;
    }

    public void setPrecoDe(Double precoDe) {
        this.precoDe = precoDe;
    }

    public void setPrecoPor(Double precoPor) {
        this.precoPor = precoPor;
    }

    public void setTextoParcelamento(String textoParcelamento) {
        this.textoParcelamento = textoParcelamento;
    }
}
