/*
 * Shows a two-wheel picker for choosing a workout target. The first wheel picks the target type
 * and the second picks a preset value for that type. onViewHolder looks up the views and unit
 * strings, builds the value tables through initValueArr and initValues, and wires the listeners.
 * Turning the first wheel swaps the second wheel's data to the chosen type's items. setTarget only
 * changes the starting selection if it is called before onViewHolder runs, because initValues
 * reads it there.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class TargetDialog extends BasicDialog {

	/**
	 * Distance presets. Index 0 of every preset array becomes the custom entry, which formatValue
	 * labels with cusValue instead of a number.
	 */
	public static final float[] VALUES_KM = {0.0f, 1f, 5f, 10f, 20f};
	/**
	 * initValueArr replaces both the time and calorie arrays before initValues formats them, so
	 * the wheels are built from the replaced tables.
	 */
	public float[] VALUES_TIME = {0.0f, 30f, 40f, 60f, 120f};
	public float[] VALUES_CAL = {0.0f, 300f, 400f, 500f, 1000f};

	private String[] typeLabels;// 目标类型
	private String kmUnit;
	private String calUnit;
	private String timeUnit;
	private String cusValue;


	private TextView cancelView, confirmView;
	private TextView titleView;
	private WheelPicker pickerView1;
	private WheelPicker pickerView2;


	/**
	 * adapter1 holds the three type items. adapter2 holds the value items of whichever type the
	 * first wheel currently shows.
	 */
	private TargetItemAdapter adapter1;
	private TargetItemAdapter adapter2;

	/**
	 * Optional starting selection; when it is null, initValues falls back to type 2 with value 30.
	 */
	private TargetItem target;

	public TargetDialog(Context context) {
		super(context);
	}

	private List<TargetItem> kmValues;
	private List<TargetItem> timeValues;
	private List<TargetItem> calValues;

	/**
	 * When this is set, the cancel button calls it with which = 2 and leaves dismissing to it.
	 */
	private OnClickListener onCancelListener;

	public TargetDialog setTarget(TargetItem target) {
		this.target = target;
		return this;
	}

	public TargetDialog setOnCancelListener(OnClickListener onCancelListener) {
		this.onCancelListener = onCancelListener;
		return this;
	}

	/**
	 * Receives the chosen target; the dialog does not dismiss itself on confirm.
	 */
	private OnTargeItemListener onConFirmlListener;

	public TargetDialog setOnConFirmlListener(OnTargeItemListener onConFirmlListener) {
		this.onConFirmlListener = onConFirmlListener;
		return this;
	}

	@Override
	protected int setContainerView() {
		return R.layout.target_dialog_layout;
	}

	@Override
	protected void onViewHolder(View view, Bundle savedInstanceState) {
		super.onViewHolder(view, savedInstanceState);
		titleView = view.findViewById(R.id.target_title);
		pickerView1 = view.findViewById(R.id.wheel1);
		pickerView2 = view.findViewById(R.id.wheel2);

		cancelView = view.findViewById(R.id.target_cancel);
		confirmView = view.findViewById(R.id.target_confirm);
		typeLabels = getContext().getResources().getStringArray(R.array.target_lbale_arr);
		cusValue = getContext().getResources().getString(R.string.target_cus_value);

		// The distance unit text comes from the unit setting for the configuration locale, unlike
		// the other two units, which come from string resources.
		kmUnit = UnitSetting.unitKm().getUnitText(getContext().getResources().getConfiguration().locale);
		calUnit = getContext().getResources().getString(R.string.target_cal_unit);
		timeUnit = getContext().getResources().getString(R.string.target_m_unit);
		adapter1 = new TargetItemAdapter();
		pickerView1.setMinValue(0);
		pickerView1.setAdapter(adapter1, true);

		adapter2 = new TargetItemAdapter();
		pickerView2.setAdapter(adapter2, true);
		pickerView2.setMinValue(0);

		// initValueArr must run first so that initValues formats the enlarged time and calorie
		// tables.
		this.initValueArr();
		this.initValues();

		// When the type wheel moves, the value wheel gets the new type's items, its max is reset
		// to that list's last index, and it jumps to position 1, the first numeric preset after
		// the custom entry.
		pickerView1.setOnValueChangedListener((picker, oldVal, newVal, position) -> {
			TargetItem targets = adapter1.getDatas().get(position);
			pickerView2.getCurrPosition();
			pickerView2.setMaxValue(targets.getItems().size() - 1);
			adapter2.setDatas(targets.getItems());
			adapter2.notifyDataSetChanged();
			pickerView2.setPosition(1);
		});

		cancelView.setOnClickListener(v -> {
			if (onCancelListener != null) {
				onCancelListener.onClick(this, 2);
				return;
			}
			dismiss();
		});

		confirmView.setOnClickListener(v -> {
			// The value position is relative to the selected type's item list. For example, type
			// position 1 with value position 3 gives the calorie item 300.
			int typ = pickerView1.getCurrPosition();
			int valp = pickerView2.getCurrPosition();
			TargetItem targetItem = adapter1.datas.get(typ);
			//目标类型相同得到不同内容的item
			TargetItem targetItem1 = targetItem.getItems().get(valp);
			// The inner value items are built with only a label and a value. The result therefore
			// takes its type from the outer item and its value and label from the inner one.
			TargetItem targetItem2 = new TargetItem(targetItem.getType(), targetItem1.getValue());
			targetItem2.setLable(targetItem1.getLable());
			if (onConFirmlListener != null) {
				onConFirmlListener.onTargetItem(this, targetItem2);
			}

		});

	}

	/*
	初始化数值点比如 运动时间 以分钟为单位，30min，40,50，60等等
	 */
	private void initValueArr() {

		// Builds 61 time presets in steps of 10: 0, 10, 20 up to 600.
		VALUES_TIME = new float[61];
		for (int i = 0; i < 61; i++) {
			int value = (i * 10);
			VALUES_TIME[i] = value;
		}

		// Builds 11 calorie presets: 0, then 100 to 1000 in steps of 100.
		VALUES_CAL = new float[11];
		VALUES_CAL[0] = 0;
		for (int i = 1; i <= 10; i++) {
			int value = (i * 100);
			VALUES_CAL[i] = value;
		}

	}

	/**
	 * Wraps each value list in a type item, loads the type wheel, then selects the type and value
	 * matching target (or the default) and loads the value wheel with that type's list.
	 */
	private void initValues() {

		// 初始化数值轮
		kmValues = new ArrayList<>(this.formatValue(0, VALUES_KM, kmUnit));
		calValues = new ArrayList<>(this.formatValue(1, VALUES_CAL, calUnit));
		timeValues = new ArrayList<>(this.formatValue(2, VALUES_TIME, timeUnit));

		List<TargetItem> targets = new ArrayList<>();
		// The codes pair with the labels in order. typeLabels[0] gets code 2 with the time list,
		// [1] gets 1 with calories, and [2] gets 0 with distance. The same codes are passed to
		// formatValue and carried by the confirmed item.
		int[] types = {2, 1, 0};
		TargetItem timeTarget = new TargetItem(typeLabels[0], types[0], timeValues);
		targets.add(timeTarget);
		TargetItem calTarget = new TargetItem(typeLabels[1], types[1], calValues);
		targets.add(calTarget);

		TargetItem kmTarget = new TargetItem(typeLabels[2], types[2], kmValues);
		targets.add(kmTarget);

		pickerView1.setMaxValue(targets.size() - 1);
		adapter1.setDatas(targets);
		// The default is type 2 (time) at value 30, which is index 3 of the time list.
		int type = 2;
		float value = 30;
		if (this.target != null) {
			type = this.target.getType();
			value = this.target.getValue();
		}
		// If the type code is not found, the result is {0, 0}. If only the value is missing, the
		// value index stays 0, the custom entry.
		int[] indextp = this.indexOfType(targets, type, value);
		pickerView1.setPosition(indextp[0]);

		List<TargetItem> selects = targets.get(indextp[0]).getItems();
		pickerView2.setMaxValue(selects.size() - 1);
		adapter2.setDatas(selects);
		adapter2.notifyDataSetChanged();
		int valpostion = indextp[1];
		// The value position is capped at the last entry of the selected list.
		if (valpostion >= selects.size()) {
			valpostion = selects.size() - 1;
		}
		valpostion = valpostion < 0 ? 0 : valpostion;
		pickerView2.setPosition(valpostion);

	}

	/**
	 * Time and calorie values are truncated to whole numbers, while distance values go through the
	 * unit formatter. The unit is then appended, so 300 becomes "300" + calUnit. Index 0 gets
	 * cusValue.
	 */
	private List<TargetItem> formatValue(int type, float[] values, String unit) {
		List<TargetItem> kmTargets = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			String value = (int) values[i] + "";
			if (type == 0) {
				value = UnitSetting.unitKm().formatKmValue(values[i]);
			}
			String lable;
			if (i == 0) {//第一个为自定义
				lable = cusValue;
			} else {
				lable = value + unit;
			}
			TargetItem targetItem = new TargetItem(lable, values[i]);
			kmTargets.add(targetItem);
		}
		return kmTargets;
	}

	/*
	根据得到的运动模式 type，和运动的 target 找到下标
	 */
	private int[] indexOfType(List<TargetItem> targets, int type, float target) {
		// Finds the first type item with a matching code, then the first item in it whose value
		// equals target exactly as a float. For example, type 1 with 500 gives {1, 5}.
		int[] indexs = {0, 0};
		for (int i = 0; i < targets.size(); i++) {
			if (targets.get(i).getType() == type) {
				indexs[0] = i;
				List<TargetItem> values = targets.get(i).getItems();
				for (int n = 0; n < values.size(); n++) {
					if (values.get(n).getValue() == target) {
						indexs[0] = i;
						indexs[1] = n;
						break;
					}
				}
				// The search stops after the first matching type, whether or not a value matched.
				break;
			}
		}
		return indexs;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		// Keeps a light dim behind the dialog and makes it 64dp narrower than the screen.
		lp.dimAmount = 0.15f;
		lp.width = (int) (getScreenWidth() - dp2px(64));
		window.setAttributes(lp);
	}


	/**
	 * setDatas swaps the list reference, so callers reset the wheel's max value and call
	 * notifyDataSetChanged after it.
	 */
	private class TargetItemAdapter extends WheelAdapter {

		private List<TargetItem> datas = new ArrayList<>();


		public TargetItemAdapter() {
			super();
		}

		public void setDatas(List<TargetItem> datas) {
			this.datas = datas;
		}

		public List<TargetItem> getDatas() {
			return datas;
		}

		/**
		 * A position outside the list yields an empty label rather than an exception.
		 */
		@Override
		public String getValue(int position) {
			if (position >= datas.size() || position < 0
			) {
				return "";
			}
			return datas.get(position).getLable();
		}

		@Override
		public int getPosition(String vale) {
			// An unknown label maps to position 0; a found index is clamped to the list.
			int index = indexOf(vale);
			if (index < 0) {
				index = 0;
			} else if (index >= datas.size()) {
				index = datas.size() - 1;
			}
			return index;
		}

		@Override
		public String getTextWithMaximumLength() {
			return "目标时间";
		}

		/**
		 * Linear search by exact label match; it returns -1 when the label is absent or the list
		 * is empty.
		 */
		private int indexOf(String vale) {
			int index = -1;
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).getLable().equals(vale)) {
					index = i;
					break;
				}
			}
			return index;
		}

	}

	public static interface OnTargeItemListener {
		public void onTargetItem(Dialog dialog, TargetItem item);
	}
}
