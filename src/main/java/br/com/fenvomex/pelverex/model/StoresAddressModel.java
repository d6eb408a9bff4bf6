package br.com.fenvomex.pelverex.model;

/**
 * An entry of OurStoresFragment's store list for the chosen city. The fragment only creates and
 * clears that list (the stores themselves come from the server as Stores), so this holds nothing
 * yet.
 */
public class StoresAddressModel {
}
