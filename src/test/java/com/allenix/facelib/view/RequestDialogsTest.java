/*
 * Opens the library's success and processing dialogs on a plain activity and checks how each
 * behaves once shown.
 */
package com.allenix.facelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.allenix.facelib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestDialogsTest {

    /**
     * The success dialog's finish runs the listener once the dialog has closed (back closes it
     * without); the processing dialog shows its spinning image.
     */
    @Test
    public void dialogsOpenOnTheirLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> showingWhenFinished = new ArrayList<>();
        // The listener lambda must read the dialog that create returns, so it goes through a
        // one-element array assigned afterwards.
        RequestSucceedDialog[] succeed = new RequestSucceedDialog[1];
        succeed[0] = new RequestSucceedDialog.Builder(activity)
                .setFinishedClickListener(v -> showingWhenFinished.add(succeed[0].isShowing())).create();
        succeed[0].show();
        // Back closes the dialog without running the finish listener, so the list stays empty.
        succeed[0].onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(succeed[0].isShowing());
        assertTrue(showingWhenFinished.isEmpty());
        succeed[0].show();
        succeed[0].findViewById(R.id.finish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The single false shows that the listener ran once and that the dialog was already
        // dismissed when it ran.
        assertEquals(List.of(false), showingWhenFinished);

        RequestProcessingDialog processing = new RequestProcessingDialog.Builder(activity).create();
        processing.show();
        View image = processing.findViewById(R.id.image);
        // The animation attached to the image is what makes it spin.
        assertNotNull(image.getAnimation());
        assertTrue(processing.isShowing());
    }
}
