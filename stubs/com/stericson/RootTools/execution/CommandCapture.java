// Stand-in for the RootTools library: a command for the root shell.
package com.stericson.RootTools.execution;

import java.io.IOException;

public class CommandCapture {
    final String command;
    private Process process;

    public CommandCapture(int id, String command) {
        this.command = command;
    }

    void start() throws IOException {
        // Output is discarded, while RootTools' CommandCapture keeps it.
        process = new ProcessBuilder("su", "-c", command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** Waits for the command to finish. */
    public void waitForFinish() throws InterruptedException {
        if (process != null)
            process.waitFor();
    }
}
