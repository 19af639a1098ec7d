/*
 * Retrofit GET for index.home; the untyped Call leaves parsing to callers.
 */
package com.gm88.game.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiIndex {
    /**
     * 获首页数据
     */
    @GET("?action=index.home")
    Call<Object> getIndexInfo();
}
