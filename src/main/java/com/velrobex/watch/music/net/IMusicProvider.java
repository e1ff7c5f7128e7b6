/*
 * Declares the music server's HTTP GET endpoints for Retrofit. Retrofit turns each method into a
 * request relative to the client's base URL and returns an RxJava Observable of the response
 * wrapped in MusicResBody. Paths come from the MusicUrlAPI constants, with ids placed in the path
 * and paging values sent as query parameters.
 */
package com.velrobex.watch.music.net;

import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.recom.RecomDetial;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.search.SearchModel;
import com.velrobex.watch.music.model.singer.SingerModel;
import com.velrobex.watch.music.model.singer.SongModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.MusicResBody;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IMusicProvider {


    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.CATEGORYS)
    Observable<MusicResBody<List<RecomModel>>> getCategorys();

    /**
     * The path constant ends in a slash, so id "12" yields /music/getCategoryDetail/12.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.CATEGORYS_DEYAIL + "{id}")
    Observable<MusicResBody<List<RecomDetial>>> getCategorysDetail(@Path("id") String id);

    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.TOP_LIST)
    Observable<MusicResBody<List<TopListModel>>> getTopList();

    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.ARTISTS)
    Observable<MusicResBody<SingerModel>> getArtists(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * The Java parameter keywords is sent under the query name keyword, for example
     * ?keyword=abc&limit=20&offset=0.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.SEARCH_URL)
    Observable<MusicResBody<SearchModel>> search(@Query("keyword") String keywords, @Query("limit") int limit, @Query("offset") int offset);

    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.PLAY_LIST + "{id}")
    Observable<MusicResBody<List<PlayListItem>>> getPlayList(@Path("id") String id);

    /**
     * Pages through one artist's songs by numeric artistId, with limit and offset.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @GET(MusicUrlAPI.SONG_URL)
    Observable<MusicResBody<SongModel>> getSongList(@Query("artistId") long artistId, @Query("limit") int limit, @Query("offset") int offset);
}
