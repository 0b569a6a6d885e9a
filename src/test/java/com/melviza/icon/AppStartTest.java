package com.melviza.icon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsWithStoredSettings() {
        ImageConverterApplication app = (ImageConverterApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ImageConverterApplication.instance);
        assertFalse(app.premium);
        assertNotNull(app.mFirebaseAnalytics);
    }
}
