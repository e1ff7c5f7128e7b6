/*
 * Joins a WearDeviceScanner to a quick adapter of scan rows, with a separate row for the watch in
 * use. Each batch from the scanner replaces the whole list after the current watch is filtered out
 * by address, so it never appears twice. onCreate and pull-to-refresh both call scan, which clears
 * the scanner cache and restarts scanning. Tapping a result stops scanning, opens BondWearActivity
 * with that device and closes this screen; the current watch's row offers a version dialog that
 * can start UnBondWearAcitivty.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.WearDeviceScanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;

/**
 * Lists the watches in range (adverts starting "JH"), the one in use first; tapping another opens
 * the bind screen for it. Pull down to scan again.
 */
public class ScanDeviceActivity extends ToolBarActivity {
    private WearDeviceScanner scanner;
    private SwipeRefreshLayout refreshLayout;
    private final BaseQuickAdapter<WearDevice, BaseViewHolder> adapter =
            new BaseQuickAdapter<WearDevice, BaseViewHolder>(R.layout.scan_device_item) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, WearDevice device) {
                    DeviceItemView itemView = holder.findView(R.id.scan_item_view);
                    itemView.setWearDevice(device);
                    // Bond state 1 shows a row as bound; every other value shows it as not
                    // connected.
                    itemView.setStates(device.getBondState() == 1 ? DeviceItemView.BIND_STATE : DeviceItemView.UNCONNECT_STATE);
                }
            };

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_scan_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        DeviceItemView myDevice = findViewById(R.id.scan_my_device);
        WearDevice current = WearManager.wz().getWearDevice();
        myDevice.setWearDevice(current);
        // With no watch in use the row is hidden and gets neither a state nor an info callback.
        myDevice.setVisibility(current == null ? android.view.View.GONE : android.view.View.VISIBLE);
        if (current != null) {
            myDevice.setStates(WearManager.wz().isConnected() ? DeviceItemView.CONNECT_STATE : DeviceItemView.UNCONNECT_STATE);
            myDevice.setOnDeviceInfoCallback((v, device) -> new DeviceVersinDialog(this).setDevice(device)
                    .setOnUnBinClickListener((dialog, which) -> {
                        // Dismissed before the unbind screen starts, so the dialog does not
                        // outlive the tap.
                        dialog.dismiss();
                        startActivity(new Intent(this, com.velrobex.watch.smart.ui.bond.UnBondWearAcitivty.class));
                    }).show());
        }
        RecyclerView listView = findViewById(R.id.scan_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Scanning stops before the bind screen opens; onDestroy stops it again when this
            // screen closes.
            scanner.stopLeScan();
            startActivity(new Intent(this, BondWearActivity.class).putExtra("device", adapter.getItem(position)));
            // This screen closes, so backing out of the bind screen does not return to it.
            finish();
        });
        refreshLayout = findViewById(R.id.scan_refresh);
        refreshLayout.setOnRefreshListener(this::scan);
        // Created after refreshLayout so that scan() below can use both.
        scanner = new WearDeviceScanner(this);
        scanner.setBulkDevicesListener(devices -> {
            WearDevice now = WearManager.wz().getWearDevice();
            if (now != null) {
                // Addresses are compared without case, so the lower- and upper-case forms of one
                // address match; the delivered list is changed in place.
                devices.removeIf(d -> d.getAddress().equalsIgnoreCase(now.getAddress()));
            }
            // setList replaces the rows, so a device missing from the latest batch drops off the
            // list.
            adapter.setList(devices);
        });
        scan();
    }

    private void scan() {
        scanner.clearCache();
        // The spinner shows only when startLeScan reports that it started; a false result leaves
        // it off.
        refreshLayout.setRefreshing(scanner.startLeScan());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.stopLeScan();
    }
}
