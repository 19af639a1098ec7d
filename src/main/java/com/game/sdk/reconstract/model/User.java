/*
 * Keeps one saved account as three string fields with plain getters and setters; because it is
 * Serializable, the whole object can be written out and read back.
 */
package com.game.sdk.reconstract.model;

import java.io.Serializable;

/**
 * A saved account: phone, nickname and the login token.
 */
public class User implements Serializable {
    /**
     * A fixed stream id, so the serialized form does not depend on the id the compiler would
     * otherwise compute.
     */
    private static final long serialVersionUID = 1L;

    private String phone;
    private String nickName;
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
