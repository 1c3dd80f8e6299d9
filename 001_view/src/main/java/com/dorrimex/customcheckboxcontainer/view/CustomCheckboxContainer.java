/*
 * A vertical layout that shows one checkbox per entry, packs the checkboxes into centered
 * horizontal rows that wrap when the screen width runs out, and records which entries are checked.
 * setEntryList removes the old views, stores the list and hands it to addEntries, which tags each
 * checkbox with its entry and registers this view as its listener. onCheckedChanged then adds or
 * removes that tag in selectedEntries. Rebuilds leave selectedEntries as it is, so an entry that
 * is already selected comes back checked.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dorrimex.customcheckboxcontainer.R;

import java.util.ArrayList;

public class CustomCheckboxContainer extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Matched by equals through contains and remove; onCheckedChanged keeps an entry from being
     * added twice.
     */
    private ArrayList selectedEntries;
    private ArrayList entryList;
    /**
     * Pixels still free in the current row; reset to the full screen width whenever a row starts.
     */
    private int width;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomCheckboxContainer(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CustomCheckboxContainer(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomCheckboxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Lays the stored entries out again against the screen width read by init, for example
        // after a rotation.
        setEntryList(entryList);
    }

    // for common things in all constructors.
    private void init() {
        setOrientation(VERTICAL);
        //getting width of the screen
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Skipped when init runs again on a configuration change, so the existing selection is
        // kept.
        if (selectedEntries == null) {
            selectedEntries = new ArrayList<>();
        }
    }

    /**
     * setter for entry list.
     *
     * @param entryList of entries which you want to show in checkbox.
     **/
    public void setEntryList(@NonNull ArrayList entryList) {
        clearAll();
        this.entryList = entryList;
        // The list is stored even when empty, so a later configuration change rebuilds from it.
        if (entryList == null || entryList.size() == 0) {
            return;
        }
        addEntries(entryList);
    }

    public void clearAll() {
        removeAllViews();
    }

    // lays the checkboxes out in centered rows, starting a new row when the remaining width runs out
    private void addEntries(ArrayList entryList) {
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        LinearLayout layer = new LinearLayout(getContext());
        layer.setOrientation(HORIZONTAL);
        layer.setGravity(Gravity.CENTER);
        addView(layer);
        for (Object model : entryList) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext())
                    .inflate(R.layout.custom_check_box, null, false);
            checkBox.setTag(model);
            checkBox.setOnCheckedChangeListener(this);
            if (selectedEntries.contains(model)) {
                checkBox.setChecked(true);
            }
            checkBox.setText(model.toString());
            checkBox.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int checkBoxWidth = checkBox.getMeasuredWidth();
            // Example with width 1080 and checkboxes 400 wide: the first two fit, leaving 280; the
            // third fails 280 - 400 > 0 and opens a new row, after which width becomes 680. A
            // checkbox that exactly fills the remaining space also moves to the next row.
            if (width - checkBoxWidth > 0) {
                layer.addView(checkBox);
            } else {
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
                layer = new LinearLayout(getContext());
                layer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                layer.setOrientation(HORIZONTAL);
                layer.setGravity(Gravity.CENTER);
                layer.addView(checkBox);
                addView(layer);
            }
            // Runs after both branches, charging the checkbox to whichever row it joined.
            width = width - checkBoxWidth;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object model = compoundButton.getTag();
        if (isChecked) {
            if (!selectedEntries.contains(model)) {
                selectedEntries.add(model);
            }
        } else {
            selectedEntries.remove(model);
        }
    }

    /**
     * Returns the list object that checkbox events keep changing.
     */
    public ArrayList getSelectedEntries() {
        return selectedEntries;
    }

    public void setSelectedEntries(ArrayList selectedEntries) {
        // Checkboxes already shown keep their state; the new list only sets initial checks on the
        // next setEntryList.
        this.selectedEntries = selectedEntries;
    }
}
