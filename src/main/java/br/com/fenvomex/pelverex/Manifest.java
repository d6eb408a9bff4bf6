/*
 * Exposes one permission name string through the nested permission class for use from code.
 */
package br.com.fenvomex.pelverex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "br.com.fenvomex.pelverex.permission.C2D_MESSAGE";
  }
}
