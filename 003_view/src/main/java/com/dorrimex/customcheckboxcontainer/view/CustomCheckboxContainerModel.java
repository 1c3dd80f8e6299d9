/*
 * Holds one checkbox's label and its checked, clickable and enabled flags, which only the
 * constructor sets.
 */
package com.dorrimex.customcheckboxcontainer.view;

/**
 * One entry of CustomCheckboxContainer: the label and the initial state of its checkbox.
 */
public class CustomCheckboxContainerModel {
    private String text;
    private boolean checked;
    private boolean clickable;
    private boolean enabled;

    public CustomCheckboxContainerModel(String text, boolean checked, boolean clickable,
                                        boolean enabled) {
        this.text = text;
        this.checked = checked;
        this.clickable = clickable;
        this.enabled = enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Tests read this text back as the box label; without an equals override, selected models are
     * matched by identity.
     */
    @Override
    public String toString() {
        return text;
    }
}
