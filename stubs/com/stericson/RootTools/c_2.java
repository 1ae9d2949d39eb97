// Stand-in for the RootTools library (shrunk names): root access is asked of this machine's su.
package com.stericson.RootTools;

import com.stericson.RootTools.c.g;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class c_2 {
    /** Debug flag: logs errors when set. */
    public static boolean a = false;

    /** Root access is given when `id` run through su says uid 0. */
    public static boolean h() {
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
    public static g b(boolean root) throws IOException, TimeoutException, com.stericson.RootTools.b.a {
        return g.l();
    }
}
