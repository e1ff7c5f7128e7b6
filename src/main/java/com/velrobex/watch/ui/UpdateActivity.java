package com.velrobex.watch.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.util.InstallManager;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.ui.mine.AppUptateManager;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.uptate.APPVersion;

import java.util.Calendar;

public class UpdateActivity extends ToolBarActivity implements OnDownLoadListener<DownLoadinfo> {
    private ImageView appIconView;
    private TextView appNameView, versionView;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private AppUptateManager manager;
    private DownLoadTask task;
    private TextView copyrightTv,icpView;
    /**
     * True blocks back navigation; it is cleared when the upgrade turns out to be optional.
     */
    private boolean isUpdate = true;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appIconView = findViewById(R.id.app_icon);
        appNameView = findViewById(R.id.app_name);
        versionView = findViewById(R.id.versionname);
        progressBar = findViewById(R.id.progresBar);
        progressTextView = findViewById(R.id.progress_text);
        copyrightTv = findViewById(R.id.copyright);
        icpView = findViewById(R.id.icp_tv);
        manager = new AppUptateManager(this);
        setTitleText(getString(R.string.app_version_up));
        String appname = SystemUtil.getAppName(this);
        String cpy = getString(R.string.copyright_text);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightTv.setText(String.format(cpy, appname, String.valueOf(year)));
        appIconView.setImageDrawable(SystemUtil.getAppIcon(this));
        appNameView.setText(appname);

        String version = SystemUtil.getVersionName(this);
        String format = getString(R.string.version_tx);
        versionView.setText(String.format(format, version));
        icpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        APPVersion appVersion= (APPVersion) getIntent().getSerializableExtra("version");
        if (appVersion==null){
            FToast.showSquare(this,getString(R.string.update_faile));
            finish();
            return;
        }
        // The flag is an untyped Object and is compared as text, so null, "0", "0.0" or "false"
        // all mark the upgrade as optional.
        Object mandatory = appVersion.getIsmandatoryupgrade();
        // only a mandatory update (1) keeps the user here until it is installed
        if (mandatory==null||String.valueOf(mandatory).matches("0(\\.0)?|false")){
            isUpdate = false;
            setOnLeftClickListener(v->onBackPressed());
        }
        // The download starts at once, and the task is kept so that back can cancel it.
        task = manager.downLoadAPK(appVersion.getDownurl(),this);
    }

    @Override
    public void onBackPressed() {
        // When isUpdate is true, back is swallowed and the user waits for the install.
        if (!isUpdate){
            if (task!=null) task.cancel();
            finish();
        }
    }

    @Override
    public void onDownSuccess(DownLoadinfo data, DownLoadinfo mode) {
        // The install and finish run on the UI thread because the listener may be called from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InstallManager.installAPK(UpdateActivity.this,data.getFilePath());
                UpdateActivity.this.finish();
            }
        });
    }

    @Override
    public void onDownProgress(long total, long len, long speek) {
        runOnUiThread(()->{
            // Multiplying in float avoids integer truncation; for example, 3 MB of 12 MB gives 25.
            int per= (int) ((len*100f)/total);
            progressBar.setProgress(per);
        });
    }

    @Override
    public void onDownFailed(int code, Throwable e) {
        // A failed download closes the screen even when the upgrade is mandatory.
        runOnUiThread(()->{
            FToast.showSquare(this,getString(R.string.update_faile));
            finish();
        });
    }
}
