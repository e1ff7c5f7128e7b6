/*
 * Base activity for the music screens. On creation it uses ImmersionBar to give the screen a
 * transparent status bar with dark icons and a white navigation bar. On every touch-down it checks
 * whether the focused view is an EditText touched outside its bounds, and if so it hides the soft
 * keyboard and clears focus. It wraps PermissionsMG checks and requests. It keeps at most one
 * permission dialog and one loading view, dismissing the previous one before making a new one.
 */
package com.velrobex.watch.music.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.dialog.MusicLoadingView;
import com.velrobex.watch.music.dialog.PermissionDialog;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionsMG;

public abstract class BasicMusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).autoDarkModeEnable(true)
                .statusBarAlpha(0f).statusBarDarkFont(true)
                .navigationBarColor(R.color.music_white)
                .init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so a drag or lift never hides the keyboard; the event is
        // always passed on to super afterwards so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isHideInput(v, ev)) {

                // isHideInput returns true only when v is a non-null EditText, so v can be
                // dereferenced here.
                HideSoftInput(v.getWindowToken());
                // Clearing focus means the next touch-down no longer finds this EditText focused.
                v.clearFocus();

            }


        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    protected boolean isHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {


            int[] leftTop = {0, 0};


            // getLocationInWindow fills leftTop with the view's window position; right and bottom
            // are then derived from width and height, e.g. left 20 and width 200 give right 220.
            v.getLocationInWindow(leftTop);

            int left = leftTop[0], top = leftTop[1],

                    bottom = top + v.getHeight(), right = left + v.getWidth();


            // True when the touch lies outside the open rectangle, and a touch exactly on an edge
            // counts as outside: with left 20 and right 220, x = 100 is inside on that axis but x
            // = 20 is not.
            return !(event.getX() > left) || !(event.getX() < right)

                    || !(event.getY() > top) || !(event.getY() < bottom);

        }

        // A focused view that is not an EditText, or no focus at all, never triggers hiding.
        return false;

    }


    private void HideSoftInput(IBinder token) {

        // A view that is not attached has a null window token, and there is then no keyboard
        // window to hide.
        if (token != null) {

            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(

                    token, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    protected boolean hasPermission(String... perssions) {
        return PermissionsMG.isHasPermission(this, perssions);
    }

    protected void requestPermission(String[] perssions, OnPermission onPermission) {
        PermissionsMG.with(this).permission(perssions).request(onPermission);
    }

    private PermissionDialog permissionDialog;

    protected void showPermissionDialog(String title, String msg, DialogInterface.OnClickListener onConfirmClickListener) {
        // Any earlier dialog is dismissed and dropped first, so repeated calls leave only the
        // newest one on screen.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        permissionDialog.setOnConfirmListener(onConfirmClickListener);
        // The confirm listener gets the dialog and dismisses it itself, as MusicPlayActivity does
        // before starting its request.
        permissionDialog.showBottom();
    }

    private MusicLoadingView loadingView;

    /**
     * Any current loading view is dismissed first; the new one is returned so the caller can call
     * show() on it, as MusicPlayActivity.onDownMusic does.
     */
    protected MusicLoadingView showLoading(CharSequence text) {
        dismissLoading();
        loadingView = new MusicLoadingView(this);
        loadingView.setMessages(text);
        return loadingView;
    }

    protected void dismissLoading() {
        // Nulling the field after dismissing makes a second call do nothing.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the permission dialog from outliving the activity window it
        // belongs to.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }
}
