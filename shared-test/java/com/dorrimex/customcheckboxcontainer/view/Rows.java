/*
 * Test helper that reads a container's rows of checkboxes back as labels or boxes, and predicts
 * the rows a greedy fill gives at a width. It assumes every child of the container is a ViewGroup
 * and every row child a CheckBox; anything else throws ClassCastException.
 */
package com.dorrimex.customcheckboxcontainer.view;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helper, shared by the three parts' tests: reads the rows of checkboxes in a container. */
final class Rows {
    /**
     * Labels of mixed lengths, so they wrap into several rows on a portrait screen.
     */
    static final List<String> FRUITS = Arrays.asList("Apples", "Bananas and more bananas",
            "Cherries", "Dates", "Elderberries are long", "Figs", "Grapes", "Honeydew melon",
            "Ice plant");

    private Rows() {
    }

    static int screenWidth() {
        // Follows Robolectric's qualifiers, so it grows after switching to landscape.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The labels of the boxes, row by row. */
    static List<List<String>> of(ViewGroup container) {
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) container.getChildAt(r);
            rows.add(new ArrayList<String>());
            for (int i = 0; i < row.getChildCount(); i++) {
                rows.get(r).add(((CheckBox) row.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /** The rows that the boxes fill at this width: a box joins a row while it is narrower than
     * the width left in it. */
    static List<List<String>> expected(ViewGroup container, int width) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(new ArrayList<String>());
        int left = width;
        for (CheckBox box : boxes(container)) {
            // Example at width 100 with boxes 40, 50, 30: 40 leaves 60, 50 fits and leaves 10,
            // then 10 <= 30 starts row two with 70 left.
            if (left <= box.getMeasuredWidth()) {
                rows.add(new ArrayList<String>());
                left = width;
            }
            rows.get(rows.size() - 1).add(box.getText().toString());
            left -= box.getMeasuredWidth();
        }
        return rows;
    }

    static List<CheckBox> boxes(ViewGroup container) {
        List<CheckBox> boxes = new ArrayList<>();
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) container.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                // Flattened in row order, so index n is the nth entry.
                boxes.add((CheckBox) row.getChildAt(i));
            }
        }
        return boxes;
    }
}
