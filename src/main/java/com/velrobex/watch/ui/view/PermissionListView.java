/*
 * Shows the app's permission groups as a vertical list, one row per entry in the permission_names
 * array, each with an icon, label, description and a switch showing whether that group is granted.
 * Construction fills parallel arrays of labels, descriptions, icons and permission groups, and
 * initDatas joins them by index into Permission rows. isHasPermission re-checks every row against
 * the system and redraws the list. Switch toggles go to the listener set through
 * setOnItemOPClickListener.
 */
package com.velrobex.watch.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.velrobex.watch.ui.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请列表
 */
public class PermissionListView extends RecyclerView {

    private PermissionAdapter adapter;
    private String[] lables;
    private String[] des;
    /**
     * One permission group per row, indexed in step with lables, des and icons. The null at index
     * 3 marks the row whose state comes from the notification listener service rather than from
     * runtime permissions.
     */
    private String[][] permisss;
    private int[] icons;
    /**
     * Reused across calls: initDatas clears and refills this same list before handing it to the
     * adapter.
     */
    private List<Permission> permissions = new ArrayList<>();
    public PermissionListView(Context context) {
        super(context);
        initView(context);
    }

    public PermissionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The adapter is created and attached first because initDatas, called at the end, pushes the
     * rows into it.
     */
    private void initView(Context context) {
        adapter = new PermissionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(linearLayoutManager);
        setAdapter(adapter);

        lables = getResources().getStringArray(R.array.permission_names);
        des = getResources().getStringArray(R.array.permission_details);
        String[] location;
        // From Android 12 (API 31) the first row checks the BLUETOOTH group; on older versions it
        // checks LOCATION.
        if((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.S){                                                  //Android 12
            location=PermissionContract.Group.BLUETOOTH;
        }else{
            location=PermissionContract.Group.LOCATION;
        }

        icons = new int[]{R.drawable.ic_permission_local, R.drawable.ic_permission_camera
                , R.drawable.ic_permission_storage, R.drawable.ic_permission_notice,R.drawable.ic_permission_storage};

        // Five groups, matching the five icons, so a row index picks the same slot in every array.
        permisss=new String[][]{location, PermissionContract.Group.PHOTOPERMISSION,PermissionContract.Group.STORAGE, null,PermissionContract.Group.CONTACTS};
        initDatas();
    }

    /**
     * Rebuilds one Permission per label, with the row index as its id. The loop runs to
     * lables.length, so des and the five-entry icons and permisss arrays must be at least that
     * long, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void initDatas(){

        permissions.clear();
        for(int i=0;i<lables.length;i++){
            Permission permission=new Permission(i);
            permission.setLable(lables[i]);
            permission.setDescrip(des[i]);
            permission.setIcon(icons[i]);
            permission.setPermisss(permisss[i]);
            permissions.add(permission);
        }
        adapter.setList(permissions);

    }

    /**
     * Updates hasPermission on every row the adapter currently holds, then redraws the whole list
     * so each switch shows the fresh state.
     */
    public  void isHasPermission(Context context){
        List<Permission>  permissionList=adapter.getData();
        for(Permission p:permissionList){
            if(p.getPermisss()!=null){
                boolean hs=  PermissionsMG.isHasPermission(context,p.getPermisss());
                Log.e("Log: ",new Gson().toJson(p.getPermisss())+"是否授权"+hs);
                p.setHasPermission(hs);
            }
            // A row with no permission group reports whether the notification listener service is
            // enabled.
            if(p.getPermisss()==null){
                p.setHasPermission(NoticeUtils.isNLServiceEnabled(context));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemOPClickListener(OnItemOPClickListener listener){
        adapter.setListener(listener);
    }

    /**
     * Called when a row's switch changes. checked is the new switch state, and positon is the
     * adapter position stored on the switch when the row was bound.
     */
    public interface OnItemOPClickListener{
        void onItemClick(Permission item, int positon, boolean checked);
    }

    private class PermissionAdapter extends BaseQuickAdapter<Permission, BaseViewHolder>{

        private OnItemOPClickListener listener;

        public void setListener(OnItemOPClickListener listener) {
            this.listener = listener;
        }

        public PermissionAdapter() {
            super(R.layout.permission_item_view);
            // Registers the switch as a child click view. The toggles themselves are reported
            // through the OnCheckedChangeListener set in convert.
            addChildClickViewIds(R.id.permis_swbtn);
        }

        @Override
        protected void convert(BaseViewHolder holder, Permission item) {

            ImageView imageView = (ImageView) holder.findView(R.id.permis_icon);
            TextView lable = (TextView) holder.findView(R.id.permis_lable);
            TextView describe = (TextView) holder.findView(R.id.permis_des);
            SwitchButton switchButton= (SwitchButton) holder.findView(R.id.permis_swbtn);
            imageView.setImageResource(item.getIcon());
            lable.setText(item.getLable());
            describe.setText(item.getDescrip());
            // Sets the switch without firing its change listener, so binding or rebinding a row
            // does not report a toggle.
            switchButton.setCheckedNoEvent(item.isHasPermission());
            // Keeps the row's position on the switch view so the callback below can read it back.
            switchButton.setTag(getItemPosition(item));
            // Each bind replaces the previous listener, so a recycled switch reports the item it
            // was last bound to.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggles made before a listener is set are not reported anywhere.
                    if(listener!=null){
                        int position=(int)buttonView.getTag();
                        listener.onItemClick(item,position,isChecked);
                    }
                }
            });
        }
    }

}
