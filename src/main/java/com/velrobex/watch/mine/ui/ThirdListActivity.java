/*
 * Lists the third-party accounts that can be linked to the user and lets them link or unlink each
 * one. On start it fetches the linked list from NineSDK and merges it into the rows the list view
 * already holds. Tapping an unlinked row runs ShareSdk authorisation and then sends the returned
 * openid to the server. Tapping a linked row asks for confirmation before unlinking. After any
 * successful link or unlink the list is fetched again, so the rows show the server's state; the
 * loading overlay opened before each request is closed in every callback.
 */
package com.velrobex.watch.mine.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.android.third.api.ShareType;
import com.android.third.sharesdk.OnThirdResultBack;
import com.android.third.sharesdk.ShareSdk;
import com.android.third.sharesdk.ThirdParams;
import com.android.third.sharesdk.model.ItemBond;
import com.android.third.view.ThirdListSelectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.ThirdModle;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;

public class ThirdListActivity extends BasicMineActivity {

    private ThirdListSelectView thirdListView;
    /**
     * Only one unlink confirmation is kept at a time; showUnbondDialog dismisses and replaces any
     * earlier one.
     */
    private MessageDialog dialog;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_third_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdListView = findViewById(R.id.thirdlistview);
        showTextIconBack();
        setTitleText(getString(R.string.third_title_text));
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The overlay stays up until getThirdList's callback closes it, on success or on failure.
        showLoading(getString(R.string.loading_text));
        getThirdList();
        thirdListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row's isIseable flag picks the action: false means not yet linked, so
                // authorise and link; true means linked, so offer to unlink.
                ItemBond bond = (ItemBond) adapter.getItem(position);
                if(!bond.isIseable()){
                    showThirdAuth(bond.getLogintype());
                }else{
                    showUnbondDialog(bond.getLogintype());
                }
            }
        });
    }

    /**
     * Fetches the linked accounts and hands them to formatModel, which updates the view's current
     * rows. Both callbacks close the loading overlay, which is why every caller opens one first.
     * On failure the rows keep their previous state.
     */
    private void getThirdList(){
        NineSDK.login().getThirdBondList(new OnRequestCallBack<List<ThirdModle>>() {
            @Override
            public void onSuccess(List<ThirdModle> res) {
                dismissLoading();
                thirdListView.setThirdItems(formatModel(res));
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
            }
        });
    }

    private void showThirdAuth(final int type){
        showLoading(getString(R.string.bind_third_loadinging));
        // The row's integer login type is mapped to a ShareType for the SDK. The same integer is
        // passed on to onBondThird, so the server gets the type the row shows and not a value
        // taken from the SDK result.
        ShareSdk.doAuthorThird(ShareType.matchType(type), new OnThirdResultBack() {
            @Override
            public void onComplete(ThirdParams params) {
                // The loading overlay opened above is not closed here; onBondThird's callbacks
                // close it once the server answers.
                onBondThird(type ,params.getOpenid());
            }

            @Override
            public void onFailed(int error, Throwable e) {
                dismissLoading();
                // Error code 1003 shows a message built by formatting the exception's message into
                // a string resource. Any other code shows one generic failure text.
                if(1003 == error){
                   String errorstr = String.format(getString(R.string.login_third_uninstall),e.getMessage());
                   FToast.show(ThirdListActivity.this,com.velrobex.watch.widgets.R.drawable.ic_white_warn,errorstr);
                }else{
                    FToast.show(ThirdListActivity.this,com.velrobex.watch.widgets.R.drawable.ic_white_warn,getString(R.string.login_third_failed));
                }
            }
        });
    }

    /**
     * Sends the login type and openid to the server as a ThirdModle. On success it reloads the
     * list. getThirdList only closes an overlay, so the row flips to linked without any loading
     * indicator.
     */
    private void onBondThird(int type , String openid){
        ThirdModle thirdModle = new ThirdModle();
        thirdModle.setLogintype(type);
        thirdModle.setOpenid(openid);
        NineSDK.login().onBondThird(thirdModle, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();
                showToast(com.velrobex.watch.widgets.R.drawable.ic_success_tick,getString(R.string.bind_suc));
                getThirdList();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn,e.getMessage());
            }
        });
    }

    /**
     * Any dialog still held is dismissed and dropped before the new one is built, so repeated taps
     * never stack confirmations.
     */
    private void showUnbondDialog(final int type){
        if(null != dialog){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(this);
        dialog.setTitleText(getString(R.string.unbind_notice_text));
        dialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the unlink loading overlay
                // is not hidden behind it.
                onUnBondThird(type);
            }
        });
        dialog.show();
    }

    private void onUnBondThird(final int logintype){
        showLoading(getString(R.string.unbind_third_loadinging));
        // The server call takes the login type as a string, so the integer is concatenated to
        // text, for example 2 becomes "2".
        NineSDK.login().cancelBondThird(logintype+"", new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                dismissLoading();
                showToast(com.velrobex.watch.widgets.R.drawable.ic_success_tick,getString(R.string.unbind_success));
                getThirdList();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                showToast(com.velrobex.watch.widgets.R.drawable.ic_white_warn,e.getMessage());
                dismissLoading();
            }
        });
    }

    /**
     * Updates the view's existing rows in place instead of building new ones. For each row it
     * finds the first model with the same login type and copies that model's isIseable. Rows with
     * no match keep their old flag. Models with no matching row are ignored. For example, rows of
     * types 1, 2 and 3 with models [type 2, linked] mark only row 2 as linked. A null input
     * returns null.
     */
    private List<ItemBond> formatModel(List<ThirdModle> modles){
        if(null == modles){
            return null;
        }
        List<ItemBond> bonds = thirdListView.getThirdItems();
        for(int i=0; i<bonds.size(); i++){
            for(int n=0; n<modles.size(); n++){
                if(bonds.get(i).getLogintype() == modles.get(n).getLogintype()){
                    ItemBond itemBond = bonds.get(i);
                    itemBond.setIseable(modles.get(n).isIseable());
                    // set writes back the same object that was changed above; the list's contents
                    // stay the same.
                    bonds.set(i,itemBond);
                    break;
                }
            }
        }
        return bonds;
    }

}
