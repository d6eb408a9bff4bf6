/*
 * Base URLs the app's requests build on, covering images, the wt host, the store API, ViaCEP
 * postal codes and parcels.
 */
package br.com.fenvomex.pelverex.constant;

public interface AmbientsVariants {

    //Produção
    String URLIMG = "https://www.shop.example";
    String URLWT = "https://wt.shop.example/";
    String URLSERVER = "https://www.shop.example/ccstoreui/v1/";
    String URLVIACEP = "https://viacep.com.br/ws/";
    String URLPARCELS = "https://parcels.retail.example/occ/api/";
}
