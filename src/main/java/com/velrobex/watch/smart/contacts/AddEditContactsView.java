/*
 * Compound form for adding a contact: it inflates a toolbar with cancel and confirm labels above
 * an embedded contact editor, and keeps the confirm label enabled only while a name and at least
 * one number are present. Edits to the name and edits to the numbers each re-check that rule
 * through setAddNewEnabled. Deleting the last remaining number is refused and reported through
 * OnDialogListener instead. Pressing confirm gathers icon, name and numbers into a new
 * ContactsParams and hands it to OnAddNewListener; the host wires the listeners and can prefill
 * the form with setParamsValue.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.EditContactsView;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

public class AddEditContactsView extends LinearLayout{
    private EditContactsView editContactsView;
    private TextView cancelTv,confrimTv;
    private View toolbarView;
    private OnAddNewListener onAddNewListener;
    private OnDialogListener onDialogListener;
    public AddEditContactsView(Context context) {
        super(context);
        initView(context);
    }

    public AddEditContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddEditContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here; the views must be looked up before any listener or
     * setAddNewEnabled call touches them, and the form starts with confirm disabled.
     */
    private void initView(Context context){
        inflate(context, R.layout.add_edit_contacts,this);
        toolbarView=findViewById(R.id.toolbarview);
        cancelTv=findViewById(R.id.cancel_tv);
        confrimTv=findViewById(R.id.right_tv);
        editContactsView=findViewById(R.id.edit_contacts);
        setAddNewEnabled(false);
        // Number changes re-evaluate the confirm rule from the full number list passed in and the
        // current name text.
        editContactsView.setOnNumberChangeListener((position, itemtext, allText)->{
            String name=editContactsView.getNameText();
            setAddNewEnabled(allText.size()!=0&&!TextUtils.isEmpty(name));
        });
        editContactsView.setOnNameChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Name edits re-evaluate the same rule from the editor's current number list, so
                // whichever field changed last decides the state.
                List<String> numbers=editContactsView.getNumberView().getDatas();
                setAddNewEnabled(!TextUtils.isEmpty(s)&&numbers.size()>0);
            }
        });

        editContactsView.setOnDelNumberClickListener((count,position)->{
            // count is the number of numbers before deletion: with one left the delete is refused
            // and only the dialog text is sent out; with two or more the row at position is
            // removed.
            if(count==1){
                String title=context.getString(com.velrobex.contacts.R.string.dialog_number_empty_msg);
                String sure=context.getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
                if(onDialogListener!=null){
                    onDialogListener.onShowDilaog(title,sure);
                }
                return;
            }
            if(count>1){
                editContactsView.getNumberView().removeItem(position);
            }
            // The editor's max view is refreshed from the remaining row count after every delete
            // that is not refused.
            int itemcount=editContactsView.getNumberView().getItemCount();
            editContactsView.showMaxView(itemcount>=1,1);
        });


        confrimTv.setOnClickListener(v->{
            int headicon=editContactsView.getIconId();
            String name=editContactsView.getNameText();
            String[] numbers=editContactsView.getNumbers();
            ContactsParams params= new ContactsParams();
            // The id is the current time in whole seconds, e.g. 12,345 ms gives 12.
            params.setId(System.currentTimeMillis()/1000);
            params.setPicindex(headicon);
            params.setPname(name);
            params.setPhones(parseNumbers(numbers));
            if(onAddNewListener!=null){
                onAddNewListener.onAddNewParams(params);
            }
        });
    }
    public EditContactsView getEditContactsView(){
        return editContactsView;
    }
    public void setShowToolBarView(boolean isShow){
        toolbarView.setVisibility(isShow?VISIBLE:GONE);
    }

    public void clearValues(){
        editContactsView.initDefualt();
        setAddNewEnabled(false);
    }
    /**
     * Fills the editor from stored params; phones is one comma-joined string, so "123,456" becomes
     * the rows 123 and 456. The confirm state is left as it is.
     */
    public void setParamsValue(ContactsParams params){
        editContactsView.setNameText(params.getPname());
        editContactsView.setHeadIcon(params.getPicindex());
        String[] numbers= TextUtils.split(params.getPhones(),",");
        editContactsView.setNumberList(numbers,1);
    }
    public void setParamsValue(ContactsModel params){

        editContactsView.setNameText(params.getPname());
        editContactsView.setHeadIcon(params.getPicindex());
        String[] numbers= TextUtils.split(params.getPhones(),",");
        editContactsView.setNumberList(numbers,1);
        // Confirm is enabled only when both the name and the phones string are non-empty.
        setAddNewEnabled(!TextUtils.isEmpty(params.getPname())&&!TextUtils.isEmpty(params.getPhones()));
    }
    public void setShowDelButtong(boolean enabled){
        editContactsView.setShowDelButtong(enabled);
    }
    /**
     * The colour is chosen from the enabled state read back from the view, so text colour and
     * clickability always agree.
     */
    private void setAddNewEnabled(boolean enabled){
        confrimTv.setEnabled(enabled);
        int color=confrimTv.isEnabled()? Color.parseColor("#222222"):Color.parseColor("#AAAAAA");
        confrimTv.setTextColor(color);
    }

    public void setCancelClickListener(OnClickListener clickListener){
        cancelTv.setOnClickListener(clickListener);
    }
    /**
     * Joins numbers with commas, e.g. {"123","456"} gives "123,456", the same format
     * setParamsValue splits.
     */
    public String parseNumbers(String[] numbers){
        String numbers_str= TextUtils.join(",", numbers);
        return numbers_str;
    }
    public void setOnAddNewListener(OnAddNewListener onAddNewListener){
        this.onAddNewListener=onAddNewListener;
    }

    public void setOnDelClickListener(OnClickListener clickListener){
        editContactsView.setOnDelClickListener(clickListener);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * Receives the dialog text as varargs: the title first, then the confirm button label.
     */
    public interface OnDialogListener{
        void onShowDilaog(String... args);
    }
    public interface OnAddNewListener{
        void onAddNewParams(ContactsParams params);
    }
}
