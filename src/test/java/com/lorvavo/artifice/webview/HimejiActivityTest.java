package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HimejiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<HimejiActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HimejiActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HimejiActivity.class, launch).setup();
    }

    @Test
    public void showMapActivityOpensTheMapWithoutBackgroundCheck() {
        ActivityController<HimejiActivity> controller = launch();
        controller.get().ShowMapActivity();
        controller.pause();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HimejiMapActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
