/*
 * Unit tests of Validador's e-mail and CPF checks on sample inputs, run on the plain JVM with no
 * Robolectric runner.
 */
package br.com.fenvomex.pelverex.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.fenvomex.pelverex.util.Validador;

import org.junit.Test;

public class ValidadorTest {

    @Test
    public void email() {
        assertTrue(Validador.isEmail("cliente@exemplo.com.br"));
        assertTrue(Validador.isEmail("ana.souza+loja@mail.example"));
        // An address with no dot after the @ is refused.
        assertFalse(Validador.isEmail("cliente@exemplo"));
        assertFalse(Validador.isEmail("cliente exemplo@mail.com"));
        assertFalse(Validador.isEmail("@exemplo.com"));
        assertFalse(Validador.isEmail(""));
    }

    @Test
    public void cpf() {
        assertTrue(Validador.isCPF("52998224725"));
        // A CPF is accepted with or without its dots and dash.
        assertTrue(Validador.isCPF("529.982.247-25"));
        // its first check digit comes out as 10, which counts as 0
        assertTrue(Validador.isCPF("71460238001"));
        // Changing either check digit alone makes the CPF invalid.
        assertFalse(Validador.isCPF("52998224715"));
        assertFalse(Validador.isCPF("52998224726"));
        // Eleven repeated digits are refused.
        assertFalse(Validador.isCPF("11111111111"));
        // Ten digits, twelve digits and a letter among eleven characters are all refused.
        assertFalse(Validador.isCPF("5299822472"));
        assertFalse(Validador.isCPF("529982247250"));
        assertFalse(Validador.isCPF("5299822472a"));
    }
}
