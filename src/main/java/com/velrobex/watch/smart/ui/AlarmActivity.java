/*
 * Lists up to five watch alarms and lets the user add, edit, delete and sync them. loadAlarmData
 * fetches the list through WearManager into AlarmListView. Adding or editing opens
 * EditAlramActivity for a result, and onActivityResult merges the returned AlarmItem into the
 * list. Edits stay local to the view until the sync button sends the whole list with
 * setAlarmLists. iCall holds the latest request so that onBackPressed can cancel it.
 */
package com.velrobex.watch.smart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonSyntaxException;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.view.AlarmListView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends BasicSettingActivity {
    private AlarmListView alarmListView;
    /**
     * Used both as the request code and as the result code that onActivityResult requires before
     * it reads the returned alarm.
     */
    public static final int REQ_ALARM = 0x123;
    /**
     * Each load or sync overwrites this, so onBackPressed can cancel only the most recent request.
     */
    private ICall iCall;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmListView = findViewById(R.id.alarmlistview);
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles edit mode. The label is passed the negation of the new
                // mode, so it names the action the next tap will perform.
                alarmListView.switchEditModel(!alarmListView.isEditModel());
                switchEditText(!alarmListView.isEditModel());
            }
        });

        loadAlarmData();
        checkShowRightEditText();
        alarmListView.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.edit_alram) {
                    AlarmItem alarm = (AlarmItem) adapter.getItem(position);
                    toEditAlarm(alarm, true);
                } else if (view.getId() == R.id.dele_alram) {
                    alarmListView.delectAlarmItem(position);
                    // Rechecked after every deletion so that the right button hides once the list
                    // is empty.
                    checkShowRightEditText();
                }
            }

        });
        alarmListView.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AlarmItem> datas = alarmListView.getAlarmList();
                // getAlarmNewId returns -1 once ids 0 to 4 are all taken, and the size check also
                // caps the list at five. A new alarm starts enabled, with repeat {0}, and is
                // opened in add mode (isEdit false).
                int id = getAlarmNewId(datas);
                if (id == -1 || datas.size() >= 5)return;
                AlarmItem alarm = new AlarmItem(id);
                alarm.setEnable(1);
                alarm.setRepeat(new int[]{0});
                toEditAlarm(alarm, false);
            }
        });
        alarmListView.setOnSyncListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync button is disabled while a send is pending, so a second tap cannot
                // start a parallel send. Both the response path and the failure path enable it
                // again.
                alarmListView.setSyncEnabled(false);
                showLoading(getString(R.string.loading_sync_ing)).setOnBackOutside(true).show();
                iCall = WearManager.wz().setAlarmLists(alarmListView.getAlarmList(), new OnSendCallBackIml<byte[]>() {
                    @Override
                    public void onLeResponse(LeResponse<byte[]> res) {
                        alarmListView.setSyncEnabled(true);
                        dismissLoading();
                        // A response that is not a success shows the same failure toast as a
                        // transport failure.
                        if (res.isSuccess()) {
                            FToast.showSuccess(AlarmActivity.this, getString(R.string.loading_syn_success));
                        } else {
                            FToast.showWrong(AlarmActivity.this, getString(R.string.loading_syn_fail));
                        }
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        alarmListView.setSyncEnabled(true);
                        dismissLoading();
                        FToast.showWrong(AlarmActivity.this, getString(R.string.loading_syn_fail));
                    }
                });
            }
        });


    }


    /**
     * The editor is expected to return the "alarm" and "isEdit" extras, which onActivityResult
     * reads back.
     */
    private void toEditAlarm(AlarmItem alarm, boolean isEdit) {
        FRouter.build("/watch/EditAlramActivity").withParcelable("alarm", alarm)
                .withBoolean("isEdit", isEdit)
                .navigation(AlarmActivity.this, REQ_ALARM);
    }


    private void loadAlarmData() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).setOnBackOutside(false).show();
        iCall = WearManager.wz().getAlarmLists(new OnSendCallBackIml<AlarmBody>() {
            @Override
            public void onLeResponse(LeResponse<AlarmBody> res) {
                dismissLoading();
                // A JsonSyntaxException raised while reading the body is only printed, and the
                // loading indicator has already been dismissed.
                try {
                    alarmListView.setAlarmList(res.getBody().getAlarms());
                    checkShowRightEditText();
                    switchEditText(!alarmListView.isEditModel());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                // A failed load shows no message; the list keeps whatever the view already held.
                dismissLoading();
            }
        });
    }

    /**
     * Returns the lowest id from 0 to 4 that no alarm uses. For example, ids {0, 1, 3} give 2, all
     * five ids taken give -1, and an empty list returns 0 at once.
     */
    public int getAlarmNewId(List<AlarmItem> alarmList) {
        int[] ids = new int[]{0, 1, 2, 3, 4};
        List<Integer> idlist = new ArrayList<>();
        int aid = -1;
        for (AlarmItem alarm : alarmList) {
            idlist.add(alarm.getId());
        }
        if (idlist.size() == 0)
            return 0;
        for (int i = 0; i < ids.length; i++) {
            if (!idlist.contains(ids[i])) {
                aid = ids[i];
                break;
            }
        }
        return aid;
    }

    private void checkShowRightEditText() {
        int count = alarmListView.getAlarmList().size();
        // INVISIBLE rather than GONE keeps the right button's space in the title layout.
        setRightLayout(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * true shows the edit label and false shows the cancel label. Callers pass !isEditModel(), so
     * the cancel label appears only while in edit mode.
     */
    private void switchEditText(boolean isEdit) {
        String edt = getString(R.string.edt_alarm_text);
        String cancel = getString(R.string.cancle_alarm_text);
        setRightRText(isEdit ? edt : cancel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, for example when the editor is left without saving, leaves the
        // list unchanged.
        if (requestCode == REQ_ALARM && resultCode == REQ_ALARM) {
            boolean isEdit = data.getBooleanExtra("isEdit", false);
            AlarmItem alarm = data.getParcelableExtra("alarm");
            List<AlarmItem> dataArr = alarmListView.getAlarmList();
            // A returned alarm is added only when it came from the add path and the list still has
            // fewer than five items. Every other case goes to upDateAlarmItem.
            if (!isEdit && dataArr.size() < 5) {
                alarmListView.addAlarmItem(alarm);
                checkShowRightEditText();
            } else {
                alarmListView.upDateAlarmItem(alarm);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending request and leaves edit mode before the default back handling
        // finishes the activity.
        dismissLoading();
        if (iCall != null) iCall.cancel();
        switchEditText(false);
        alarmListView.switchEditModel(false);
        super.onBackPressed();
    }
}
