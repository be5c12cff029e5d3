package com.allenix.facelib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the keyboard when a touch lands outside the focused EditText.
 */
public class EditTextUtil {
    private static final EditTextUtil INSTANCE = new EditTextUtil();

    public static EditTextUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param view  the current focus, may be null
     * @param event the touch-down event
     */
    public void setEditText(Activity activity, View view, MotionEvent event) {
        // A null focus or a non-EditText focus leaves the keyboard alone.
        if (!(view instanceof EditText)) {
            return;
        }
        int[] l = new int[2];
        view.getLocationInWindow(l);
        float x = event.getX(), y = event.getY();
        // The comparisons are strict, so a touch exactly on the field's edge counts as outside and
        // hides the keyboard.
        if (x > l[0] && x < l[0] + view.getWidth() && y > l[1] && y < l[1] + view.getHeight()) {
            return;
        }
        // The token comes from the focused field, so only the keyboard shown for that field's
        // window is hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }
}
