package com.zenlanor.mrd.df;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appNameResolves() {
        assertEquals("TWMJ", RuntimeEnvironment.getApplication().getString(com.zenlanor.mrd.twmj.R.string.app_name));
    }
}
