/*
 * Builds the device page: a vertical RecyclerView of grouped settings entries with a device
 * header, an unbind footer and an empty view holding an add-device image and a WebView.
 * showDeviceInfo stores the device and rebuilds the entries through showOptionUi. That method
 * drops entries by sales channel and device id, and for a null device it sets an empty list so the
 * empty view appears. The show* connection methods only switch the header's state, the notice
 * switch's enabled flag and the empty view's visibility. Click listeners pass straight through to
 * the header, footer, empty view, mask view or adapter.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.model.ItemGroup;
import com.kyleduo.switchbutton.SwitchButton;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoView extends LinearLayout {

    private StateMaskView stateMaskView;
    private RecyclerView infoView;
    private DeviceInfAdapter infAdapter;
    private View defaultView;
    private View foodView;
    private Button munBondButton;
    private WebView webView;
    private HeadDevInfoView headView;
    private TextView addDeviceImg;
    private WearDevice cacheDevice;
    private Map<Integer, String> groupNameMap = new HashMap<>();

    public DeviceInfoView(Context context) {
        super(context);
        initView(context);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.device_inf_view, this);
        infoView = root.findViewById(R.id.infoView);
        stateMaskView = root.findViewById(R.id.statesmartView);
        // The radius rounds the first and last entry of each group; the bottom dimension becomes
        // the space under the last list position.
        int raduis = getContext().getResources().getDimensionPixelSize(R.dimen.device_group_item_radius);
        int bottom = getContext().getResources().getDimensionPixelSize(R.dimen.device_group_bottom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoView.setLayoutManager(layoutManager);
        // Top space is zero, so only the last adapter position gets extra room below it.
        infoView.addItemDecoration(new DecorationItem(0, bottom));
        infAdapter = new DeviceInfAdapter(raduis);

        defaultView = inflate(context, R.layout.dev_empty_layout, null);
        addDeviceImg = defaultView.findViewById(R.id.add_dev_img);

        // The WebView sits inside the empty view, so its page shows only while no entries are
        // listed.
        webView = defaultView.findViewById(R.id.webView);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl("https://www.vendor.example/html/common/ar/index.html");

        headView = new HeadDevInfoView(context);
        foodView = inflate(context, R.layout.unbond_bottom_view, null);
        munBondButton = foodView.findViewById(R.id.unbond_button);

        // Empty, header and footer views are attached before the adapter is set on the list, and
        // the empty view is what shows while the entry list is empty.
        infAdapter.setEmptyView(defaultView);
        infAdapter.setHeaderView(headView);
        infAdapter.setFooterView(foodView);

        groupNameMap.put(0, getResources().getString(R.string.group_1));
        groupNameMap.put(3, getResources().getString(R.string.group_2));
        groupNameMap.put(9, getResources().getString(R.string.group_3));
        infoView.setAdapter(infAdapter);

        // The page starts with the notice switch disabled and an empty list until a device is
        // shown and connected.
        headView.switchButton().setEnabled(false);
        showOptionUi(null);
    }


    /**
     * General group with ids 0 to 2; its labels come from option_group_arr1, so that array must
     * not be longer than the three URLs and icons.
     */
    private List<ItemGroup> initGeneral() {
        String[] gurls = {"/watch/BrightActivity", "/watch/SoundVibActivity", "/watch/QuickAssistActivity"};
        int[] gicons = {R.drawable.wic_univer_screen, R.drawable.wic_univer_sound, R.drawable.wic_univer_quick};
        String[] itemLables = getResources().getStringArray(R.array.option_group_arr1);
        String name = getResources().getString(R.string.group_1);
        return formatOptions(name, gurls, gicons, itemLables, new int[]{0, 1, 2});
    }

    /**
     * App group with ids 3, 4, 5 and onward by label index; the seven URLs and icons cap the label
     * array at seven entries.
     */
    private List<ItemGroup> initApply() {
        String[] appurls = new String[]{"/watch/AlarmActivity", "/watch/ContactsListActivity", "/watch/DrinkWaterActivity"
                , "/watch/HeartSettingActivity", "/watch/XCameraActivity", "/watch/Sao2SettingActivity", "/watch/WatchMusicActivity"};
        int[] appicons = {R.drawable.wic_apply_clock, R.drawable.wic_apply_contacts, R.drawable.wic_apply_water,
                R.drawable.wic_apply_heart, R.drawable.wic_camera, R.drawable.wic_apply_blood, R.drawable.wic_apply_music};
        String[] itemLables = getResources().getStringArray(R.array.option_group_arr2);
        String name = getResources().getString(R.string.group_2);
        int[] ids = new int[itemLables.length];
        for (int i = 0; i < itemLables.length; i++) {
            ids[i] = 3 + i;
        }
        return formatOptions(name, appurls, appicons, itemLables, ids);
    }

    /**
     * System group with ids 10 and up; the three URLs and icons cap the label array at three.
     */
    private List<ItemGroup> initSystems() {
        String[] sysurls = new String[]{"/watch/FindWatchActivity"
                , "/watch/WatchSystemActivity", "/watch/AboutDeviceActivity"};
        int[] sysIcons = {R.drawable.wic_sys_find, R.drawable.wic_sys_setting, R.drawable.wic_sys_about};
        String[] itemLables = getResources().getStringArray(R.array.option_group_arr3);
        String name = getResources().getString(R.string.group_3);

        int[] ids = new int[itemLables.length];
        for (int i = 0; i < itemLables.length; i++) {
            ids[i] = 10 + i;
        }
        return formatOptions(name, sysurls, sysIcons, itemLables, ids);
    }

    /**
     * All three groups are built before the null check, so a null device still reads every
     * resource array but ends with an empty list.
     */
    private void showOptionUi(WearDevice device) {
        List<ItemGroup> itemGroups = new ArrayList<>();
        List<ItemGroup> group1 = initGeneral();
        List<ItemGroup> group2 = initApply();
        List<ItemGroup> group3 = initSystems();
        List<ItemGroup> w3group2 = new ArrayList<>();
        if (device == null) {
            infAdapter.setList(new ArrayList<>());
            return;
        }
        // The flag is kept because the W3 branch below also depends on it.
        boolean isHuaWei = SystemUtil.isHUAWEIChannel(getContext());
        if (isHuaWei) {
            // Huawei channel drops the last app entry
            int endindex = group2.size() - 1;
            group2.remove(endindex);
        }

        // For FD_FD242 the last general entry is dropped; with three labels that is the
        // /watch/QuickAssistActivity entry.
        if (WBuild.FD_FD242.getCode() == device.getDeviceId()) {
            group1.remove(group1.size() - 1);
        }


        // Devices other than W3 get all three groups; updateGroup marks first and last again
        // because a removal above may have taken the item that carried the end flag.
        if (!WBuild.isW3Watch(device.getDeviceId())) {
            updateGroup(group1);
            updateGroup(group2);
            updateGroup(group3);
            itemGroups.addAll(group1);
            itemGroups.addAll(group2);
            itemGroups.addAll(group3);
            infAdapter.setList(itemGroups);
            return;
        }


        // W3 watches get no general group. Their app group holds the first entry plus the last one
        // when the channel check kept it, and the system group loses its second entry. With seven
        // app labels and three system labels that leaves /watch/AlarmActivity,
        // /watch/WatchMusicActivity, /watch/FindWatchActivity and /watch/AboutDeviceActivity.
        w3group2.add(group2.get(0));
        if (!isHuaWei) {
            w3group2.add(group2.get(group2.size() - 1));
        }
        group3.remove(1);
        updateGroup(w3group2);
        updateGroup(group3);
        itemGroups.addAll(w3group2);
        itemGroups.addAll(group3);
        infAdapter.setList(itemGroups);
    }

    /**
     * Only sets flags and never clears them: the first item becomes a group start and the last a
     * group end, and an empty list comes back unchanged. A one-item list gets both flags, so it
     * draws rounded on all four corners.
     */
    public List<ItemGroup> updateGroup(List<ItemGroup> groups) {
        int indexEnd = groups.size() - 1;
        if (indexEnd >= 0) {
            groups.get(0).setGroup(true);
            groups.get(indexEnd).setEnd(true);
        }
        return groups;
    }

    /**
     * Each entry starts enabled and carries the group name; index 0 opens the group and index
     * count - 1 closes it, so a single label is both. urls, icons and ids must each hold at least
     * lables.length elements.
     */
    private List<ItemGroup> formatOptions(String groupName, String[] urls, int[] icons, String[] lables, int[] ids) {
        List<ItemGroup> groups = new ArrayList<>();
        int count = lables.length;
        for (int i = 0; i < count; i++) {
            ItemGroup item = new ItemGroup(icons[i], lables[i]);
            item.setId(ids[i]);
            item.setUrl(urls[i]);
            item.setEnd(false);
            item.setEnable(true);
            item.setGroupName(groupName);
            if (i == 0) {
                item.setGroup(true);
            }
            if (i == count - 1) {
                item.setEnd(true);
            }
            groups.add(item);
        }
        return groups;
    }


    public void setBatty(int batty) {
        headView.setBatty(batty);
    }

    /**
     * The empty view is hidden only when a device is bound; otherwise its current visibility stays
     * as it is.
     */
    public void showConnecting(boolean isBond) {
        headView.setConnectState(false);
        if (!isBond) return;
        defaultView.setVisibility(GONE);
    }

    /**
     * This is the one method here that enables the notice switch; showDisConnected disables it
     * again.
     */
    public void showConnected() {
        headView.setConnectState(true);
        headView.switchButton().setEnabled(true);
        defaultView.setVisibility(GONE);
    }

    public void showDisConnected(boolean isBond) {
        headView.switchButton().setEnabled(false);
        headView.setConnectState(false);
    }


    /**
     * Shows the empty view, hides the state mask and clears the cached device;
     * showDeviceInfo(null) already empties the list, and the list is emptied once more afterwards.
     */
    public void showUnBondUI() {
        defaultView.setVisibility(VISIBLE);
        stateMaskView.setVisibility(GONE);
        showDeviceInfo(null);
        infAdapter.setList(new ArrayList<>());
    }


    public WearDevice getCacheDevice() {
        return cacheDevice;
    }

    /**
     * Caches the device for getCacheDevice, then refreshes the list, the header and the mask in
     * that order; null is accepted and leads to an empty list.
     */
    public void showDeviceInfo(WearDevice device) {
        cacheDevice = device;
        showOptionUi(device);
        headView.setWearDevice(device);
        stateMaskView.onSwitchDail(device);
    }

    public boolean isWatchPicLoaded() {
        return headView.isWatchPicLoaded();
    }

    public SwitchButton noticeSwitch() {
        return headView.switchButton();
    }

    /**
     * Reports the empty view's own visibility flag as set by the show* methods.
     */
    public boolean isVisibilityAddView() {
        return defaultView.getVisibility() == View.VISIBLE;
    }


    public boolean isVisibilityMaskView() {
        return stateMaskView.getVisibility() == VISIBLE;
    }


    /**
     * Only clicks on the R.id.item_view child are delivered, as registered in the adapter
     * constructor.
     */
    public void setOnItemClickListener(OnItemChildClickListener itemChildClickListener) {
        infAdapter.setOnItemChildClickListener(itemChildClickListener);
    }


    public void setUnBondClickListener(OnClickListener listener) {
        munBondButton.setOnClickListener(listener);
    }


    public void setAddDeviceListener(OnClickListener listener) {
        addDeviceImg.setOnClickListener(listener);
    }

    public void setReConnectListener(OnClickListener listener) {
        stateMaskView.setReConnectListener(listener);
    }


    public void setOnDailManagerListener(OnClickListener listener) {
        headView.setOnDailManagerListener(listener);
    }


    public void setChangeNoticeListener(CompoundButton.OnCheckedChangeListener listener) {
        headView.setChangeNoticeListener(listener);
    }


    /**
     * Binds each ItemGroup to an ItemGroupView row so that each group draws as one rounded block.
     */
    private class DeviceInfAdapter extends BaseQuickAdapter<ItemGroup, BaseViewHolder> {
        private int raduis = 0;

        public DeviceInfAdapter(int raduis) {
            super(R.layout.dev_inf_group_item);
            addChildClickViewIds(R.id.item_view);
            this.raduis = raduis;
        }

        @Override
        protected void convert(BaseViewHolder holder, ItemGroup item) {
            TextView groupLable = holder.findView(R.id.group_text);
            ItemGroupView itemView = holder.findView(R.id.item_view);
            // The group title appears only above a group's first entry.
            groupLable.setVisibility(item.isGroup() ? VISIBLE : View.GONE);
            groupLable.setText(item.getGroupName() == null ? "" : item.getGroupName());
            itemView.setLineVisibility(item.isEnd() ? GONE : VISIBLE);
            // Disabled entries are hidden rather than greyed out.
            itemView.setVisibility(item.isEnable() ? VISIBLE : GONE);
            if (item.getIcon() != 0) {
                itemView.setIcon(item.getIcon());
            }
            itemView.setClipBackground(true);
            // A group start rounds its top corners and a group end its bottom corners; a one-entry
            // group gets both, and middle entries stay square.
            float top = item.isGroup() ? raduis : 0;
            float bottom = item.isEnd() ? raduis : 0;
            itemView.setLableText(item.getLable());
            itemView.setRightTextVisibility(item.getSubText() == null ? GONE : VISIBLE);
            itemView.setRightText(item.getSubText() == null ? "" : item.getSubText());
            itemView.setRadius(top, top, bottom, bottom);
            itemView.postInvalidate();
        }
    }


    /**
     * Adds spacing only around the first and last adapter positions, as counted by the
     * RecyclerView state.
     */
    private class DecorationItem extends RecyclerView.ItemDecoration {
        private int topSpace;
        private int bottomSpace;

        public DecorationItem(int topSpace, int bottomSpace) {
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed,
            // which matches neither branch.
            int index = parent.getChildAdapterPosition(view);
            int count = state.getItemCount() - 1;
            if (index == 0) {
                outRect.top = topSpace;
                if (topSpace != 0) outRect.top = topSpace;
            }

            if (index == count) {
                outRect.bottom = bottomSpace;
                if (bottomSpace != 0) outRect.bottom = bottomSpace;
            }

        }
    }
}
