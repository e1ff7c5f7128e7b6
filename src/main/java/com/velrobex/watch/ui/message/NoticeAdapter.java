/*
 * Binds notification rows of two kinds, type 1 app-version notices and type 2 feedback replies,
 * each with its own layout. The constructor reads the date pattern, the question-type names, the
 * status and button texts and the installed app version once, and convert reuses them for every
 * row. Both kinds format a timestamp given in seconds. Version rows enable their update button by
 * comparing the notice version with the installed one, and the button's taps are registered as
 * child clicks for the hosting fragment. Implementing LoadMoreModule gives the adapter the paging
 * footer that NoticeFragment drives.
 */
package com.velrobex.watch.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.VersionUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.message.model.NoticItemModel;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticItemModel, BaseViewHolder> implements LoadMoreModule {

    private SimpleDateFormat dateFormat;
    private String[] qtypes;
    private String subminState, handedState, versionUp, upVersionstr, unUpVersionstr, appv;

    public NoticeAdapter(Context context) {
        addItemType(1, R.layout.sys_notification_view);
        addItemType(2, R.layout.notification_item_view);
        addChildClickViewIds(R.id.notify_up);
        String dataformat = context.getString(R.string.date_yyyyMMddHHmm);
        // The pattern comes from resources and is formatted with the device configuration's
        // locale.
        dateFormat = new SimpleDateFormat(dataformat, context.getResources().getConfiguration().locale);
        qtypes = context.getResources().getStringArray(R.array.qustion_types);
        subminState = context.getString(R.string.feed_submint_text);
        handedState = context.getString(R.string.feed_handed_text);
        versionUp = context.getString(R.string.mesage_notic_version);
        upVersionstr = context.getString(R.string.mesage_notic_up);
        unUpVersionstr = context.getString(R.string.mesage_notic_unup);
        // The installed version name, compared against each notice's version in convert.
        appv = SystemUtil.getVersionName(context);
    }

    /**
     * Maps a 1-based type onto the zero-based qtypes array. Example: type 1 gives qtypes[0], while
     * 0, a negative value or anything past the array's length gives "--".
     */
    private String getTypeStr(int type) {
        String typeStr = "--";
        int u = type - 1;
        if (u >= 0 && u < qtypes.length) {
            typeStr = qtypes[u];
        }
        return typeStr;
    }

    /**
     * Builds the module that getLoadMoreModule returns and that the fragment configures.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, NoticItemModel itemModel) {
        if (holder.getItemViewType() == 1) {
            TextView dateView = holder.findView(R.id.date_text);
            TextView versionView = holder.findView(R.id.version_text);
            TextView notifyView = holder.findView(R.id.notify_des);
            TextView upVersionBtn = holder.findView(R.id.notify_up);
            // The notify type is checked as well as the view type. NoticeFragment creates each
            // item with its notifytype as the item type, so the two match.
            if (itemModel.getNotifytype() == 1) {
                long date = 0;
                String datestr = "";
                if (!TextUtils.isEmpty(itemModel.getNotifydate())) {
                    // notifydate is in seconds
                    date = Long.parseLong(itemModel.getNotifydate());
                    // The seconds value is scaled to milliseconds for Date. Example: 1600000000
                    // becomes 1600000000000. An empty value leaves the date blank, and a
                    // non-numeric one makes parseLong throw.
                    datestr = dateFormat.format(new Date(date * 1000L));
                }
                dateView.setText(datestr);
                String v = itemModel.getAppVersion().getVersion();
                // versionUp is a format string that takes the version. When the version is empty,
                // the label is left blank instead of showing the bare format text.
                String version = String.format(versionUp, TextUtils.isEmpty(v) ? "" : v);
                versionView.setText(TextUtils.isEmpty(v) ? "" : version);
                notifyView.setText(itemModel.getAppVersion().getDupdatecontent());
                // The one boolean result both enables the button and picks its label between the
                // update and no-update texts.
                boolean enable = VersionUtil.compareToVersion(itemModel.getAppVersion().getVersion(), appv);
                upVersionBtn.setEnabled(enable);
                upVersionBtn.setText(enable ? upVersionstr : unUpVersionstr);
            }
        }
        if (holder.getItemViewType() == 2) {
            TextView oDateView = holder.findView(R.id.o_date_text);
            TextView subTitleview = holder.findView(R.id.subTitle_v);
            TextView qustionTyView = holder.findView(R.id.qu_type);
            TextView qustionFeedView = holder.findView(R.id.feed_qu_text);
            TextView qustionDesView = holder.findView(R.id.details_des);
            if (itemModel.getNotifytype() == 2) {
                long date = 0;
                String datestr = "";
                if (!TextUtils.isEmpty(itemModel.getNotifydate())) {
                    date = Long.parseLong(itemModel.getNotifydate());
                    datestr = dateFormat.format(new Date(date * 1000L));
                }
                oDateView.setText(datestr);
                // The feedback type number is turned into its display name through getTypeStr.
                qustionTyView.setText(getTypeStr(itemModel.getMsgModel().getBacktype()));
                qustionFeedView.setText(itemModel.getMsgModel().getFeedback());
                qustionDesView.setText(itemModel.getMsgModel().getReply());
                // Status 1 shows the handled text, and every other status shows the submitted
                // text.
                subTitleview.setText(itemModel.getMsgModel().getStatus() == 1 ? handedState : subminState);
            }
        }
    }

}
