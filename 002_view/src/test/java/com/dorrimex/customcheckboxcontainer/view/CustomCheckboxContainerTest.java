/*
 * Robolectric tests that host a CustomCheckboxContainer of CustomCheckboxContainerModel entries
 * inside an Activity, so the container goes through real measure and layout passes. Entries reach
 * the Activity through the static Host.entries, because Robolectric constructs the Activity
 * itself. show sets that field and then runs setup. The tests expect rows to be built while the
 * container is measured, at the measured width, rather than when setEntryList is called. A new
 * list therefore shows only after the next layout, and a configuration change empties the
 * container until it is measured again.
 */
package com.dorrimex.customcheckboxcontainer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxContainerTest {
    /** Sets {@link #entries} on its container in onCreate, before the first measure pass. */
    public static class Host extends Activity {
        /**
         * Static and shared by every test: each show call overwrites it before building a Host,
         * and null leaves the container empty.
         */
        static ArrayList<CustomCheckboxContainerModel> entries;
        CustomCheckboxContainer container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout parent = new LinearLayout(this);
            container = new CustomCheckboxContainer(this);
            // Called before the container has a parent, so no width is known yet; the first
            // measure pass must still pick these entries up.
            container.setEntryList(entries);
            parent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(parent);
        }
    }

    private CustomCheckboxContainer container;

    private ArrayList<CustomCheckboxContainerModel> show() {
        ArrayList<CustomCheckboxContainerModel> models = new ArrayList<>();
        for (String fruit : Rows.FRUITS) {
            models.add(new CustomCheckboxContainerModel(fruit, false, true, true));
        }
        show(models);
        return models;
    }

    private void show(ArrayList<CustomCheckboxContainerModel> entries) {
        Host.entries = entries;
        // setup takes the Activity through create, start, resume and visible, so the first layout
        // has run by the time container is read.
        container = Robolectric.buildActivity(Host.class).setup().get().container;
    }

    private CheckBox box(int index) {
        return Rows.boxes(container).get(index);
    }

    private void assertANewListShowsNext() {
        container.setEntryList(new ArrayList<>(Collections.singletonList(
                new CustomCheckboxContainerModel("Kiwi", false, true, true))));
        // The rows are read only after pending main-thread work has run, because the new list
        // shows at the next layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Collections.singletonList("Kiwi")),
                Rows.of(container));
    }

    @Test
    public void entriesSetInOnCreateShowAtTheFirstLayout() {
        show();
        assertTrue(container.getMeasuredHeight() > 0);
        for (CheckBox box : Rows.boxes(container)) {
            assertTrue(box.getMeasuredWidth() > 0 && box.getMeasuredHeight() > 0);
        }
        List<List<String>> rows = Rows.of(container);
        assertTrue(rows.size() > 1);
        // Packing is checked against the container's own measured width, the width its rows were
        // built for, rather than the screen width.
        assertEquals(Rows.expected(container, container.getMeasuredWidth()), rows);
    }

    @Test
    public void aListSetAfterTheFirstLayoutShowsNext() {
        // A null list at creation gives an empty container that must still show a list set later.
        show(null);
        assertANewListShowsNext();
    }

    @Test
    public void modelStatesSetTheBoxes() {
        CustomCheckboxContainerModel checked = new CustomCheckboxContainerModel("Checked", true, true, true);
        show(new ArrayList<>(Arrays.asList(checked,
                new CustomCheckboxContainerModel("Fixed", false, false, true),
                new CustomCheckboxContainerModel("Disabled", false, true, false))));
        assertTrue(box(0).isChecked());
        assertFalse(box(1).isClickable());
        assertTrue(box(1).isEnabled());
        assertFalse(box(2).isEnabled());
        // The pre-checked model counts as selected without a click, and the same instance comes
        // back.
        assertEquals(Collections.singletonList(checked), container.getSelectedEntries());
    }

    @Test
    public void checkingAndUncheckingABoxSelectsAndDeselectsItsEntry() {
        ArrayList<CustomCheckboxContainerModel> models = show();
        box(1).performClick();
        assertEquals(Collections.singletonList(models.get(1)), container.getSelectedEntries());
        box(1).performClick();
        assertTrue(container.getSelectedEntries().isEmpty());
    }

    @Test
    public void clearAllEmptiesSelectionListAndRowsAndANewListShowsNext() {
        ArrayList<CustomCheckboxContainerModel> models = show();
        box(0).performClick();
        container.clearAll();
        assertTrue(container.getSelectedEntries().isEmpty());
        // clearAll also empties the caller's list, so the container holds the list it was given.
        assertTrue(models.isEmpty());
        assertEquals(0, container.getChildCount());

        assertANewListShowsNext();
    }

    @Test
    public void rotationRebuildsRowsAtTheNextLayoutAndKeepsChecks() {
        ArrayList<CustomCheckboxContainerModel> models = show();
        box(2).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        container.onConfigurationChanged(container.getResources().getConfiguration());
        // The configuration change drops every row at once; nothing is rebuilt until the next
        // measure.
        assertEquals(0, container.getChildCount());

        // The next layout measures the container at the landscape window's width.
        int width = Rows.screenWidth();
        // Measuring at an exact width rebuilds the rows, and the check on box 2 (Cherries) must
        // survive the rebuild.
        container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(Rows.expected(container, width), Rows.of(container));
        assertTrue(box(2).isChecked());
        assertEquals(Collections.singletonList(models.get(2)), container.getSelectedEntries());
    }
}
