/*
 * Supplies shared behaviour for the app's activities: a language-aware context, login-state
 * handling, permission requests and single-instance dialogs. Before any view exists,
 * attachBaseContext tags network requests with the current language and wraps the context for
 * language and view inflation. onCreate registers a local login receiver once, and onDestroy
 * unregisters it, so login and logout events reach onLogin and onLogout only while the activity
 * lives. Each dialog kind and the loading view is held in one field. Showing a new one first
 * dismisses and drops the previous one, and the variants that return the dialog leave showing it
 * to the caller.
 */
package com.velrobex.watch.common.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public abstract class BasicActivity extends BaseActivity implements OnLoginCallback {

    private BroadcastReceiver receiver;
    private PermissionDialog permissionDialog;
    private MessageDialog messageDialog;
    private LoadingView loadingView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super, so the language header is already set on the network client by the
        // time the activity starts.
        NineSDK.api().addHeader("lang", AppLanguage.getLanguageStr());
        super.attachBaseContext(ViewPumpContextWrapper.wrap(AppLanguage.getAttachBaseContext(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar can be overridden, and subclasses such as ToolBarActivity supply their own
        // status bar setup, which is applied here.
        initStatusBar().init();
        // The null check keeps a single receiver per activity instance, and the field lets
        // onDestroy unregister exactly that receiver.
        if (receiver == null) {
            receiver = LoginBroadcast.register(this, this);
        }
    }

    @CallSuper
    protected boolean hasPermission(String... perssions) {
        return PermissionsMG.isHasPermission(this, perssions);
    }

    @CallSuper
    protected void requestPermission(String[] perssions, OnPermission onPermission) {
        // A null callback is replaced by a do-nothing one, so the permission request always has a
        // listener to report to.
        PermissionsMG.with(this).permission(perssions).request(onPermission == null ? new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) { }
            @Override
            public void noPermission(List<String> denied, boolean quick) { }
        } : onPermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to every attached fragment because fragments may have started
        // requests through the activity and would not otherwise receive them. A code above the
        // lower 16 bits is the fragment manager's own, for a fragment's own request: super has
        // handed that one to its fragment already.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // For example, the scan request code 234 has no bits above the low 16, so its result
        // passes the check above and is offered to every fragment here, including the one that
        // started it through the activity.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // unregister ignores a null receiver, so nothing fails if no receiver was ever registered.
        LoginBroadcast.unregister(this, receiver);
        super.onDestroy();
    }

    @Override
    public void onLogin(String token) {
    }

    @Override
    public void onLogout(boolean isActive) {
        // A logout that is not active, with no login already pending in the SDK, opens the token
        // dialog route. An active logout, or one while the SDK is already heading to login, does
        // nothing here.
        if (!isActive && !NineSDK.api().isToLogin()) {
            //跳转到登录
            FRouter.build("/login/tokendialog").navigation(true);
        }
    }

    @CallSuper
    protected void showPermissionDialog(String title, String msg,  DialogInterface.OnClickListener listener) {
        // Only one permission dialog is tracked, and an open one is closed before it is replaced.
        if(permissionDialog!=null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        permissionDialog.setOnConfirmListener(listener);
        // This variant shows the dialog at once from the bottom, while the overload below returns
        // it unshown.
        permissionDialog.showBottom();
    }

    @CallSuper
    protected PermissionDialog showPermissionDialog(String title,String msg) {
        if(permissionDialog!=null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        return permissionDialog;
    }

    protected void showMessageDialog( String title, String msg, DialogInterface.OnClickListener onConfrmListener){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        messageDialog.setOnConfirmListener(onConfrmListener);
        messageDialog.show();
    }

    /**
     * Returns the dialog without showing it, so the caller can set listeners before calling show.
     */
    protected MessageDialog showMessageDialog(String title, CharSequence msg){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        return messageDialog;
    }

    protected void showSingleDialog(String title,String msg,String btntext, DialogInterface.OnClickListener onConfrmListener){
        if(messageDialog!=null) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        messageDialog = new MessageDialog(this);
        // single-button mode
        messageDialog.setMode(1);
        messageDialog.setTitleText(title);
        messageDialog.setMessage(msg);
        messageDialog.setConfirmText(btntext);
        messageDialog.setOnConfirmListener(onConfrmListener);
        messageDialog.show();
    }

    @CallSuper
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
     * Any earlier loading view is dismissed first. The new one is returned unshown, and
     * isShowLoading stays false until the caller shows it.
     */
    protected LoadingView showLoading(CharSequence text){
        dismissLoading();
        loadingView = new LoadingView(this);
        loadingView.setMessages( text);
        return loadingView;
    }

    protected boolean isShowLoading(){
        // False when no loading view exists, which is also the case after dismissLoading has
        // cleared the field.
        return loadingView!=null&&loadingView.isShowing();
    }

    protected void dismissLoading(){
        if(loadingView!=null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }
}
