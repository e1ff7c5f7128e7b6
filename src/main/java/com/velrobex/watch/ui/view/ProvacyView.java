/*
 * Builds the privacy consent screen: an app icon and name header, a scrolling list of permission
 * names with their descriptions, an agreement line with two tappable document links, a checkbox,
 * and agree and exit buttons. initView inflates the layout and fills the list from the
 * permission_names and permission_details arrays. It also wires the checkbox so the agree button
 * is enabled only while the box is checked. Callers attach behavior through setOnAgreeListener,
 * setOnExitListener and setOnCheckedChangeListener, and can read the checkbox through
 * isAgreeProvacy.
 */
package com.velrobex.watch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.ui.R;
import com.bralelio.net.api.HostApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProvacyView extends RelativeLayout {

    private Button agreeButton;
    private Button exitButton;
    private CheckBox agreeBox;
    private TextView noticTv;
    private RecyclerView listView;
    private View headView;
    private PermissionAdapter adapter;
    /**
     * Optional outside listener, called after the agree button has already been updated for the
     * new checkbox state.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;
    private String[] perNames;
    private String[] descrips;
    /**
     * Read once in initView and used by both link spans to build the locale-specific document URL.
     */
    private Locale locale;

    public ProvacyView(Context context) {
        super(context);
        initView(context);

    }
    public ProvacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProvacyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        // Inflates into this layout, so the findViewById calls below find its children.
        inflate(context, R.layout.app_provacy_view, this);
        locale=getResources().getConfiguration().locale;
        listView=findViewById(R.id.permision_list);
        agreeBox=findViewById(R.id.check_cb);
        noticTv=findViewById(R.id.notic_tv);
        exitButton = findViewById(R.id.exit_btn);
        agreeButton = findViewById(R.id.agree_btn);
        // Inflated without a parent and later set as the adapter header, so the app icon and name
        // scroll with the permission rows.
        headView = inflate(context,R.layout.provacy_headview,null);
        ImageView imageView=headView.findViewById(R.id.appicon);
        TextView textView=headView.findViewById(R.id.appname);
        imageView.setImageDrawable(SystemUtil.getAppIcon(context));
        textView.setText(SystemUtil.getAppName(context));


        // Must run after noticTv has been looked up, because it sets the text and movement method
        // on that view.
        formatAgreeText();

        perNames = getResources().getStringArray(R.array.permission_names);
        descrips = getResources().getStringArray(R.array.permission_details);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new PermissionAdapter();
        // The header must be set before setAdapter so it is in place when the list first draws.
        adapter.setHeaderView(headView);
        listView.setAdapter(adapter);
        List<ItemBean>itemBeans=new ArrayList<>();
        // Runs to perNames.length, so permission_details must have at least as many entries as
        // permission_names.
        for(int i=0;i<perNames.length;i++){
            ItemBean itemBean=new ItemBean();
            itemBean.setName(perNames[i]);
            itemBean.setDescrip(descrips[i]);
            itemBeans.add(itemBean);
        }
        adapter.setList(itemBeans);


        // Starts unchecked with agree disabled, so the user must tick the box before agree can be
        // pressed.
        agreeBox.setChecked(false);
        agreeButton.setEnabled(false);
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button is enabled first, so an outside listener sees the button already in
                // its new state.
                agreeButton.setEnabled(isChecked);
                if(checkListener!=null){
                    checkListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });

    }

    /**
     * Replaces any click listener on the agree button; only the most recent one is kept.
     */
    public void setOnAgreeListener(OnClickListener listener){
        agreeButton.setOnClickListener(listener);
    }

    public void setOnExitListener(OnClickListener listener){
        exitButton.setOnClickListener(listener);
    }

    /**
     * Returns the live checkbox state, which is false until the user ticks it.
     */
    public boolean isAgreeProvacy(){
       return agreeBox.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkListener=listener;
    }

    /**
     * Makes the text inside the first 《》 pair link to the user service page and the text inside
     * the last pair link to the privacy policy. Both links are coloured #F7B500, and the brackets
     * themselves are left out of the spans. For example, in "Read 《Terms》 and 《Policy》" the first
     * span covers "Terms" and the second "Policy". With a single pair, both spans cover the same
     * text. The string must contain at least one 《 followed by a 》, or setSpan gets an invalid
     * range.
     */
    private void formatAgreeText() {
        String text = getResources().getString(R.string.privacy_botm_msg);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        String c = spannable.toString();
        int astart = c.indexOf("《");
        int aend = c.indexOf("》");

        int bstart = c.lastIndexOf("《");
        int bend = c.lastIndexOf("》");
        spannable.setSpan(clickableSpan, astart + 1, aend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableSpan2, bstart + 1, bend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // links would not respond.
        noticTv.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F7B500")), astart + 1, aend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F7B500")), bstart + 1, bend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the tap highlight so a pressed link shows no coloured background.
        noticTv.setHighlightColor(Color.TRANSPARENT);
        noticTv.setText(spannable);
    }

    /**
     * Formats the user service URL from the locale and the app id, then opens it through the
     * router's privacy page route, passing it as the "url" extra.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/user_service.html?customerno=",locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", url).navigation(true);
        }
    };

    /**
     * Same as clickableSpan, but opens the privacy policy document.
     */
    private ClickableSpan clickableSpan2 = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl("http://www.vendor.example/html%s/privacy_policy.html?customerno=",locale, LoginProvider.getAppId());
            FRouter.build("/login/provacypage").withString("url", url).navigation(true);
        }
    };



    /**
     * Binds only the name and description of each row; the header is handled by the base adapter.
     */
    private class PermissionAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

        public PermissionAdapter() {
            super(R.layout.provacy_permiss_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, ItemBean item) {
            TextView textView=holder.findView(R.id.lable_p);
            TextView des=holder.findView(R.id.des_label);
            textView.setText(item.getName());
            des.setText(item.getDescrip());
        }
    }

    /**
     * Holds the name and description for one permission row in the consent list.
     */
    private class ItemBean implements Serializable{
        private String name;
        private String descrip;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescrip() {
            return descrip;
        }

        public void setDescrip(String descrip) {
            this.descrip = descrip;
        }
    }
}
