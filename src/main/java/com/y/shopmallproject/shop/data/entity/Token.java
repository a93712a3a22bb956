package com.y.shopmallproject.shop.data.entity;

/**
 * Message-only response ({status, code, ...}); only the token of register / verify-code answers
 * is read. Extra top-level keys such as avatar are read from the raw JSON by the callers.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
