package br.com.fenvomex.pelverex.service;

import b.ad;
import b.n;
import b.v;

import java.io.IOException;

public class ClientCredencies implements v {

    private String credentials;

    public ClientCredencies(String user, String password){
        credentials = n.a( user,  password );
    }


    // Adds the Authorization header to every outgoing request
    @Override
    public ad intercept(v.a_2 chain) throws IOException {
        return chain.a(chain.a().e().a("Authorization", credentials).a());
    }

}
