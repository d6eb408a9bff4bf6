/*
 * Holds one public constant, _all, fixed at zero, and nothing else.
 */
package br.com.fenvomex.pelverex;

public class BR {
  public static final int _all = 0;
}
