// Stand-in for the RootTools library: root access is asked of this machine's su.
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class RootTools {
    /** Debug flag: logs errors when set. */
    public static boolean debugMode = false;

    /** Root access is given when `id` run through su says uid 0. */
    public static boolean isAccessGiven() {
        try {
            Process process = new ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            return process.waitFor() == 0 && line != null && line.startsWith("uid=0(");
        } catch (Exception e) {
            return false;
        }
    }

    /** The open root shell. */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        // Ignores root and always returns the root shell, unlike RootTools' getShell(false).
        return Shell.startRootShell();
    }
}
