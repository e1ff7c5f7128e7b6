/*
 * Passes an exception with a cause straight to the default uncaught exception handler, which the
 * started app is expected to have installed. It then checks one file named crash_*.crash in
 * ifun/log under external storage. That file must hold a version line and both the exception and
 * its cause. The home screen must be finishing and the process recorded as killed.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.AppHost;

/**
 * A crash in the started app is written to a crash file under ifun/log on the phone's storage
 * (with the app's version and the trace), then the app closes its screens and ends its process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class CrashFilesTest {

    @Test
    public void aCrashIsWrittenToACrashFileAndTheAppEnds() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Calling the handler on the test thread keeps the whole crash path synchronous, so the
        // file and the process state can be checked right after.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("the watch link broke", new ArithmeticException("by zero")));

        // listFiles returns null if the directory was never made, and exactly one file is
        // expected, so the directory must start empty.
        File[] crashes = new File(Environment.getExternalStorageDirectory(), "ifun/log").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(crashes[0].getName().matches("crash_.*\\.crash"));
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        // The version label is matched literally, full-width colon included.
        assertTrue(text.contains("version Name："));
        assertTrue(text.contains("java.lang.IllegalStateException: the watch link broke"));
        assertTrue(text.contains("java.lang.ArithmeticException: by zero"));
        assertTrue(home.isFinishing());
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
