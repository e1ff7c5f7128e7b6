/*
 * Shows two GroupLayout groups, one for units and one for temp units, each with two resource
 * labels. The values stored in UnitSetting pick the checked rows. A tap passes the row index
 * straight to UnitSetting, so rows 0 and 1 must match the values UnitSetting uses.
 */
package com.velrobex.watch.ui.units;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.ui.FunApplication;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UnitsSettingView extends LinearLayout {
    private GroupLayout goupLayout1;
    private GroupLayout goupLayout2;
    private String unitsLable0;
    private String unitsLable1;

    private String tempLable0;
    private String tempLable1;
    public UnitsSettingView(Context context) {
        super(context);
        initView(context);
    }

    public UnitsSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UnitsSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.units_setting_view, this);
        goupLayout1 =findViewById(R.id.gouplayout1);
        goupLayout2 =findViewById(R.id.gouplayout2);
        unitsLable0 =getResources().getString(R.string.units_me);
        unitsLable1 =getResources().getString(R.string.units_imper);

        tempLable0 =getResources().getString(R.string.temp_units_c);
        tempLable1 =getResources().getString(R.string.temp_units_f);

        goupLayout1.setGroupTitle(getResources().getString(R.string.units_lable));
        goupLayout2.setGroupTitle(getResources().getString(R.string.temp_units_lable));
        // initUnit runs before initData, so getUnit and getTempUnit are read after it. The
        // listeners are attached last, after the initial selection is drawn.
        UnitSetting.initUnit(FunApplication.getInstance());
        initData();
        goupLayout1.setOnSelecteListener(new GroupLayout.OnSelecteListener() {
            @Override
            public void onSelectItem(int position) {
                UnitSetting.setSwitchUnit(position);
            }
        });
        goupLayout2.setOnSelecteListener(new GroupLayout.OnSelecteListener() {
            @Override
            public void onSelectItem(int position) {
                UnitSetting.switchTempUnit(position);
            }
        });
    }

    /**
     * Label order fixes the mapping: unitsLable0 is index 0 and unitsLable1 is index 1, and the
     * temp labels follow the same rule. A stored value other than 0 or 1 leaves its group with no
     * row checked. Each drawable is set before setListData because rows take it when they are
     * inflated.
     */
    private void initData() {
        int units = UnitSetting.getUnit();
        int tempUnits =UnitSetting.getTempUnit();
        List<String> items = new ArrayList<>();
        items.add(unitsLable0);
        items.add(unitsLable1);
        goupLayout1.setSelectDrawable(getResources().getDrawable(R.drawable.ic_language_check));
        goupLayout1.setListData(items,units);

        List<String> items2 = new ArrayList<>();
        items2.add(tempLable0);
        items2.add(tempLable1);
        goupLayout2.setSelectDrawable(getResources().getDrawable(R.drawable.ic_language_check));
        goupLayout2.setListData(items2,tempUnits);
    }


}
