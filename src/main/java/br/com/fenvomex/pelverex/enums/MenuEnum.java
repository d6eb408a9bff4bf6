/*
 * Navigation menu entries, each holding a label, an order number, an initial visibility, an icon
 * resource, whether a divider line follows it and whether it is the logout entry. toString returns
 * the label, so constants can be shown directly as text, and fromString maps a label back to its
 * constant. Visibility is mutable and shared by every user of the enum, so a change made on one
 * screen is seen on all the others.
 */
package br.com.fenvomex.pelverex.enums;

import br.com.fenvomex.pelverex.R;

public enum MenuEnum {

    INICIO("Início", 1, true, R.drawable.ic_new_home, true, false),
    DEPARTAMENTOS("Departamentos", 2, true, R.drawable.ic_new_departament, true, false),
    PEDIDOS("Pedidos", 3, false, R.drawable.ic_new_requests, false, false),
    CARRINHO("Carrinho", 4, true, R.drawable.ic_new_shopping_cart, false, false),
    FAVORITOS("Favoritos", 5, false, R.drawable.ic_new_like, false, false),
    MENSAGENS("Mensagens", 6, false, R.drawable.ic_new_email, true, false),
    MEUS_DADOS("Meus dados", 7, false, R.drawable.ic_new_profile, false, false),
    ENDERECOS("Endereços", 8, false, R.drawable.ic_new_delivery_truck, false, false),
    PAGAMENTOS("Pagamentos", 9, false, R.drawable.ic_new_credit_card, false, false),
    ALTERAR_SENHA("Alterar senha", 10, false, R.drawable.ic_new_locker, true, false),
    NOTIFICACOES("Notificações", 11, false, R.drawable.ic_new_notification, true, false),
    PERGUNTAS_FREQUENTES("Perguntas frequentes", 12, true, R.drawable.ic_new_questions, false, false),
    NOSSAS_LOJAS("Nossas lojas", 13, true, R.drawable.ic_new_localization, false, false),
    POLITICA_PRIVACIDADE("Políticas de privacidade", 14, true, R.drawable.ic_new_privacity_policy, true, false),
    /**
     * Icon 0 is not a valid drawable resource id, so this entry has no icon; it is the only entry
     * flagged as the logout button.
     */
    SAIR("Sair", 15, false, 0, true, true);

    private String name;
    private int intValue;
    private boolean isVisible;
    private int icon;
    private boolean hasLineBottom;
    private boolean isLogoutButton;

    MenuEnum(String name, int intValue, boolean isVisible, int icon, boolean hasLineBottom,
             boolean isLogoutButton) {

        this.name = name;
        this.intValue = intValue;
        this.isVisible = isVisible;
        this.icon = icon;
        this.hasLineBottom = hasLineBottom;
        this.isLogoutButton = isLogoutButton;
    }

    /**
     * Matches the accented, case-sensitive display label, e.g. "Meus dados" gives MEUS_DADOS,
     * while "MEUS_DADOS" or "meus dados" gives null; null text also gives null, since equals(null)
     * is false.
     */
    public static MenuEnum fromString(String text) {

        for (MenuEnum m : MenuEnum.values()) {
            if (m.name.equals(text)) {
                return m;
            }
        }

        return null;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getIntValue() {
        return this.intValue;
    }

    public boolean hasLineBottom() {
        return this.hasLineBottom;
    }

    public boolean isLogoutButton() {
        return this.isLogoutButton;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
