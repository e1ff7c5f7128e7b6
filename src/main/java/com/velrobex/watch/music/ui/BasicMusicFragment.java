/*
 * Base fragment that inflates the layout id returned by setContentView and turns the resume and
 * pause lifecycle into visibility callbacks. onResume reports visibility once the fragment is
 * added and has a view. On the first such resume after each view creation it also runs
 * onLazyInitView with the fragment arguments. onDestroyView re-arms that one-time init, so a
 * recreated view is initialized again. Permission helpers go through PermissionsMG using the host
 * activity.
 */
package com.velrobex.watch.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;

public abstract class BasicMusicFragment extends Fragment {


    /**
     * Mirrors the resumed state: true between onResume and onPause.
     */
    private boolean isVisibleToUser = false;

    private boolean isCreatView = false;
    /**
     * Starts true and is cleared after the first lazy init; onDestroyView sets it back so the next
     * view gets its own init.
     */
    private boolean isLazyInit = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before inflating so that onResume can tell a view exists.
        isCreatView = true;
        return inflater.inflate(setContentView(), container, false);
    }

    protected abstract int setContentView();


    protected void onVisibleToUser(boolean isVisibleToUser) {
    }

    protected void onLazyInitView(Bundle savedInstanceState) {

    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public boolean isLazyInit() {
        return isLazyInit;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;

        // isVisibleToUser was just set true, so the result depends on isAdded and isCreatView; a
        // fragment with no view gets onVisibleToUser(false) and no lazy init.
        boolean isVisToUser = isAdded() && isCreatView && isVisibleToUser;
        onVisibleToUser(isVisToUser);

        if (isLazyInit && isVisToUser) {
            onLazyInitView(getArguments());
            isLazyInit = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
        onVisibleToUser(false);
    }

    /**
     * 返回键处理
     */
    public boolean onBackPressed() {
        // Default answer is false; DownListMusicUiKit overrides it to report whether its selection
        // mode was on before closing it.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isCreatView = false;
        isLazyInit = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    protected boolean hasPermission(String... perssions) {
        // getActivity() is only non-null while the fragment is attached, so these helpers are
        // meant for an attached fragment.
        return PermissionsMG.isHasPermission(getActivity(), perssions);
    }

    protected void requestPermission(String[] perssions, OnPermission onPermission) {
        PermissionsMG.with(getActivity()).permission(perssions).request(onPermission);
    }

    protected void requestPermission(String perssions, OnPermission onPermission) {
        PermissionsMG.with(getActivity()).permission(perssions).request(onPermission);
    }
}
