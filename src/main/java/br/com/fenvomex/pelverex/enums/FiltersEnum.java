/*
 * Product list filters, each with a display label, a numeric code and a mutable visibility flag
 * that starts false for every one of them.
 */
package br.com.fenvomex.pelverex.enums;

public enum FiltersEnum {

    PRECO(false, "preço", 1),
    CATEGORIA(false, "categoria", 2),
    MARCAS(false, "marcas", 3),
    COR(false, "cor", 4),
    TECNOLOGIA(false, "tecnologia", 4),
    TAMANAHO_DE_TELA(false, "tamanho de tela", 5),
    CAPACIDADE_DE_MEMORIA(false, "capacidade de memória", 6),
    RESOLUCAO_CAM_TRAS(false, "resolução da câmera traseira", 7),
    QUANT_DE_CHIPS(false, "qauntidade de chips", 8),
    RECURSOS(false, "recursos", 9);

    private String name;
    private boolean isVisible;
    private int cod;

    FiltersEnum(boolean isVisible, String name, int cod) {
        this.isVisible = isVisible;
        this.name = name;
        this.cod = cod;
    }

    public int getCod() {
        return cod;
    }

    public String getName() {
        return this.name;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    /**
     * Changes the flag for this constant everywhere in the process, because each enum constant is
     * a single shared instance.
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }
}
