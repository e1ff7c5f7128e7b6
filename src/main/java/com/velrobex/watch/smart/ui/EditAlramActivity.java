/*
 * Lets the user set an alarm's hour, minute and repeat days, then returns the edited AlarmItem to
 * the caller. The item arrives as a parcelable extra. showText draws it into two wheel pickers and
 * a repeat label, the repeat dialog changes it, and save sends it back with the add-or-edit flag.
 * An empty or missing repeat array is treated everywhere as the single value 0, so the label and
 * the saved item carry at least one repeat entry.
 */
package com.velrobex.watch.smart.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.view.AlarmRepeatDialog;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟编辑界面
 */

 public class EditAlramActivity extends ToolBarActivity {

	 public static final String ITEM_ALARM="alarm";
	 /**
	  * Extra key for the add-or-edit flag; it picks the title and is echoed back unchanged in the
	  * result.
	  */
	 public static final String IS_EDIT="isEdit";

	 private RelativeLayout mRepeatLayout;
	 private TextView mRepText,mSaveBtn,mRepLable;
	 private String[] mRepeats;

	 private WheelPicker mHourPicker;
	 private WheelPicker mMinutePicker;

	 private AlarmRepeatDialog repeatDialog;
	 private AlarmItem editAlarm;

	@Override
	protected int bindView(Bundle savedInstanceState) {
		return R.layout.activity_edit_alram;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRepeatLayout = (RelativeLayout)findViewById(R.id.repeat_layout);
		mRepLable = (TextView)findViewById(R.id.repeat_lable);
		mRepText= (TextView)findViewById(R.id.rep_text);
		mSaveBtn= (TextView)findViewById(R.id.save_btn);
		mHourPicker = (WheelPicker) findViewById(R.id.hour_picker);
		mMinutePicker = (WheelPicker) findViewById(R.id.minute_picker);
		showTextIconBack();
		setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The alarm is read once here and then changed in place by the dialog and save handlers;
		// showText skips drawing when it is null.
		editAlarm=getIntent().getParcelableExtra(ITEM_ALARM);
		final boolean isEdit=getIntent().getBooleanExtra(IS_EDIT,false);
		setTitleText(getString(isEdit?R.string.alarm_edit_title:R.string.alarm_add_title));
		mRepeats=getResources().getStringArray(R.array.alarm_repeat_arr);
		// Each wheel gets its own adapter instance with the same 60 two-digit entries.
		mHourPicker.setAdapter(new RepearTStrAdapter(),true);
		mMinutePicker.setAdapter(new RepearTStrAdapter(),true);
		showText(editAlarm);

		mRepeatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRepeatDialog();
			}
		});

		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheels hold zero-padded strings, so parseInt turns e.g. "07" into 7.
				String houStr=mHourPicker.getCurrentItem();
				String miunteStr=mMinutePicker.getCurrentItem();
				editAlarm.setHour(Integer.parseInt(houStr));
				editAlarm.setMinute(Integer.parseInt(miunteStr));
				// Normalizes an empty repeat to {0}, matching what showText displays, so the
				// returned item never carries an empty repeat array.
				if(editAlarm.getRepeat()==null||editAlarm.getRepeat().length==0){
					editAlarm.setRepeat(new int[]{0});
				}
				final Intent intent=new Intent();
				intent.putExtra(IS_EDIT,isEdit);
				intent.putExtra(ITEM_ALARM, editAlarm);
				// Hands the alarm and the flag back under result code 291 and closes this screen.
				setResult(291,intent);
				finish();
			}
		});
	}

	private void showRepeatDialog(){
		repeatDialog=new AlarmRepeatDialog(this);
		// Seeding {0} gives the dialog a preselected entry when the alarm has no repeat yet.
		if(editAlarm!=null&&(editAlarm.getRepeat()==null||editAlarm.getRepeat().length==0)){
			editAlarm.setRepeat(new int[]{0});
		}
		repeatDialog.setSelectData(editAlarm.getRepeat());
		repeatDialog.setCancelListener(null);
		repeatDialog.setConfirmListener(new AlarmRepeatDialog.OnSingleListener<Integer>() {
			@Override
			public void onClick(DialogInterface dialog, List<Integer> datas) {
				dialog.dismiss();
				// The wheel time is copied into the alarm before showText, because showText pushes
				// the alarm's stored hour and minute back into the wheels; without this a time
				// picked but not yet saved would be reset.
				String houStr=mHourPicker.getCurrentItem();
				String miunteStr=mMinutePicker.getCurrentItem();
				editAlarm.setHour(Integer.parseInt(houStr));
				editAlarm.setMinute(Integer.parseInt(miunteStr));
				// A confirm with nothing selected falls back to [0], like the other empty-repeat
				// paths.
				if(datas==null||datas.size()==0){
					datas=new ArrayList<>();
					datas.add(0);
				}
				final int [] dataarr=new int[datas.size()];
				for (int i = 0; i < datas.size(); i++) {
					dataarr[i]=datas.get(i);
				}
				editAlarm.setRepeat(dataarr);
				showText(editAlarm);
			}
		});
		repeatDialog.show();

	}

	private void upSelectTime(int hour,int minute){
		// Uses the same %02d format as the adapter entries, so e.g. hour 7 becomes "07" and can
		// match an entry.
		mHourPicker.setValue(String.format("%02d",hour));
		mMinutePicker.setValue(String.format("%02d",minute));
	}

	private void showText(final AlarmItem alarm){
		if(alarm!=null){
			final int hour=alarm.getHour();
			final int minute=alarm.getMinute();
			upSelectTime(hour,minute);
			int []arr=alarm.getRepeat();
			List<Integer> repeatarr=new ArrayList<Integer>();
			if(arr==null||arr.length==0){
				arr=new int[]{0};
			}
			for(final int value:arr){
				repeatarr.add(value);
			}
			mRepText.setText(formatRepeat(repeatarr,mRepeats));
		}
	}

	 /**
	  * Appends the label for each repeat value followed by a space; the modulo wraps large values,
	  * so a value equal to the array length shows entry 0. An empty list gives an empty string.
	  */
	 private String formatRepeat(List<Integer> repeatlist,String[] repeats){
		 String repeatstr="";
		 for(final int i:repeatlist){
			 repeatstr+=repeats[i%repeats.length]+" ";
		 }
		 return repeatstr;
	 }

	/**
	 * One adapter serves both wheels: 60 entries "00" to "59"; the layout's wheel_max keeps the
	 * hour wheel to "00".."23", and saving parses whatever is selected.
	 */
	private class RepearTStrAdapter extends WheelAdapter{
		List<String> datas= new ArrayList<>();
		public RepearTStrAdapter() {
			for(int i=0;i<60;i++){
				datas.add(String.format("%02d",i));
			}
		}

		@Override
		public String getValue(int position) {
			return datas.get(position);
		}

		@Override
		public int getPosition(String vale) {
			// indexOf returns -1 for a string that is not one of the entries.
			return datas.indexOf(vale);
		}

		@Override
		public String getTextWithMaximumLength() {
			// Every entry is two digits, so "59" is as wide as any of them.
			return "59";
		}

	}
}
