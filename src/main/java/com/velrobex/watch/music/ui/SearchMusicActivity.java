/*
 * Hosts the search screen: a search bar above a SearchFragment in the content container. The
 * activity passes the bar's search and clear events on to whichever listener registered through
 * setOnSearchListener, the ISearchUiKit contract. The fragment is added only on a fresh start;
 * after recreation the fragment manager restores it and the fragment field stays null.
 */
package com.velrobex.watch.music.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.ui.search.ISearchUiKit;
import com.velrobex.watch.music.ui.search.OnSeachListener;
import com.velrobex.watch.music.ui.search.SearchBarVIew;
import com.velrobex.watch.music.ui.search.SearchFragment;

public class SearchMusicActivity extends BasicMusicActivity implements ISearchUiKit {
    private SearchBarVIew searchView;
    private Fragment fragment;
    private OnSeachListener seachListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        searchView=findViewById(R.id.serach_bar);
        if (savedInstanceState==null){
            fragment=new SearchFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.contenview,fragment).commitAllowingStateLoss();
        }
        // Puts focus in the input at once so the user can type without tapping it first.
        searchView.getSearchInput().setFocusable(true);
        searchView.getSearchInput().setFocusableInTouchMode(true);
        searchView.getSearchInput().requestFocus();
        searchView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Events are relayed rather than wired straight to the fragment; any that arrive before a
        // listener registers are dropped by the null checks.
        searchView.setOnSeachListener(new OnSeachListener() {
            @Override
            public void onSearch(CharSequence newText) {
                if (seachListener!=null){
                    seachListener.onSearch(newText);
                }
            }

            @Override
            public void onClear() {
                if (seachListener!=null){
                    seachListener.onClear();
                }
            }
        });
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops forwarding.
     */
    @Override
    public void setOnSearchListener(OnSeachListener listener) {
        this.seachListener=listener;
    }
}
