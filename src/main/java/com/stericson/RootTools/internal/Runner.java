package com.stericson.RootTools.internal;

import android.content.Context;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

import java.io.IOException;

// Runs a binary from the app's private files directory through the root shell
public class Runner extends Thread
{
    /**
     * Log tag for this class's error messages.
     */
    private static final String LOG_TAG = "RootTools::Runner";
    // context, binary name and its arguments
    Context context;
    String binaryName, arguments;
    
    /**
     * Only stores the values; nothing runs until the thread is started.
     */
    public Runner(Context context, String binaryName, String arguments)
    {
        this.context = context;
        this.binaryName = binaryName;
        this.arguments =  arguments;
    }
    
    @Override
    public void run() {

        // Stays null if the canonical path lookup fails, and then nothing is run.
        String appRoot = null;
        try {
            // The canonical path has symbolic links and relative parts resolved, so the command
            // names the real directory.
            appRoot = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            if (RootTools.debugMode)
                Log.e(LOG_TAG, "Problem occured while trying to locate private files directory!");
            e.printStackTrace();
        }

        if (appRoot != null) {
            try {

                // The command line is binary path plus arguments, e.g. appRoot "/x/files", binaryName
                // "tool", arguments "-v" give "/x/files/tool -v". Arguments are appended as given.
                CommandCapture cmd = new CommandCapture(
                        0, appRoot+"/"+binaryName+" "+arguments);
                Shell.startRootShell().add(cmd);
                // Blocks this thread until the command is done, so the caller that started the
                // thread is not held up.
                cmd.waitForFinish();
            } catch (Exception ignore) {
              }
        }

    }

}
