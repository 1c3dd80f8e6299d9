/*
 * A vertical container that wraps checkboxes into centred horizontal rows that fit its measured
 * width. Rows are built lazily in onMeasure, the first time it runs with no children after
 * setEntryList, because the row breaks need the container's width. A configuration change removes
 * the rows, so the next measure rebuilds them. selectedEntries is shared by addEntries and the
 * check listener, and it keeps which models are checked across rebuilds.
 */
package com.dorrimex.customcheckboxcontainer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dorrimex.customcheckboxcontainer.R;

import java.util.ArrayList;

public class CustomCheckboxContainer extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held by reference, so clearAll also empties the caller's list.
     */
    private ArrayList<CustomCheckboxContainerModel> entryList;
    /**
     * Membership uses the model's equals; a model already listed here is shown checked on rebuild
     * even if its own isChecked is false.
     */
    private ArrayList<CustomCheckboxContainerModel> selectedEntries;
    /**
     * Space left in the current row, reset to conWidth whenever a new row starts.
     */
    private int width;
    private int conWidth;


    public CustomCheckboxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCheckboxContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomCheckboxContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    public CustomCheckboxContainer(Context context) {
        super(context);
        init();

    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Always true here, since init runs only from constructors before the field is set.
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        conWidth = getMeasuredWidth();
        width = conWidth;

        //Creates the entries once the container's width is known
        if (getChildCount() == 0 && entryList != null) {
            // Rows are built only while there are no children, at the first measure after
            // setEntryList.
            addEntries(entryList);
            // Measures again so that the rows just added are measured in this same pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //Entries are laid out again on the next measure pass
        removeAllViewsInLayout();
    }

    /**
     * If rows already exist, the new list is not shown until the children are removed, for example
     * by clearAll or a configuration change.
     */
    public void setEntryList(@NonNull ArrayList<CustomCheckboxContainerModel> entryList) {

        this.entryList = entryList;
        requestLayout();
    }

    public void clearAll(){
        if(selectedEntries!=null){
            selectedEntries.clear();
        }
        if(entryList!=null){
            entryList.clear();
        }
        removeAllViews();
    }

    private void addEntries(final ArrayList<CustomCheckboxContainerModel> entryList) {
        LinearLayout childLayout = new LinearLayout(getContext());
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLayout.setGravity(Gravity.CENTER);
        addView(childLayout);
        for (CustomCheckboxContainerModel item : entryList) {
            CheckBox chb = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_check_box, null, false);
            chb.setTag(item);
            // The initial state is applied before the listener is attached, so it does not fire
            // onCheckedChanged.
            chb.setChecked(item.isChecked());
            chb.setClickable(item.isClickable());
            chb.setEnabled(item.isEnabled());
            chb.setOnCheckedChangeListener(this);

            //To set ui of checkbox
            if (selectedEntries.contains(item))
                chb.setChecked(true);

            //To set selected entries
            if (item.isChecked() && !selectedEntries.contains(item))
                selectedEntries.add(item);

            //The label is the model's toString()
            chb.setText(item.toString());
            chb.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int viewWidth = chb.getMeasuredWidth();
            // The check is strict, so a checkbox exactly as wide as the space left starts a new
            // row, even if the current row is still empty. With conWidth 300 and three 120-wide
            // boxes, the widths go 300→180→60; the third box starts row two, leaving 180.
            if (width > viewWidth)
                childLayout.addView(chb);
            else {
                //Start a new row when the checkbox doesn't fit
                width = conWidth;
                childLayout = new LinearLayout(getContext());
                childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childLayout.setOrientation(HORIZONTAL);
                childLayout.setGravity(Gravity.CENTER);
                childLayout.addView(chb);
                addView(childLayout);
            }
            // This runs after either branch, so after a row break the width becomes conWidth minus
            // the box that opened the row.
            width -= viewWidth;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The tag is the model attached in addEntries.
        CustomCheckboxContainerModel entry = (CustomCheckboxContainerModel) compoundButton.getTag();


        if (isChecked) {
            if (!selectedEntries.contains(entry))
                selectedEntries.add(entry);
        } else
            selectedEntries.remove(entry);

    }


    /**
     * Returns the live list rather than a copy, so it changes with later checks and with clearAll.
     */
    public ArrayList<CustomCheckboxContainerModel> getSelectedEntries() {
        return selectedEntries;
    }
}
