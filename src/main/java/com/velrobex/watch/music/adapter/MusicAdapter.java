/*
 * Binds Music rows into a list that has an optional selection mode, loading covers with Glide and
 * highlighting the track the player reports as playing. Normally each row shows an icon and
 * right-hand text; setSwitchSelect swaps these for a radio button. Checked state lives in
 * selectMap, keyed by adapter position. Radio clicks and selectAll write it, getDelSelectItems
 * reads it, and removeItems clears it, so delSelectItem removes the checked rows. Each state
 * change calls notifyDataSetChanged so every row is rebound.
 */
package com.velrobex.watch.music.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.singer.Singer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {
    /**
     * Adapter position to checked flag; a missing key counts as unchecked. Keys are positions
     * rather than items, which is why removeItems clears the map before deleting.
     */
    private Map<Integer,Boolean> selectMap = new HashMap<>();
    private OnConvertHolder convertHolder;
    private boolean mDelMode = false;
    public MusicAdapter() {
        super(R.layout.music_item_layout);
        addChildClickViewIds(R.id.rabtn);
    }
     @Override
     public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
    private int defualtcolor, selectcolor;
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Fixed view types such as headers, footers and load-more rows lack these child views, so
        // they are left alone.
        if(!isFixedViewType(holder.getItemViewType())) {
            ImageView inIcon = holder.findView(R.id.in_iconview);
            View rightTextLayout = holder.findView(R.id.rght_text_layout);
            inIcon.setVisibility(!mDelMode?View.VISIBLE:View.GONE);
            rightTextLayout.setVisibility(!mDelMode?View.VISIBLE:View.GONE);
            RadioButton radioButton = holder.findView(R.id.rabtn);
            radioButton.setVisibility(mDelMode?View.VISIBLE:View.GONE);
            // The tag carries the bound position, so the listener reads the row the recycled view
            // currently shows.
            radioButton.setTag(position);
            boolean check = selectMap.get(position)!=null?selectMap.get(position):false;
            radioButton.setChecked(check);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    // Toggles the flag: an absent entry becomes true, otherwise it is inverted.
                    // Clicking row 3 twice gives 3→true, then 3→false.
                    boolean has = selectMap.get(p) == null ? true :!selectMap.get(p);
                    selectMap.put(p, has);
                    notifyDataSetChanged();
                }
            });

        }
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Music item) {
        ImageView iconView = holder.findView(R.id.icon_view);
        TextView nameView = holder.findView(R.id.name_view);
        TextView desView = holder.findView(R.id.des_text);
        TextView text1 = holder.findView(R.id.text1);
        TextView text2 = holder.findView(R.id.text2);
        // A fixed query suffix is appended to the cover URI; the default icon covers loading,
        // failure and a null model.
        Glide.with(getContext()).load(item.getCoverUri()+"?param=88y88")
                .placeholder(R.mipmap.music_defualt_icon)
                .error(R.mipmap.music_defualt_icon)
                .fallback(R.mipmap.music_defualt_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
        nameView.setText(item.getName());
        String size = "";
        // A size of 0 leaves the size text empty rather than showing "0 B".
        if(item.getSize()!=0)
            size = Formatter.formatFileSize(getContext(),item.getSize());
        String artis = item.getArtist();
        if(TextUtils.isEmpty(artis)) artis = "";
        // Artist names over 10 characters are cut: "A Very Long Name" becomes "A Very Lon...".
        if(artis.length()>10){
           artis = artis.substring(0,10)+"...";
        }
        desView.setText( artis+ " "+size);
        boolean isPlay = MTMusicPlayer.music().isPlaying(item);
        text1.setVisibility(View.GONE);
        defualtcolor   = getContext().getResources().getColor(R.color.music_text_color4);
        int descolor   = getContext().getResources().getColor(R.color.music_text_color8);
        selectcolor   = getContext().getResources().getColor(R.color.icontab_select_text_color);
        // The playing row shows text1 with the playing label, and its texts use the selection
        // colour; other rows hide text1.
        if(isPlay)
           text1.setVisibility(View.VISIBLE);
        text1.setTextColor(isPlay?selectcolor:descolor);
        text1.setText(isPlay?getContext().getString(R.string.playing_text) : "");
        nameView.setTextColor(isPlay?selectcolor:defualtcolor);
        desView.setTextColor(isPlay?selectcolor:descolor);
        text2.setVisibility(!item.isHasSend()?View.GONE:View.VISIBLE);
        text2.setText(getContext().getString(R.string.send_music_sync));
    }


    /**
     * Switching mode keeps selectMap, so earlier checks reappear when selection mode returns.
     */
    public void setSwitchSelect(boolean isSelect){
        this.mDelMode = isSelect;
        notifyDataSetChanged();
    }

    public boolean isSwitchSelect(){
        return  mDelMode;
    }
    /**
     * Writes one entry per current position, all set to hasAll; passing false visibly unchecks
     * everything.
     */
    public  void   selectAll(boolean hasAll){
        selectMap.clear();
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            selectMap.put(i,hasAll);
        }
        notifyDataSetChanged();
    }


    /**
     * Entries come out in HashMap order, which need not match list order.
     */
    public List<Music> getDelSelectItems(){
        List<Music> arrs = new ArrayList<>();
        Iterator<Map.Entry<Integer,Boolean>> iterator =
                selectMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer,Boolean> enty = iterator.next();
            if(enty.getValue())
                arrs.add(getData().get(enty.getKey()));
        }
        return arrs;
    }
    public void removeItems(List<Music> items){
        // A null or empty list returns early and keeps the current selection.
        if(items==null || items.size() ==0) return;
        selectMap.clear();
        for (Music item : items) {
            remove(item);
        }
    }
    public void delSelectItem(){
          removeItems(getDelSelectItems());
    }

    public interface OnConvertHolder{
        void onConvert(BaseViewHolder holder, Singer item);
    }

    public void setConvertHolder(OnConvertHolder convertHolder) {
        this.convertHolder = convertHolder;
    }
}
