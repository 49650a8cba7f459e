/*
 * Checks the crash handler the application installs at startup: an uncaught exception on a fresh
 * thread must show a toast and kill the process. ShadowToast and ShadowProcess record both
 * outcomes.
 */
package com.teltenor.callshow.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void aCrashShowsTheToastAndEndsTheProcess() throws InterruptedException {
        // CSApplication installed the handler when the app started
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash");
            }
        });
        crashing.start();
        // join returns only after the thread has died, by which point its uncaught-exception
        // handler has run, so the assertions see its effects.
        crashing.join();

        assertEquals("很抱歉,程序出现异常,即将退出", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
