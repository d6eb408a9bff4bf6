/*
 * Holds one department entry as a mutable bean: a name, a slug and an int icone, each stored and
 * returned through plain accessors with no checks.
 */
package br.com.fenvomex.pelverex.model;

public class DepartamentsModel {

    private String nameDepartament;
    private String slug;
    /**
     * Stays 0 until setIcone is called.
     */
    private int icone;

    public int getIcone() {
        return icone;
    }

    public String getNameDepartament() {
        return nameDepartament;
    }

    public String getSlug() {
        return slug;
    }

    public void setIcone(int icone) {
        this.icone = icone;
    }

    public void setNameDepartament(String nameDepartament) {
        this.nameDepartament = nameDepartament;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
