/*
 * Callbacks for when the soft keyboard appears and disappears.
 */
package com.talrivex.magnifier.interfaces;

public interface SoftKeyboardListener {
    void onSoftKeyboardShow();

    void onSoftKeyboardHide();
}
