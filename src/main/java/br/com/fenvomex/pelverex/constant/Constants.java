/*
 * Shared constants: operation codes that tell request callbacks which call finished, activity
 * request codes, animation directions, currency and discount text prefixes, state abbreviations,
 * address type labels, bundle keys, category and department slugs, and a store list for stock
 * lookups.
 */
package br.com.fenvomex.pelverex.constant;

public interface Constants {

    //Códigos para requisições de endereço, cartão e loja
    int POST = 1;
    int GET = 2;
    int PUT = 3;
    int DELETE = 4;
    int SEARCH = 5;
    int CALCULATE_FREIGHT = 6;
    int GET_ID = 7;
    int FINISH = 8;
    int GET_STOCK = 9;
    int SEND_FREIGHT = 10;
    int GET_STOCK_ALL_STORES = 11;

    int REQUEST_CODE_ADDRESS = 100;
    int REQUEST_CODE_STORE = 200;
    int REQUEST_CODE_CREDITCARD = 300;
    int REQUEST_CODE_BOLET = 400;
    int REQUEST_CODE_PAYINSTORE = 500;

    //Codigos para validar posição da animação
    int ANIM_HORIZONTAL = 1;
    int ANIM_VERTICAL = 2;

    /**
     * Both prefixes include a space so text can follow directly, e.g. R$ plus "99" gives "R$ 99".
     */
    String R$ = "R$ ";
    String OFF = "% OFF ";

    //UFs Validadas
    String PE = "PE";
    String BA = "BA";
    String CE = "CE";
    String PB = "PB";

    String SEM_JUROS = "sem juros no cartão de crédito";
    String BILLING = "cobranca";
    String SHIPPING = "entrega";

    String ARGS_STORE = "STORE";
    String ARGS_ID = "ID";
    String ARGS_VAL = "ARGS_VAL";

    //Menu categorias
    String TV_E_AUDIO = "tv-e-audio";
    String TV_E_VIDEO = "tv-e-video";
    String AR_E_VENTILACAO = "ar-e-ventilacao";
    String UTILIDADES_DOMESTICAS = "utilidades-domesticas";
    String BELEZA_E_SAUDE = "beleza-e-saude";
    String VER_TUDO = "ver-tudo";
    String NOVIDADES_PARA_VOCE = "novidades-para-voce";
    String CELULARES = "celulares";
    String ELETROPORTATEIS = "eletroportateis";
    String BEBES = "bebes";

    //Departamentos
    String ELETRO = "eletro";
    String ELETRODOMESTICO = "eletrodomestico";
    String ELETRODOMESTICOS = "eletrodomesticos";
    String TECNOLOGIA = "tecnologia";
    String MOVEIS = "moveis";
    String MOOVEIS = "móveis";
    String OFERTAS_DA_SEMANA = "ofertas_da_semana";
    String LAZER = "lazer";
    String AUDIO = "audio";
    String ELETRO_PORTATEIS = "eletro portáteis";

    //Lista de lojas que recupera o estoque
    String LOJAS = "loja1,loja2,loja3,loja4,loja5,loja6,loja7,loja8,loja9,loja10,loja11,loja12,loja13,loja14,loja15,loja16,loja17,loja18,loja19,loja20,loja21,loja22,loja23,loja24,loja25,loja26,loja27,loja28,loja29,loja30,loja31,loja32,loja33,loja34,loja35,loja36,loja37,loja38,loja39,loja40,loja41,loja42,loja43,loja44,loja45,loja46,loja47,loja48,loja49,loja50,loja51,loja52,loja53,loja54,loja55,loja56,loja57,loja58,loja59,loja60,loja61,loja62,loja63,loja64,loja65";
}
