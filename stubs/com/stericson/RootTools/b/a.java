// Stand-in for the RootTools library: thrown when root access is denied.
package com.stericson.RootTools.b;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
