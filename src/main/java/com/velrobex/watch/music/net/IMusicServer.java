/*
 * A callback-style facade over the music endpoints. Each query method starts a request, reports
 * the typed result through the given callback and returns a ReqMusicTask handle for that request.
 * Paging methods take limit and offset, while lookups by category or playlist take a string id.
 */
package com.velrobex.watch.music.net;

import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.recom.RecomDetial;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.search.SearchModel;
import com.velrobex.watch.music.model.singer.SingerModel;
import com.velrobex.watch.music.model.singer.SongModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.net.request.ReqMusicTask;

import java.util.List;

public interface IMusicServer {

    ReqMusicTask getCategorys(OnMusicReqCallBack<List<RecomModel>> callBack);

    ReqMusicTask getCategorysDetail(String id, OnMusicReqCallBack<List<RecomDetial>> callBack);

    ReqMusicTask getTopList(OnMusicReqCallBack<List<TopListModel>> callBack);

    ReqMusicTask getArtists(int limit, int offset, OnMusicReqCallBack<SingerModel> callBack);

    ReqMusicTask search(String keywords, int limit, int offset, OnMusicReqCallBack<SearchModel> callBack);

    ReqMusicTask getPlayList(String id, OnMusicReqCallBack<List<PlayListItem>> callBack);

    ReqMusicTask getSongList(long artistId, int limit, int offset, OnMusicReqCallBack<SongModel> callBack);

    /**
     * Registers a header, given as a name and a value, for requests made after the call.
     */
    void addHead(String key,String value);
}
