/*
 * Holds one FAQ entry as a mutable bean: an int id, a plain String titulo and a Spanned pergunta,
 * which carries styled text rather than a plain string.
 */
package br.com.fenvomex.pelverex.model;

import android.text.Spanned;

public class UsuarioFaqModel {

    private String titulo;
    private Spanned pergunta;
    private int id;

    public int getId() {
        return id;
    }

    public Spanned getPergunta() {
        return pergunta;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPergunta(Spanned pergunta) {
        this.pergunta = pergunta;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
