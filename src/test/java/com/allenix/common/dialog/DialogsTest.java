/*
 * Checks under Robolectric how AloneDialog and DoubleDialog behave. Each must show the texts set
 * on it and fall back to built-in words for empty or null text. Back must not close either one,
 * and each stays showing after a button tap. Every tap must reach its callback, in order, through
 * one shared StringBuilder.
 */
package com.allenix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.allenix.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Test
    public void dialogsShowTheirTextsStayUpAndReportTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder taps = new StringBuilder();
        AloneDialog alone = new AloneDialog(activity).setAloneCallBack(() -> taps.append("enter"));
        alone.show();
        // The texts are set after show(), so the setters must update views already on screen; the
        // empty bottom text comes out as "OK".
        alone.setMyTitle("Saved").setContentStr("Done").setBottomStr("");
        assertEquals("Saved Done OK", texts(alone, R.id.titleTv, R.id.contentTv, R.id.bottomTv));
        tap(alone, R.id.bottomTv);

        DoubleDialog two = new DoubleDialog(activity, Gravity.BOTTOM);
        two.setDoubleCallback(new DoubleDialog.DoubleCallback() {
            @Override
            public void leftCallback() {
                taps.append(" left");
            }

            @Override
            public void rightCallback() {
                taps.append(" right");
            }
        });
        two.show();
        // A null title and an empty left text come out as "Notice" and "No".
        two.setMyTitle(null).setContentStr("Delete?").setLeftStr("").setRightStr("Delete")
                .setLeftColor(Color.GRAY).setRightColor(Color.RED);
        assertEquals("Notice Delete? No Delete", texts(two, R.id.titleTv, R.id.contentTv, R.id.leftTv, R.id.rightTv));
        assertEquals(Color.GRAY, view(two, R.id.leftTv).getCurrentTextColor());
        assertEquals(Color.RED, view(two, R.id.rightTv).getCurrentTextColor());
        // The gravity passed to the constructor must end up on the window's attributes.
        assertEquals(Gravity.BOTTOM, two.getWindow().getAttributes().gravity);
        tap(two, R.id.leftTv);
        tap(two, R.id.rightTv);
        // Each button's callback ran exactly once, in tap order, and the Back presses added
        // nothing.
        assertEquals("enter left right", taps.toString());
    }

    private static TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static String texts(Dialog dialog, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(' ').append(view(dialog, id).getText());
        }
        // Drops the space appended before the first text.
        return texts.substring(1);
    }

    /** Back leaves the dialog up; a tap on the button goes through. */
    private static void tap(Dialog dialog, int button) {
        // Runs pending main-looper work first, so anything the dialog posted has run before Back
        // and the click.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.onBackPressed();
        view(dialog, button).performClick();
        // A dialog that closed on Back or on the tap would fail here.
        assertTrue(dialog.isShowing());
    }
}
