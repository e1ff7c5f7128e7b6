/*
 * Builds a scrollable profile menu: a full-size vertical RecyclerView inside this FrameLayout,
 * with a ProfileHeadView header above three groups of option rows. initView builds everything once
 * from each constructor, creatOptions and formatGroup turn parallel arrays into ProfileItem rows,
 * and the inner adapter binds each row to a ProfileOption view. The listener setters and
 * setNewVersionNotic forward to the adapter or header created there, so they work only after
 * construction. onLazyLoad pushes the current login's UserInfo into the header whenever the caller
 * triggers it.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ProfileView extends FrameLayout {
    /**
     * Created in initView; setOnItemClickListener and setNewVersionNotic dereference it, so both
     * rely on construction having finished.
     */
    private ProfileViewAdapter viewAdapter;
    private FrameLayout.LayoutParams layoutParams;
    private RecyclerView profileView;
    private ProfileHeadView headView;

    public ProfileView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ProfileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so the list, header and rows exist however the view is
     * created; -1 is MATCH_PARENT for both sizes, so the list fills this layout.
     */
    private void initView(Context context) {
        layoutParams = new FrameLayout.LayoutParams(-1, -1);
        profileView = new RecyclerView(context);
        addView(profileView, layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The same dimension is passed as top and bottom space, so the first adapter position gets
        // it above and the last position gets it below.
        int normalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.device_group_bottom);
        profileView.addItemDecoration(new DecorationItem(normalSpacing, normalSpacing));

        profileView.setLayoutManager(layoutManager);
        viewAdapter = new ProfileViewAdapter();
        headView = new ProfileHeadView(context);
        // The header takes the first adapter position, ahead of the option rows.
        viewAdapter.setHeaderView(headView);
        profileView.setAdapter(viewAdapter);

        // The rows are fixed here; afterwards only the red-dot flag changes, through
        // setNewVersionNotic.
        List<ProfileItem> datas = creatOptions();
        viewAdapter.setList(datas);
    }

    public void onLazyLoad() {
        // Read at call time rather than in initView, so the header shows whatever login state
        // exists when the caller triggers the lazy load.
        UserInfo info = NineSDK.login().getUserInfo();
        headView.showLogin(info);
    }

    private List<ProfileItem> defaultOptions() {
        List<ProfileItem> items = new ArrayList<>();
        String[] ss = new String[]{"/login/account", "/ui/PermissionActivity", "/ui/SystemSettingActivity",
                "/ui/AboutActivity", "/ui/UpdateActivity", "/watch/NewHelperActivity"
        };
        int[] is = new int[]{R.drawable.profile_account_ic, R.drawable.profile_permisson_ic,
                R.drawable.profile_setting_ic, R.drawable.profile_about_ic, R.drawable.profile_update_ic,
                R.drawable.profile_help_ic
        };
        return items;
    }

    /**
     * Index i of each label, url, icon, type and green array describes one row, giving 1 + 2 + 3 =
     * 6 rows in the order account; permission, settings; about, update, help.
     */
    private List<ProfileItem> creatOptions() {
        List<ProfileItem> items = new ArrayList<>();
        String[] urls1 = new String[]{"/login/account"};
        String[] urls2 = new String[]{"/ui/PermissionActivity", "/ui/SystemSettingActivity"};
        String[] urls3 = new String[]{"/ui/AboutActivity", "/ui/UpdateActivity", "/watch/NewHelperActivity"};

        // The resource string arrays set the row counts in formatGroup, so each must have no more
        // entries than the matching code arrays below.
        String[] lable1 = getResources().getStringArray(R.array.profile_group1);
        String[] lable2 = getResources().getStringArray(R.array.profile_group2);
        String[] lable3 = getResources().getStringArray(R.array.profile_group3);

        int[] icons1 = new int[]{R.drawable.profile_account_ic};
        int[] icons2 = new int[]{R.drawable.profile_permisson_ic, R.drawable.profile_setting_ic};
        int[] icons3 = new int[]{R.drawable.profile_about_ic, R.drawable.profile_update_ic,
                R.drawable.profile_help_ic};
        int[] types1 = new int[]{ProfileItem.TYPE_ACC};
        int[] types2 = new int[]{ProfileItem.TYPE_PERMISS, ProfileItem.TYPE_SETTING};
        int[] types3 = new int[]{ProfileItem.TYPE_ABOUT, ProfileItem.TYPE_UPTATE, ProfileItem.TYPE_HELP};

        boolean[] greens1 = new boolean[]{false};
        boolean[] greens2 = new boolean[]{true, true};
        boolean[] greens3 = new boolean[]{true, true, true};

        List<ProfileItem> group1 = formatGroup(lable1, urls1, icons1, types1, greens1);
        List<ProfileItem> group2 = formatGroup(lable2, urls2, icons2, types2, greens2);
        List<ProfileItem> group3 = formatGroup(lable3, urls3, icons3, types3, greens3);
        items.addAll(group1);
        items.addAll(group2);
        items.addAll(group3);
        return items;
    }

    /**
     * Loops over the label array, so its length sets the row count, and a label array longer than
     * urls, icons, types or greens throws ArrayIndexOutOfBoundsException. Each row starts without
     * a red dot. Only index 0 of each group is marked isGroup, which makes convert show the spacer
     * above it; for example, group2 yields permission (group start) followed by settings.
     */
    private List<ProfileItem> formatGroup(String[] lables, String[] urls, int[] icons, int[] types,
                                          boolean[] greens) {
        List<ProfileItem> items = new ArrayList<>();
        ProfileItem item = null;
        for (int i = 0; i < lables.length; i++) {
            item = new ProfileItem();
            item.setLabel(lables[i]);
            item.setIcon(icons[i]);
            item.setUrl(urls[i]);
            item.setShowCircle(false);
            item.setType(types[i]);
            item.setGreen(greens[i]);
            item.setGroup(i == 0);
            items.add(item);
        }
        return items;
    }

    public void setOnItemClickListener(OnItemChildClickListener l) {
        // Reports clicks on the R.id.option child view registered in the adapter constructor, not
        // clicks on the whole row.
        viewAdapter.setOnItemChildClickListener(l);
    }

    //设置是否显示红点
    public void setNewVersionNotic(boolean isshow) {
        // Finds the row by its type rather than its position, so it reaches the update row
        // wherever it sits in the list.
        viewAdapter.showCircle(ProfileItem.TYPE_UPTATE, isshow);
    }

    public void setOnHgClickListener(OnClickListener l) {
        // Forwarded to the header view built in initView.
        headView.setOnHgClickListener(l);
    }

    public void setOnBimClickListener(OnClickListener l) {
        headView.setOnBimClickListener(l);
    }

    public void setOnWgClickListener(OnClickListener l) {
        headView.setOnWgClickListener(l);
    }

    /**
     * Non-static inner class, so showCircle can reach the outer viewAdapter field; each row
     * inflates R.layout.profile_item_view.
     */
    private class ProfileViewAdapter extends BaseQuickAdapter<ProfileItem, BaseViewHolder> {

        public ProfileViewAdapter() {
            super(R.layout.profile_item_view);
            addChildClickViewIds(R.id.option);
        }

        /**
         * Sets the flag on every item whose type matches, then redraws the whole list, since more
         * than one row could change; the new flag is applied on the next convert.
         */
        public void showCircle(int type, boolean isShow) {
            List<ProfileItem> itemList = viewAdapter.getData();
            for (ProfileItem i : itemList) {
                if (i.getType() == type) {
                    i.setShowCircle(isShow);
                }
            }
            viewAdapter.notifyDataSetChanged();
        }

        /**
         * Runs on each bind. A null or empty label or description becomes "", so a recycled
         * ProfileOption never keeps text from an earlier row. creatOptions leaves des unset, so
         * these rows get a blank description.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, ProfileItem item) {
            View spaceview = helper.findView(R.id.spaceview);
            ProfileOption option = helper.findView(R.id.option);
            spaceview.setVisibility(item.isGroup() ? View.VISIBLE : View.GONE);
            option.showUpCircle(item.isShowCircle());
            option.setIcon(item.getIcon());
            option.setOptLable(TextUtils.isEmpty(item.getLabel()) ? "" : item.getLabel());
            option.setOptDesText(TextUtils.isEmpty(item.getDes()) ? "" : item.getDes());
        }
    }

    /**
     * Data holder for one row; the TYPE_ values 1 to 6 identify rows for showCircle, and url holds
     * the route string given in creatOptions.
     */
    public static class ProfileItem {
        public final static int TYPE_ACC = 1;
        public final static int TYPE_PERMISS = 2;
        public final static int TYPE_SETTING = 3;
        public final static int TYPE_ABOUT = 4;
        public final static int TYPE_UPTATE = 5;
        public final static int TYPE_HELP = 6;
        private int icon;
        private String label;
        private String des;
        private String url;
        private boolean isShowCircle;
        private boolean green;
        private boolean isGroup;
        private int type;

        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public boolean isShowCircle() {
            return isShowCircle;
        }

        public void setShowCircle(boolean showCircle) {
            isShowCircle = showCircle;
        }

        public boolean isGreen() {
            return green;
        }

        public void setGreen(boolean green) {
            this.green = green;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Adds top space above adapter position 0 and bottom space below the last position (item count
     * minus one); all other rows get zero offsets, and a list with one item gets both.
     */
    private class DecorationItem extends RecyclerView.ItemDecoration {
        private int topSpace;
        private int bottomSpace;

        public DecorationItem(int topSpace, int bottomSpace) {
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // May be RecyclerView.NO_POSITION (-1) for a view whose adapter position is unknown,
            // which matches neither check while the count is positive.
            int index = parent.getChildAdapterPosition(view);
            int total = state.getItemCount() - 1;
            if (index == 0) {
                outRect.top = topSpace;
                if (topSpace != 0) {
                    outRect.top = topSpace;
                }
            }
            if (index == total) {
                outRect.bottom = bottomSpace;
                if (bottomSpace != 0) {
                    outRect.bottom = bottomSpace;
                }
            }
        }
    }
}
