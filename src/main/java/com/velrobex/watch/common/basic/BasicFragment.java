/*
 * Base fragment that inflates a layout supplied by the subclass and reports visibility and a
 * one-time lazy initialisation from the resume and pause callbacks. onCreateView marks the view as
 * created. Each onResume then calls onVisibleToUser with whether the fragment is added and has its
 * view, and the first such visible resume passes the arguments to onLazyInitView. onDestroyView
 * re-arms the lazy step, so a rebuilt view is initialised again. Permission checks and dialogs go
 * through the host activity, using the same single-instance dialog fields as the activity base.
 */
package com.velrobex.watch.common.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.dialog.PermissionDialog;

public abstract class BasicFragment extends Fragment {

    /**
     * True between onResume and onPause.
     */
    private boolean isVisibleToUser=false;
    private boolean isCreatView=false;
    /**
     * Starts true and is cleared after the first visible resume; it is set back to true when the
     * view is destroyed.
     */
    private boolean isLazyInit=true;
    private PermissionDialog permissionDialog;
    private MessageDialog messageDialog;
    private LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isCreatView=true;
        // setContentView returns the layout resource id. The view is not attached to container
        // here, because the fragment manager adds it.
        return inflater.inflate(setContentView(), container, false);
    }

    /**
     * Called with true on resume when the fragment is added and has a view, and with false on
     * every pause.
     */
    protected void onVisibleToUser(boolean isShow){ }

    protected abstract int setContentView();

    protected void onLazyInitView(Bundle data){ }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public boolean isLazyInit() {
        return isLazyInit;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser=true;
        boolean show=isAdded()&&isCreatView&&isVisibleToUser;
        onVisibleToUser(show);
        // Example: the first resume after onCreateView calls onLazyInitView once, and a later
        // pause and resume only calls onVisibleToUser(true).
        if(isLazyInit&&show){ 
            onLazyInitView(getArguments());
            isLazyInit=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser=false;
        onVisibleToUser(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreatView=false;
        // Because the flag is re-armed here, a fragment whose view is rebuilt runs onLazyInitView
        // again on its next visible resume.
        isLazyInit=true;   
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @CallSuper
    protected boolean hasPermission(String... perssions) {
        return PermissionsMG.isHasPermission(getActivity(), perssions);
    }

    @CallSuper
    protected void requestPermission(String[] perssions, OnPermission onPermission) {
        // The callback is passed to PermissionsMG unchanged.
        PermissionsMG.with(getActivity()).permission(perssions).request(onPermission);
    }

    @CallSuper
    protected void requestPermission(String perssions, OnPermission onPermission) {
        PermissionsMG.with(getActivity()).permission(perssions).request(onPermission);
    }

    @CallSuper
    @Deprecated
    protected PermissionDialog showPermissionDialog(String title,String msg) {
        if(permissionDialog!=null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(getActivity());
        permissionDialog.setTitleText(title);
        permissionDialog.setMessage(msg);
        return permissionDialog;
    }

    protected MessageDialog showMessageDialog(String msg){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setMessage(msg);
        return messageDialog;
    }

    protected MessageDialog showMessageDialog( String title, String msg){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        return messageDialog;
    }

    /**
     * Closes the message and permission dialogs only; the loading view has its own dismissLoading.
     */
    protected void dismiss(){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if(permissionDialog!=null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }


    /**
     * Replaces any open loading view and returns the new one unshown.
     */
    protected LoadingView showLoading(CharSequence text){
        dismissLoading();
        loadingView = new LoadingView(getActivity());
        loadingView.setMessages( text);
        return loadingView;
    }

    protected void dismissLoading(){
        if(loadingView!=null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }
}
