/*
 * Robolectric tests for a CustomCheckboxContainer of CustomCheckboxContainerModel entries whose
 * rows are built as soon as setEntryList is called, packed to the screen width. Most tests use a
 * detached container made from the application context. The first test uses Host instead, which
 * attaches the container before setting entries, and checks that the parent is measured to exactly
 * the screen width the rows were packed for. Selections are checked against the same model
 * instances, and the rotation test pins down the order in which selected entries are reported.
 */
package com.dorrimex.customcheckboxcontainer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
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
    /** Sets the entries in onCreate, with the container already attached to its parent. */
    public static class Host extends Activity {
        CustomCheckboxContainer container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout parent = new LinearLayout(this);
            container = new CustomCheckboxContainer(this);
            parent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(parent);
            // Entries are set after setContentView, so the container already has a parent when its
            // rows are built.
            container.setEntryList(models());
        }
    }

    /**
     * A detached container; only the first test replaces it with Host's.
     */
    private CustomCheckboxContainer container =
            new CustomCheckboxContainer(RuntimeEnvironment.getApplication());

    /**
     * Each call builds new model objects, so two calls give equal labels but distinct entries.
     */
    private static ArrayList<CustomCheckboxContainerModel> models() {
        ArrayList<CustomCheckboxContainerModel> models = new ArrayList<>();
        for (String fruit : Rows.FRUITS) {
            models.add(new CustomCheckboxContainerModel(fruit, false, true, true));
        }
        return models;
    }

    private CheckBox box(int index) {
        return Rows.boxes(container).get(index);
    }

    @Test
    public void entriesSetInOnCreateArePackedIntoRows() {
        container = Robolectric.buildActivity(Host.class).setup().get().container;
        // The parent is measured to the screen width, so rows packed to that width fit the space
        // the container is given.
        assertEquals(Rows.screenWidth(), ((ViewGroup) container.getParent()).getMeasuredWidth());
        List<List<String>> rows = Rows.of(container);
        assertTrue(rows.size() > 1);
        assertEquals(Rows.expected(container, Rows.screenWidth()), rows);

        // Setting an equal list again must replace the old rows, not add to them.
        container.setEntryList(models());
        assertEquals(rows, Rows.of(container));
    }

    @Test
    public void modelStatesSetTheBoxes() {
        CustomCheckboxContainerModel checked = new CustomCheckboxContainerModel("Checked", true, true, true);
        container.setEntryList(new ArrayList<>(Arrays.asList(checked,
                new CustomCheckboxContainerModel("Fixed", false, false, true),
                new CustomCheckboxContainerModel("Disabled", false, true, false))));
        assertTrue(box(0).isChecked());
        assertFalse(box(1).isClickable());
        assertTrue(box(1).isEnabled());
        assertFalse(box(2).isEnabled());
        assertEquals(Collections.singletonList(checked), container.getSelectedEntries());
    }

    @Test
    public void checkingAndUncheckingABoxSelectsAndDeselectsItsEntry() {
        ArrayList<CustomCheckboxContainerModel> models = models();
        container.setEntryList(models);
        box(1).performClick();
        assertEquals(Collections.singletonList(models.get(1)), container.getSelectedEntries());
        box(1).performClick();
        assertTrue(container.getSelectedEntries().isEmpty());
    }

    @Test
    public void clearAllEmptiesSelectionListAndRows() {
        ArrayList<CustomCheckboxContainerModel> models = models();
        container.setEntryList(models);
        box(0).performClick();
        container.clearAll();
        assertTrue(container.getSelectedEntries().isEmpty());
        // clearAll empties the list that was passed in, not only the selection.
        assertTrue(models.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rotationLaysRowsOutFromTheWiderScreenWidthAndKeepsChecks() {
        ArrayList<CustomCheckboxContainerModel> models = models();
        // Kiwi is checked by its model, so it is selected before any click.
        models.add(new CustomCheckboxContainerModel("Kiwi", true, true, true));
        container.setEntryList(models);
        box(2).performClick();
        int portrait = Rows.screenWidth();
        RuntimeEnvironment.setQualifiers("+land");
        container.onConfigurationChanged(container.getResources().getConfiguration());
        assertTrue(Rows.screenWidth() > portrait);
        assertEquals(Rows.expected(container, Rows.screenWidth()), Rows.of(container));
        assertTrue(box(2).isChecked());
        // Kiwi was selected by setEntryList and Cherries later by the click on box 2, and that
        // order holds through the rotation.
        assertEquals(Arrays.asList(models.get(models.size() - 1), models.get(2)),
                container.getSelectedEntries());
    }

    @Test
    public void aSecondEqualListGivesTheSameRows() {
        container.setEntryList(models());
        List<List<String>> first = Rows.of(container);
        container.setEntryList(models());
        assertEquals(first, Rows.of(container));
    }
}
