// Stand-in for the RootTools library: the root shell, which runs each command through su.
package com.stericson.RootTools.execution;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class Shell {
    private static Shell shell;

    /** Opens the root shell; denied when su gives no root. */
    public static Shell startRootShell() throws IOException, TimeoutException, RootDeniedException {
        if (shell == null) {
            if (!RootTools.isAccessGiven())
                throw new RootDeniedException("Root access denied");
            shell = new Shell();
        }
        return shell;
    }

    /** Runs the command and returns it. */
    public CommandCapture add(CommandCapture command) throws IOException {
        command.start();
        return command;
    }
}
