package com.stericson.RootTools.d;

import android.content.Context;
import android.util.Log;

import com.stericson.RootTools.c_2;

import java.io.IOException;

// Runs a binary from the app's private files directory through the root shell
public class p extends Thread
{
    /**
     * Log tag for this class's error messages.
     */
    private static final String d = "RootTools::Runner";
    // context, binary name and its arguments
    Context a;
    String b, c;
    
    public p(Context context, String command, String arguments)
    {
        this.a = context;
        this.b = command;
        this.c =  arguments;
    }
    
    @Override
    public void run() {

        // Stays null if the canonical path lookup fails, and then nothing is run.
        String appRoot = null;
        try {
            appRoot = a.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            if (c_2.a)
                Log.e(d, "Problem occured while trying to locate private files directory!");
            e.printStackTrace();
        }

        if (appRoot != null) {
            try {

                // The command line is binary path plus arguments, e.g. appRoot "/x/files", b
                // "tool", c "-v" gives "/x/files/tool -v". Arguments are appended as given.
                com.stericson.RootTools.c.b cmd = new com.stericson.RootTools.c.b(
                        0, appRoot+"/"+b+" "+c);
                com.stericson.RootTools.c.g.l().a(cmd);
                cmd.b();
            } catch (Exception ignore) {
              }
        }

    }

}
