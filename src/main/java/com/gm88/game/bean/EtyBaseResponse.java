/*
 * Generic envelope for API replies, used by the RxJava Retrofit calls: a status flag, an integer
 * error code and error text, plus a payload of type T read through getData.
 */
package com.gm88.game.bean;

public class EtyBaseResponse<T> {
    private boolean status;
    private int errorno;
    private String errortext;
    /**
     * Package-private unlike the other fields; null until set.
     */
    T data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
