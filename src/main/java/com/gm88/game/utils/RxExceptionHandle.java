/*
 * Turns any throwable from a request into a ResponeThrowable that holds one of the ERROR codes and
 * a short English message, with the original throwable as its cause. The throwable is logged
 * first. It is then matched by type in a fixed order: Retrofit HttpException, Gson
 * JsonParseException, ConnectException, SSLHandshakeException and the local DataEmtpyException,
 * with anything else reported as unknown.
 */
package com.gm88.game.utils;

import com.google.gson.JsonParseException;
import com.jalravex.utils.GMLog;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 *
 * 将请求中的各类异常转换为统一的错误号码和提示信息
 */

public class RxExceptionHandle {
    private static final String TAG = RxExceptionHandle.class.getName();

    /*
    errors */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * The first instanceof test that matches decides the code, so subclasses are classified by the
     * earliest branch they satisfy.
     */
    public static ResponeThrowable handleException(Throwable e){
        ResponeThrowable ex;
        GMLog.e(TAG, "", e);

        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            // Every status code, listed or not, reaches the same default, so both 404 and 418 give
            // HTTP_ERROR with "Net work error !".
            switch (httpException.code()){
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.message = "Net work error !";
                    break;
            }
            return ex;
        } else if (e instanceof JsonParseException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "parse Json error";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "connect failed";
            return ex;
        } else if (e instanceof SSLHandshakeException){
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "SSL verify failed";
            return  ex;
        } else if (e instanceof DataEmtpyException){
            ex = new ResponeThrowable(e, ERROR.EMPTY_DATA);
            ex.message = "data is empty";
            return  ex;
        }
        else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "unknown error";
            return ex;
        }
    }

    /**
     * These are the codes handleException places in ResponeThrowable.code.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;
        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
        /**
         * data is empty
         */
        public static final int EMPTY_DATA = 1006;
    }

    /**
     * The public message field is separate from getMessage(), which returns the cause's toString
     * because the cause is passed to super.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * Carries no message; handleException maps it to EMPTY_DATA.
     */
    public static class DataEmtpyException extends Exception{

    }
}
