/*
 * Retrofit GET for the game.search action, sending game_id as query parameter.
 */
package com.gm88.game.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiGameList {
    @GET("?action=game.search")
    Call<Object> getSuggestListByGameId(@Query("game_id") String game_id);

}
