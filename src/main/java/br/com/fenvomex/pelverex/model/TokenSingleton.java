/*
 * Keeps the token, its type and its expiry in static fields shared through one lazily created
 * instance. It builds a combined type-plus-token string from the first two. The type starts as
 * Bearer until setTokenType replaces it.
 */
package br.com.fenvomex.pelverex.model;

public final class TokenSingleton {

    private static TokenSingleton tokenSingleton;
    //Expiração da sessão
    private static String expires;
    //Tipo do token
    private static String tokenType = "Bearer";
    //Token de login
    private static String token;

    public static TokenSingleton getInstance(){

        if (tokenSingleton == null){
            tokenSingleton = new TokenSingleton();
        }
        return tokenSingleton;
    }

    public String getExpires() {
        return expires;
    }

    /**
     * Strips every double quote from the type, then joins it to the token with a space. A type of
     * Bearer wrapped in double quotes plus a token abc gives Bearer abc. With no token set, string
     * concatenation appends the text null.
     */
    public String getToken() {
        return tokenType.replace("\"", "") + " " +token;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * True for any non-null token; the stored expires value is not consulted.
     */
    public boolean isAuthorized() {

        boolean isActive = false;

        if (token != null){
            isActive = true;
        }
        return isActive;
    }
    public void setExpires(String expires) {
        TokenSingleton.expires = expires;
    }

    public void setToken(String token) {
        TokenSingleton.token = token;
    }

    public void setTokenType(String tokenType) {
        TokenSingleton.tokenType = tokenType;
    }
}
