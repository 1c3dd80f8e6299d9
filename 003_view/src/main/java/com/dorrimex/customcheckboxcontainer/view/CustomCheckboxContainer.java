/*
 * Shows each model of a list as a CheckBox and wraps the boxes into centered horizontal rows
 * stacked vertically, opening a new row when the next box's measured width no longer fits the
 * space left. setEntryList stores the list and builds the rows through addEntries.
 * onCheckedChanged keeps selectedEntries in step with clicks, and getSelectedEntries hands that
 * list out. On a configuration change the rows are rebuilt from the stored list and the selection
 * is kept.
 */
package com.dorrimex.customcheckboxcontainer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dorrimex.customcheckboxcontainer.R;

import java.util.ArrayList;

/**
 * CustomCheckboxContainer with array of CheckBox and its text
 * It automatically calculate layout and divide CheckBoxes in different layout
 * to make do not to clip off text
 */
public class CustomCheckboxContainer extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Pixels left in the row being filled; it starts at the screen width and drops by each box's
     * measured width.
     */
    private int width;
    /**
     * The list last passed to setEntryList, kept so the rows can be rebuilt; clearAll empties this
     * same list object.
     */
    private ArrayList<CustomCheckboxContainerModel> entryList;
    /**
     * Checked entries without duplicates; it survives rebuilds because init only creates it when
     * it is null.
     */
    private ArrayList<CustomCheckboxContainerModel> selectedEntries;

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

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
        // Rebuilds the rows without clearAll(), so the entries the user checked stay selected.
        removeAllViews();
        if (entryList != null && entryList.size() > 0) addEntries(entryList);
    }

    private void init() {
        setOrientation(VERTICAL);
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
    }

    /**
     * Set list of {@link CustomCheckboxContainerModel} object
     */
    public void setEntryList(@NonNull ArrayList<CustomCheckboxContainerModel> entryList) {
        // The old list and selection are cleared before the new list is stored, so the selection
        // starts again from the new models' isChecked.
        clearAll();
        this.entryList = entryList;
        if (entryList == null || entryList.size() == 0) return;
        addEntries(entryList);
    }

    /**
     * clear all values
     */
    public void clearAll() {
        if (selectedEntries != null) {
            selectedEntries.clear();
        }
        if (entryList != null) {
            entryList.clear();
        }
        removeAllViews();
    }

    private void addEntries(ArrayList<CustomCheckboxContainerModel> entryList) {
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout);

        for (CustomCheckboxContainerModel entry : entryList) {
            CheckBox checkbox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_check_box, null, false);
            checkbox.setTag(entry);
            checkbox.setChecked(entry.isChecked());
            checkbox.setClickable(entry.isClickable());
            checkbox.setEnabled(entry.isEnabled());
            // The listener is attached after the model's state is applied, so that first
            // setChecked does not reach onCheckedChanged; checked models are added to the
            // selection just below instead.
            checkbox.setOnCheckedChangeListener(this);
            // After a rebuild, entries still in selectedEntries are forced checked; the listener
            // adds nothing, since the entry is already there.
            if (selectedEntries.contains(entry)) {
                checkbox.setChecked(true);
            }
            if (entry.isChecked() && !selectedEntries.contains(entry)) {
                selectedEntries.add(entry);
            }
            checkbox.setText(entry.toString());
            // measure width
            checkbox.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int checkboxWidth = checkbox.getMeasuredWidth();
            // The test is strictly greater, so a box exactly as wide as the space left opens a new
            // row. With 1080 pixels and three boxes of 400, the first two share a row and leave
            // 280, and the third opens a new row and leaves 680.
            if (width > checkboxWidth) {
                linearLayout.addView(checkbox);
            } else {
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
                // The parent's measured width replaces the screen width only once the container is
                // attached to a parent that has been measured.
                if (getParent() != null && ((View) getParent()).getMeasuredWidth() > 0) {
                    width = ((View) getParent()).getMeasuredWidth();
                }
                linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                linearLayout.setOrientation(HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.addView(checkbox);
                addView(linearLayout);
            }
            // This runs in both branches. A box wider than a fresh row still gets a row of its
            // own, width goes negative, and the next box also opens a new row.
            width -= checkboxWidth;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag set in addEntries maps the button back to its model; contains and remove match
        // models by equals.
        CustomCheckboxContainerModel entry = (CustomCheckboxContainerModel) buttonView.getTag();
        if (isChecked) {
            if (!selectedEntries.contains(entry)) {
                selectedEntries.add(entry);
            }
        } else {
            selectedEntries.remove(entry);
        }
    }

    /**
     * Return list of selected {@link CustomCheckboxContainerModel} objects
     */
    public ArrayList<CustomCheckboxContainerModel> getSelectedEntries() {
        // Returns the live list, not a copy, so later clicks and clearAll change what the caller
        // holds.
        return selectedEntries;
    }
}
