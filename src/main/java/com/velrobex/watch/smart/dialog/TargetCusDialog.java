/*
 * Edits one custom training target whose kind comes from the TargetItem's type: 0 for distance, 1
 * for calories and 2 for minutes. Titles, hints, ticks and units are arrays indexed by that type.
 * Once the view is built, showLableValues fills the fields; distance alone gets decimal input, a
 * length filter and a range computed from minKm and maxKm. Confirm parses and checks the text. A
 * failure recolours the tick and leaves the dialog open; a success writes the label, edit value
 * and value into the item and calls the edit listener. setTargetItem must come before the view is
 * built, because showLableValues reads the item without a null check.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class TargetCusDialog extends BasicDialog {


    /**
     * The distance bounds are replaced in onViewHolder by formatKmFValue's result, and the range
     * check uses the replaced values.
     */
    private float minKm = 1;
    private float maxKm = 100;
    private TextView titleView;
    private EditText editView;
    private TextView tickView;
    private TextView cancelView;
    private TextView confirmView;
    private String[] titles;
    private String[] editHits;
    private String[] ticks;
    private String unitKm;
    private String unitCal;
    private String unittime;
    /**
     * Unit suffixes indexed by target type, in the same order as titles, hints and ticks.
     */
    private String[] units;
    private TargetItem targetItem;
    private DialogInterface.OnClickListener onCancelListener;
    private OnTargeEditListener onTargeEditListener;


    /**
     * Used only for distance. Returning null accepts the typed text, and returning "" drops it.
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A leading "." typed into an empty field becomes "0.".
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            String dValue = dest.toString();
            // Once the text is 6 or more characters, all new input is dropped. Deletions still
            // work because their replacement text is already empty.
            if (dValue.length() >= 6) {
                return "";
            }
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String lefvale = splitArray[0];
                String dotValue = splitArray[1];
                // A positive diff means the cursor is past the integer part. For example, with
                // "12.34" and the cursor at the end, diff is 3 and two decimals exist, so the key
                // is dropped, while typing at the front is allowed.
                int diff = dstart - lefvale.length();
                if (diff > 0) {
                    if (dotValue.length() == 2) {
                        return "";
                    }
                    return null;
                }
                return null;
            }
            return null;

        }
    };

    public TargetCusDialog(Context context) {
        super(context);

    }

    @Override
    protected int setContainerView() {
        return R.layout.target_cus_layout;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);

        titleView = view.findViewById(R.id.target_cus_title);
        editView = view.findViewById(R.id.edt_target);
        tickView = view.findViewById(R.id.target_tick);
        cancelView = view.findViewById(R.id.target_cus_cancel);
        confirmView = view.findViewById(R.id.target_cus_confirm);
        minKm = UnitSetting.unitKm().formatKmFValue(minKm);
        maxKm = UnitSetting.unitKm().formatKmFValue(maxKm);
        titles = getContext().getResources().getStringArray(R.array.target_cus_titles);
        editHits = getContext().getResources().getStringArray(R.array.target_cus_hits);
        ticks = getContext().getResources().getStringArray(R.array.target_cus_ticks);
        // The distance unit text depends on the unit setting and the current locale.
        unitKm = UnitSetting.unitKm().getUnitText(getContext().getResources().getConfiguration().locale);
        unitCal = getContext().getString(R.string.target_cal_unit);
        unittime = getContext().getString(R.string.target_m_unit);
        units = new String[]{unitKm, unitCal, unittime};

        showLableValues(targetItem);
        cancelView.setOnClickListener(v -> {
            if (onCancelListener != null) {
                // When a cancel listener is set, it receives 2 as the which argument and the
                // dialog does not dismiss itself.
                onCancelListener.onClick(TargetCusDialog.this, 2);
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {

            String valuestr = editView.getText().toString();
            float value;
            try {
                // Empty or unparseable text becomes 0, which falls below the calorie and minute
                // ranges.
                value = Float.parseFloat(TextUtils.isEmpty(valuestr) ? "0" : valuestr);
            } catch (NumberFormatException e) {
                value = 0;
            }
            // An invalid value leaves the item untouched and only changes the tick colour, so the
            // user can correct the text.
            if (!isAuthValue(value)) {
                tickView.setTextColor(getContext().getResources().getColor(R.color.cus_target_tick));
                return;
            }
            // Distance labels keep the float text, for example "5.5" plus the unit. Other types
            // are then relabelled with the truncated integer, so 300 gives "300" plus the calorie
            // unit rather than "300.0".
            targetItem.setLable(value + units[targetItem.getType()]);
            if (targetItem.getType() != 0) {
                targetItem.setLable(((int) value) + units[targetItem.getType()]);
            }
            // The edit value keeps the number as typed, so reopening the dialog shows the same
            // text.
            targetItem.setEditValue(value);
            // When the unit setting is 1, a distance is entered in the display unit and converted
            // to kilometres with 2 decimals; the label and edit value still hold the entered number.
            if (targetItem.getType() == 0 && UnitSetting.getUnit() == 1) {
                value = UnitSetting.unitKm().mileToKm(value, 2);
            }
            targetItem.setValue(value);
            if (onTargeEditListener != null) {
                onTargeEditListener.onEdtiTarget(TargetCusDialog.this, targetItem);
            }

        });


    }

    private void showLableValues(TargetItem target) {
        // An edit value of 0 leaves the field empty so the hint shows. Distance shows the float
        // text, and the other types show the integer.
        if (target.getEditValue() != 0) {
            editView.setText(target.getType() == 0 ? "" + target.getEditValue() : "" + ((int) target.getEditValue()));
        }

        titleView.setText(titles[target.getType()]);
        editView.setHint(editHits[target.getType()]);
        tickView.setText(ticks[target.getType()]);
        // Only distance accepts a decimal point. The other types accept digits only.
        editView.setInputType(target.getType() == 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
        if (target.getType() == 0) {
            editView.setFilters(new InputFilter[]{lengthFilter});
            // For distance, the tick and hint are format strings filled with the range, for
            // example "1.0-100.0" plus unitKm when the bounds stay at 1 and 100. This overwrites
            // the unformatted text set above.
            String tickKm = String.format(ticks[target.getType()], minKm + "-" + maxKm + unitKm);
            tickView.setText(tickKm);
            String hit = String.format(editHits[target.getType()], minKm + "-" + maxKm + unitKm);
            editView.setHint(hit);
        }
    }

    /**
     * Calories and minutes are truncated to int before an inclusive check: type 2 accepts 10 to
     * 1440, so 9.9 fails, and type 1 accepts 100 to 5000. Distance is compared as a float against
     * minKm and maxKm. A null item or an unknown type gives false.
     */
    private boolean isAuthValue(float value) {
        if (targetItem == null) {
            return false;
        }
        int type = targetItem.getType();
        if (type == 2) {
            int v = (int) value;
            if (v >= 10 && v <= 1440) {
                return true;
            }
        }
        if (type == 1) {
            int v = (int) value;
            if (v >= 100 && v <= 5000) {
                return true;
            }
        }

        if (type == 0) {
            if (value >= minKm && value <= maxKm) {
                return true;
            }
        }
        return false;
    }


    public TargetCusDialog setOnTargeEditListener(OnTargeEditListener onTargeEditListener) {
        this.onTargeEditListener = onTargeEditListener;
        return this;
    }

    public TargetCusDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Must be called before the view is built, since showLableValues uses it right away.
     */
    public TargetCusDialog setTargetItem(TargetItem targetItem) {
        this.targetItem = targetItem;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = .15f;
        // The width is the screen width minus 64 dp. If dp2px(64) is 192 px, a 1080 px screen
        // gives an 888 px wide window.
        lp.width = (int) (getScreenWidth() - dp2px(64));
        window.setAttributes(lp);

    }

    public interface OnTargeEditListener {
        void onEdtiTarget(Dialog dialog, TargetItem targetItem);
    }

}
