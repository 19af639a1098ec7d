package com.jalravex.utils.http;

import com.jalravex.utils.GMLog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * In-memory cookie store that lives for the whole process, keyed by host name (the parameter is
 * named url, but HttpInvoker passes httpUrl.host()). Synchronized, since OkHttp may call it from
 * several threads.
 */
public class SDKCookieManager {

    private static final String TAG = SDKCookieManager.class.getName();

    private static SDKCookieManager mInstance ;

    private HashMap<String, List<Cookie>> mMap ;

    private SDKCookieManager(){
        mMap = new HashMap<>();
    }

    private static synchronized SDKCookieManager getInstance(){
        if( mInstance == null ){
            mInstance = new SDKCookieManager();
        }
        return mInstance ;
    }

    /**
     * Replaces any list already stored for this key; it does not merge.
     */
    public static void addCookie( String url , List<Cookie> list ){
        GMLog.d( TAG , "add cookie url:"+ url );
        getInstance()._addCookie( url , list );
    }

    /**
     * Returns null for a key that has never been stored.
     */
    public static List<Cookie> getCookie( String url ) {
        GMLog.d( TAG , "get cookie url:"+ url );
        return getInstance()._getCookie( url );
    }

    private synchronized void _addCookie( String url , List<Cookie> list ){
        mMap.put( url, list );
    }

    private synchronized List<Cookie> _getCookie( String url ) {
        return mMap == null ? null : mMap.get( url );
    }

}
