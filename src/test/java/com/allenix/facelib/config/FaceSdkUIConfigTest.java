/*
 * Checks that a loading view and a status bar colour set on FaceSdkUIConfig replace
 * FacePleaseWaitActivity's own. A pictureThan flow runs until that screen opens, and the screen is
 * then inspected. tearDown stops the server and clears both settings, because the config object
 * outlives this test.
 */
package com.allenix.facelib.config;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenix.facelib.FlowDriver;
import com.allenix.facelib.HatchWay;
import com.allenix.facelib.LivingFaceManager;
import com.allenix.facelib.face.FacePleaseWaitActivity;
import com.allenix.facelib.utils.IntentUtil;

import facecheck.FaceCheckServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceSdkUIConfigTest {
    private FaceCheckServer server;

    @After
    public void tearDown() {
        server.stop();
        // Clears the singleton's settings so they do not carry into other tests.
        FaceSdkUIConfig.getInstance().setLoadingView(null);
        FaceSdkUIConfig.getInstance().setLoadingViewBarColor(0);
    }

    /** The caller's view (taken from where it was shown before) and bar colour replace the built-in ones. */
    @Test
    public void callersViewAndBarColourReplaceTheBuiltInOnes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        server = FlowDriver.initLibrary(host);
        TextView loading = new TextView(host);
        // The view is given a parent first; the screen must detach it before adding it to its own
        // content, since Android throws when adding a view that already has a parent.
        new FrameLayout(host).addView(loading);
        FaceSdkUIConfig.getInstance().setLoadingView(loading);
        FaceSdkUIConfig.getInstance().setLoadingViewBarColor(Color.RED);
        IntentUtil.getInstance().setImage1Base64(FlowDriver.jpeg(Color.GRAY));
        IntentUtil.getInstance().setImage2Base64(FlowDriver.jpeg(Color.GRAY));
        LivingFaceManager.getInstance().setHatchWay(HatchWay.pictureThan);
        // The result is ignored; only how the wait screen looks is checked.
        LivingFaceManager.getInstance().startSdk(host, HatchWay.pictureThan, result -> { });

        Activity wait = FlowDriver.next(FacePleaseWaitActivity.class);
        // The very same view instance must be the content's first child, not a copy.
        assertSame(loading, ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0));
        // The caller's colour must be the one applied to the window's status bar.
        assertEquals(Color.RED, wait.getWindow().getStatusBarColor());
    }
}
