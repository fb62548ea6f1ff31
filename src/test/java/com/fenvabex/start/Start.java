/*
 * Joins the arguments into the start.script property that StartRun reads, and runs StartRun with
 * JUnitCore. It then prints each failure's trace and exits with 0 on success or 1 on failure.
 */
package com.fenvabex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start: runs the app under Robolectric as its Android host (see {@link StartRun}).
 * Its one argument is the script: options and steps separated by spaces.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty("start.script", String.join(" ", args));
        Result result = new JUnitCore().run(StartRun.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
