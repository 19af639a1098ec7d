/*
 * Wraps one shared OkHttp client to send GET requests, form POSTs and file uploads, either
 * blocking on the calling thread or queued, with results delivered on OkHttp's callback threads.
 * Every public method except uploadWithOkHttp first calls checkNetwork, which gets an application
 * context through reflection and reports a missing connection through
 * OnResponsetListener.onNetworkError. Every request goes through createOkHttpClient, which builds
 * the client once and keeps it in a static field. Because of that, cookies saved per host in
 * SDKCookieManager are sent again on later calls to the same host. Results reach callers as a
 * single string: the response body on success, otherwise the HTTP status message or the exception
 * message.
 */
package com.jalravex.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpInvoker {

    private static final String TAG = "HttpInvoker" ;

    private static final String ENCORDING = "UTF-8";

    /**
     * Used only for the file part in uploadImg; MEDIA_TYPE_TXT is used only for the file part in
     * upload.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private static final MediaType MEDIA_TYPE_TXT = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Callback for request results. OnResponse receives the body text, the HTTP reason phrase or
     * an exception message, with no flag telling them apart. onNetworkError does nothing unless
     * overridden and is called only by checkNetwork when no connection is found.
     */
    public static abstract class OnResponsetListener {

        public abstract void OnResponse( String result );

        public void onNetworkError(){

        }
    }

    /**
     * Created lazily by createOkHttpClient and then reused by every request in the process, across
     * all HttpInvoker instances, because the field is static.
     */
    private static OkHttpClient mOkHttpClient  ;

    /**
     * 上传文件, 使用okHttp
     * @param serverUrl 服务器端地址
     * @param filePath  本地文件地址
     * @param listener 请求结果回调事件
     * @return 是否上传成功
     */
    public boolean uploadWithOkHttp(String serverUrl , String filePath , final OnResponsetListener listener ) {

        // Runs synchronously and skips the network check. It returns false when the file is
        // missing, when the status is not 2xx, or when anything throws. The listener may be null
        // and is called only on success.
        File file = new File(filePath );
        if ( !file.exists() ) {
            GMLog.w(TAG, "[upload] file is not exists :" + filePath );
            return false;
        }

        try {

            final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

            OkHttpClient client = createOkHttpClient();

            // The whole file is sent as the raw request body rather than as a multipart form,
            // labelled with the markdown text type defined just above.
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, file ))
                    .build();

            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    GMLog.d(TAG, "[upload] failed,"+ response );
                    return false ;
                }
                if ( listener != null ) {
                    listener.OnResponse( response.body() == null ? "" : response.body().string() );
                }
            } finally {
                response.close();
            }

        } catch( Exception e ){
            GMLog.e(TAG, "[upload]error,", e );
            return false ;
        }
        return true;
    }

    /**
     * 上传文件
     * @param serverUrl  服务器端地址
     * @param params 上传文件时需传递的数据
     * @param filepath  本地文件地址
     * @param listener 请求结果回调事件
     * @return 是否网络可用
     * @throws Exception
     */
    public boolean upload(String serverUrl, Map<String, String> params, String filepath , final OnResponsetListener listener ) throws Exception {

        final OnResponsetListener responseListener = listener;

        // Returns false only when the device is offline. Once the request is queued it returns
        // true at once, before any upload result exists; the result arrives later on an OkHttp
        // worker thread.
        if( !checkNetwork( listener ) ){
            return false ;
        }

        OkHttpClient client = createOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        File f = new File(filepath);
        // The file goes in a part named upfile. Any extra params follow as plain form fields in
        // the map's iteration order.
        builder.addFormDataPart("upfile", f.getName(), RequestBody.create(MEDIA_TYPE_TXT, f));

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(serverUrl)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GMLog.d(TAG, "upload img failed...");
                // On a network or I/O failure the listener receives the exception message. Both
                // callbacks call the listener without a null check, so a non-null listener is
                // needed.
                responseListener.OnResponse(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    GMLog.d(TAG, "upload img success... " );
                    responseListener.OnResponse( response.body() == null ? "" : response.body().string() );
                } else {
                    // For a non-2xx response the listener receives the HTTP reason phrase, for
                    // example Not Found for a 404, or an empty string when there is none.
                    GMLog.d(TAG, "upload img failed... msg:" + response.message());
                    response.close();
                    responseListener.OnResponse(response.message() == null ? "" : response.message() );
                }

            }
        });

        return true ;
    }

    /**
     * 上传图片, 使用okHttpClient
     * @param url  服务器地址
     * @param params 需要传递的参数
     * @param filePath  本地文件地址
     * @param listener  请求结果回调事件
     */
    public void uploadImg(String url , Map<String,String> params , String filePath , final OnResponsetListener listener ) {
        // Same multipart flow as upload, but the file part is labelled image/png and nothing is
        // returned. The caller learns of an offline skip only through onNetworkError.
        if ( !checkNetwork( listener ) ) {
            return;
        }

        OkHttpClient client = createOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        File f = new File(filePath);
        builder.addFormDataPart("upfile", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GMLog.d(TAG, "upload img failed...");
                listener.OnResponse(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    GMLog.d(TAG, "upload img success... ");
                    listener.OnResponse( response.body() == null ? "" : response.body().string() );
                } else {
                    GMLog.d(TAG, "upload img failed... msg:" + response.message());
                    response.close();
                    listener.OnResponse(response.message() == null ? "" : response.message() );
                }

            }
        });

    }

    // http get 请求：同步
    public void get( String url , Map<String,String> params , final OnResponsetListener listener){

        // Blocks the calling thread until the response arrives and then calls the listener on that
        // same thread. Any exception, including one from an unparsable URL, becomes a listener
        // call carrying the exception message.
        if ( !checkNetwork( listener ) ) {
            return;
        }

        String s = buildGetUrl(url, params);

        OkHttpClient client = createOkHttpClient();

        try {
            Request request = new Request.Builder()
                    .url( s )
                    .build();

            Response response = client.newCall(request).execute();

             if ( response.isSuccessful() ) {
                listener.OnResponse( response.body() == null ? "" : response.body().string() );
            } else {

                 response.close();
                 listener.OnResponse( response.message() == null ? "" : response.message() );
                 GMLog.w(TAG, "unexpected code " + response);

            }

        } catch ( Exception e ) {
            listener.OnResponse( e.getMessage() );
            GMLog.e(TAG, "[get] error,", e );
        }

    }

    // http get 请求：同步
    public String get( String url , Map<String,String> params ){

        // Passing null means onNetworkError is never called. Offline is reported only through this
        // fixed return string, which callers can recognise only by comparing the text.
        if ( !checkNetwork( null ) ) {
            return "net work is bad";
        }

        String requestUrl = buildGetUrl(url, params);
        GMLog.d(TAG, "[get] url:"+ requestUrl );

        OkHttpClient client = createOkHttpClient();

        try {
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .build();

            Response response = client.newCall(request).execute();

            if ( response.isSuccessful() ) {
                return response.body() == null ? "" : response.body().string();
            } else {

                GMLog.w(TAG, "unexpected code " + response);
                response.close();
                return response.message() == null ? "" : response.message();
            }

        } catch ( Exception e ) {
            GMLog.e(TAG, "[get] error,", e );
            // May return null, because getMessage is null for exceptions created without a
            // message.
            return e.getMessage();
        }

    }

    // http get 请求：异步
    public void getAsync( String url , Map<String,String> params , final OnResponsetListener listener){
        if ( !checkNetwork( listener ) ) {
            return;
        }

        final OnResponsetListener responseListener = listener ;

        String requestUrl = buildGetUrl(url, params);
        GMLog.d(TAG, "[getAsync] url:"+ requestUrl );

        OkHttpClient client = createOkHttpClient();

        // This request is built outside any try. An unparsable URL therefore makes
        // Request.Builder.url throw IllegalArgumentException straight to the caller, not to the
        // listener.
        Request request = new Request.Builder()
                .url( requestUrl )
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if ( response.isSuccessful() ) {
                    responseListener.OnResponse(response.body() == null ? "" : response.body().string() );
                } else {
                    GMLog.d(TAG, "[getAsync] getAsync response failed... msg:" + response.message());
                    response.close();
                    responseListener.OnResponse(response.message() == null ? "" : response.message() );
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                responseListener.OnResponse( e.getMessage() );
                GMLog.e(TAG, "[getAsync] onFailure,", e );
            }
        });

    }

    private String buildGetUrl( String url , Map<String,String> params ){
        StringBuffer sb = new StringBuffer();
        sb.append( url ).append("?");
        if ( params != null ) {
            for (String key : params.keySet()) {
                sb.append( key ).append("=").append(params.get(key)).append("&");
            }
        }
        return sb.toString().substring( 0 , sb.toString().length() - 1 );
    }


    // http post 同步请求
    public void post( String url , Map<String,String> params , final OnResponsetListener listener) {
        // Blocking form POST; the listener is called on the calling thread, including with the
        // exception message when the request throws.
        if( !checkNetwork( listener ) ){
            return ;
        }

        GMLog.d(TAG, "[post] url:"+ url );

        OkHttpClient client = createOkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // TextUtils.isEmpty is true both for null and for an empty string. Either one is
                // sent as the four-letter text null, so the server receives key=null rather than
                // an empty or missing field.
                if ( TextUtils.isEmpty( params.get(key) )) {
                    builder.add(key, "null");
                } else {
                    builder.add(key, params.get(key));
                }
            }
        }

        try {

            Request request = new Request.Builder()
                    .url( url )
                    .post( builder.build() )
                    .build();

            Response response = client.newCall(request).execute();

            if ( response.isSuccessful() ) {
                listener.OnResponse(response.body() == null ? "" : response.body().string() );
            } else {
                listener.OnResponse( response.message() == null ? "" : response.message() );
                GMLog.w(TAG, "unexpected code " + response);
                response.close();
            }

        } catch ( Exception e ) {
            listener.OnResponse( e.getMessage() );
            GMLog.e(TAG, "[post]error,", e );
        }


    }

    // http post 异步请求
    public void postAsync( String url , Map<String,String> params , final OnResponsetListener listener) {
        if( !checkNetwork( listener ) ){
            return ;
        }

        final OnResponsetListener responseListener = listener ;
        GMLog.d(TAG, "[postAsync] ... " + " url:"+ url );

        OkHttpClient client = createOkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {

                if ( TextUtils.isEmpty( params.get(key) )) {
                    builder.add(key, "null");
                } else {
                    builder.add(key, params.get(key));
                }

            }
        }

        // Exceptions thrown while building the request, such as a malformed URL, are logged and
        // their message is passed to the listener.
        try {

            Request request = new Request.Builder()
                    .url( url )
                    .post( builder.build() )
                    .build();

            // Callbacks run on an OkHttp dispatcher thread, so listener code that touches the UI
            // must switch threads itself.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if ( response.isSuccessful() ) {
                        responseListener.OnResponse(response.body() == null ? "" : response.body().string() );
                    } else {
                        response.close();
                        responseListener.OnResponse( response.message() == null ? "" : response.message() );
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    GMLog.e(TAG, "[postAsync] onFailure,", e );
                    responseListener.OnResponse( e.getMessage() );
                }
            });

        } catch ( Exception e ) {
            GMLog.e(TAG, "[post]error,", e );
            responseListener.OnResponse( e.getMessage() );
        }


    }

    /**
     * Finds an application class by name and calls its static no-argument getAppContext through
     * reflection to get a Context. It then asks U_NetworkUtil whether a connection exists. If the
     * class or method is not found, or anything else throws, the error is logged and true is
     * returned, so requests go ahead as if online. Only a confirmed lack of connection returns
     * false, after calling onNetworkError on a non-null listener.
     */
    private boolean checkNetwork( final OnResponsetListener listener ) {

        try {
        String className = "com.gm88.game.SampleApplication";
            Class clazz = Class.forName( className );
            Method method = clazz.getDeclaredMethod( "getAppContext" );
            // For a static method the target passed to invoke is ignored, so passing the Class
            // object works.
            Context context = (Context)method.invoke( clazz );
            if ( !U_NetworkUtil.isConnected( context ) ) {

                if ( listener != null ) {
                    listener.onNetworkError();
                }

                return false;

            }
        }catch ( Exception e ) {
            GMLog.e( TAG , "onEvnet error,", e );
        }
        return true ;
    }

    /**
     * 创建okHttpClient , 主要使用其自动管理cookies的功能
     */
    private OkHttpClient createOkHttpClient(){

        // Built only once. Cookies are keyed by host alone, so cookies saved from any path of a
        // host are returned for every request to that host. Each response that carries cookies
        // replaces the host's whole stored list, because addCookie puts the new list under the
        // host key.
        if( mOkHttpClient == null ) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                            // Responses without cookies return early, which leaves a host's stored
                            // cookies in place instead of clearing them.
                            if (httpUrl == null || UCommUtil.isStrEmpty(httpUrl.host()) || list == null || list.size() == 0) {
                                return;
                            }
                            SDKCookieManager.addCookie( httpUrl.host() , list );
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                            List<Cookie> cookies =  SDKCookieManager.getCookie( httpUrl.host() );
                            // Returns an empty list instead of null, because OkHttp expects a list
                            // from loadForRequest.
                            return cookies == null ? new ArrayList<Cookie>() : cookies ;
                        }

                    })
                    .addInterceptor(GatewaySetting.interceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        return mOkHttpClient ;
    }

    private void testCookies( List<Cookie> cookies  ) {
        for (Cookie cookie : cookies) {
            GMLog.d(TAG, "cookie name:" + cookie.name() + "   cookie value:" + cookie.value());
        }
    }

}
