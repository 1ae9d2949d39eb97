// Stand-in for the RootTools library: the root shell, which runs each command through su.
package com.stericson.RootTools.c;

import com.stericson.RootTools.c_2;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class g {
    private static g shell;

    /** Opens the root shell; denied when su gives no root. */
    public static g l() throws IOException, TimeoutException, com.stericson.RootTools.b.a {
        if (shell == null) {
            if (!c_2.h())
                throw new com.stericson.RootTools.b.a("Root access denied");
            shell = new g();
        }
        return shell;
    }

    /** Runs the command and returns it. */
    public b a(b command) throws IOException {
        command.start();
        return command;
    }
}
