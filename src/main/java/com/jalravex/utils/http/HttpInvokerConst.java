/*
 * Holds a single public integer constant for this HTTP package.
 */
package com.jalravex.utils.http;

public class HttpInvokerConst {

    public static final int URL_IS_NULL = -10 ;

}
