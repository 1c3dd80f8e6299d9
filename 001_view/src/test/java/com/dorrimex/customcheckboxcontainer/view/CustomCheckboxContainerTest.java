/*
 * Robolectric tests for a CustomCheckboxContainer that holds plain strings from Rows.FRUITS,
 * reading its boxes back through Rows. The container is never attached to a window, so each test
 * expects setEntryList to build the rows at once, packed to the screen width. Box indexes follow
 * FRUITS order across rows, so box(3) is Dates, box(5) Figs and box(6) Grapes.
 */
package com.dorrimex.customcheckboxcontainer.view;

import static com.dorrimex.customcheckboxcontainer.view.Rows.FRUITS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxContainerTest {
    /**
     * Built on the application context with no parent, and JUnit makes a fresh one for each test
     * method.
     */
    private final CustomCheckboxContainer container =
            new CustomCheckboxContainer(RuntimeEnvironment.getApplication());

    private CheckBox box(int index) {
        return Rows.boxes(container).get(index);
    }

    @Test
    public void showsEntriesInCentredWrappedRowsAndNothingForNoList() {
        container.setEntryList(new ArrayList<>(FRUITS));
        List<List<String>> rows = Rows.of(container);
        assertTrue(rows.size() > 1);
        // The expected rows come from the boxes' own measured widths at the screen width, so this
        // checks the wrapping rule rather than fixed row counts.
        assertEquals(Rows.expected(container, Rows.screenWidth()), rows);
        // Row 1 exists because more than one row was asserted just above.
        assertEquals(Gravity.CENTER, ((LinearLayout) container.getChildAt(1)).getGravity());

        container.setEntryList(new ArrayList<>());
        assertEquals(0, container.getChildCount());
        container.setEntryList(new ArrayList<>(FRUITS));
        // Null given after a filled list must also drop the old rows.
        container.setEntryList(null);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void checkingAndUncheckingABoxSelectsAndDeselectsItsEntry() {
        container.setEntryList(new ArrayList<>(FRUITS));
        box(3).performClick();
        assertEquals(Collections.singletonList("Dates"), container.getSelectedEntries());
        box(3).performClick();
        assertTrue(container.getSelectedEntries().isEmpty());
    }

    @Test
    public void preselectedEntriesComeUpCheckedOnce() {
        // An equal string that is a separate object from the FRUITS entry, so box 5 must be
        // matched by equals; the one-item result shows that checking the box does not add Figs a
        // second time.
        container.setSelectedEntries(new ArrayList<>(Collections.singletonList(new String("Figs"))));
        container.setEntryList(new ArrayList<>(FRUITS));
        assertTrue(box(5).isChecked());
        assertFalse(box(3).isChecked());
        assertEquals(Collections.singletonList("Figs"), container.getSelectedEntries());
    }

    @Test
    public void clearAllRemovesBoxesAndKeepsSelection() {
        container.setEntryList(new ArrayList<>(FRUITS));
        box(6).performClick();
        container.clearAll();
        assertEquals(0, container.getChildCount());
        // clearAll leaves the selection alone, so Grapes stays selected with no boxes shown.
        assertEquals(Collections.singletonList("Grapes"), container.getSelectedEntries());
    }

    @Test
    public void rotationLaysRowsOutAtTheNewWidthAndKeepsChecks() {
        container.setEntryList(new ArrayList<>(FRUITS));
        box(2).performClick();
        int portrait = Rows.screenWidth();
        RuntimeEnvironment.setQualifiers("+land");
        // onConfigurationChanged is called directly after switching to landscape qualifiers, which
        // widen the screen width.
        container.onConfigurationChanged(container.getResources().getConfiguration());
        assertTrue(Rows.screenWidth() > portrait);
        assertEquals(Rows.expected(container, Rows.screenWidth()), Rows.of(container));
        assertTrue(box(2).isChecked());
        assertEquals(Collections.singletonList("Cherries"), container.getSelectedEntries());
    }

    @Test
    public void aSecondEqualListGivesTheSameRows() {
        container.setEntryList(new ArrayList<>(FRUITS));
        List<List<String>> first = Rows.of(container);
        container.setEntryList(new ArrayList<>(FRUITS));
        assertEquals(first, Rows.of(container));
    }
}
