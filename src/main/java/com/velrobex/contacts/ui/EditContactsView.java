/*
 * Inflates the form layout into this vertical LinearLayout and keeps its views. A tap on the head
 * icon toggles iconId between 0 and 1, and setHeadIcon keeps iconId and the shown image in step.
 * Number rows live in the PhoneNumberView; setNumberList and showMaxView both end with fillRows,
 * which keeps at least minCount rows. The listener setters forward straight to the inner views, so
 * callers react to edits and deletions without reaching into those views.
 */
package com.velrobex.contacts.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.R;
import com.velrobex.contacts.widgets.PhoneNumberView;

/**
 * Contact form: head icon (a tap switches between the two the watch has), name, the phone number
 * rows with an "add number" row under them, and a delete button shown when editing a saved
 * contact.
 */
public class EditContactsView extends LinearLayout {

    private ImageView headView;
    private EditText nameEdit;
    private PhoneNumberView numberView;
    private TextView addNumberView;
    private TextView delView;
    private int iconId;

    public EditContactsView(Context context) {
        super(context);
        initView(context);
    }

    public EditContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.edit_contacts_view, this);
        headView = findViewById(R.id.head_icon);
        nameEdit = findViewById(R.id.name_edit);
        numberView = findViewById(R.id.number_view);
        addNumberView = findViewById(R.id.add_number);
        delView = findViewById(R.id.del_contacts);
        // The tap toggles: 0 goes to 1 and any other index goes to 0, e.g. a contact loaded with 3
        // flips to 0.
        headView.setOnClickListener(v -> setHeadIcon(iconId == 0 ? 1 : 0));
        addNumberView.setOnClickListener(v -> numberView.creaNewEditItem());
        // Starting on icon 0 makes iconId and the image agree before any contact is loaded.
        setHeadIcon(0);
    }

    /**
     * The watch knows two head icons: index 0 and any other.
     */
    static int headIconRes(int picindex) {
        // Any nonzero index, negatives included, maps to the second icon, so picindex 5 shows the
        // same image as 1.
        return picindex == 0 ? R.drawable.contacts_head0 : R.drawable.contacts_head1;
    }

    public PhoneNumberView getNumberView() {
        return numberView;
    }

    public String getNameText() {
        return nameEdit.getText().toString();
    }

    public void setNameText(String name) {
        nameEdit.setText(name);
    }

    public int getIconId() {
        return iconId;
    }

    public void setHeadIcon(int picindex) {
        // iconId is set before the image, so getIconId always returns the index of the icon shown.
        iconId = picindex;
        headView.setImageResource(headIconRes(picindex));
    }

    /**
     * The numbers typed, empty rows left out.
     */
    public String[] getNumbers() {
        return numberView.getDataToArray();
    }

    /**
     * One row per number, then empty rows up to minCount.
     */
    public void setNumberList(String[] numbers, int minCount) {
        // Clearing first means the given numbers replace the old rows instead of being added after
        // them.
        numberView.clearItems();
        numberView.notifyDataSetChanged();
        for (String number : numbers) {
            numberView.creaNewEditItem(number);
        }
        // E.g. two numbers with minCount 1 give two rows, and no numbers with minCount 1 give one
        // empty row.
        fillRows(minCount);
    }

    /**
     * A blank form: no name, the first head icon and one empty number row.
     */
    public void initDefualt() {
        setNameText("");
        setHeadIcon(0);
        setNumberList(new String[0], 1);
        showMaxView(true, 1);
    }

    /**
     * Shows or hides the "add number" row, keeping at least minCount number rows.
     */
    public void showMaxView(boolean show, int minCount) {
        fillRows(minCount);
        addNumberView.setVisibility(show ? VISIBLE : GONE);
    }

    private void fillRows(int minCount) {
        // Adds one empty row per pass until there are minCount; when the count is already at or
        // above minCount, including minCount 0 or less, nothing is added.
        while (numberView.getItemCount() < minCount) {
            numberView.creaNewEditItem();
        }
    }

    public void setShowDelButtong(boolean show) {
        delView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnDelClickListener(OnClickListener listener) {
        delView.setOnClickListener(listener);
    }

    public void setOnNameChangedListener(TextWatcher watcher) {
        // addTextChangedListener adds rather than replaces, so each call stacks another watcher on
        // the name field.
        nameEdit.addTextChangedListener(watcher);
    }

    public void setOnNumberChangeListener(PhoneNumberView.OnTextChangeListener listener) {
        numberView.setOnTextChangeListener(listener);
    }

    public void setOnDelNumberClickListener(PhoneNumberView.OnDelClickListener listener) {
        numberView.setOnDelClickListener(listener);
    }
}
