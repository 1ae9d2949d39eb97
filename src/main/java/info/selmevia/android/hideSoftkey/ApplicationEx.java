/*
 * Application subclass holding one untyped list for the life of the process, which other code
 * stores and reads through its setter and getter.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Application;

import java.util.ArrayList;

public class ApplicationEx extends Application 
{
	private ArrayList items;
	 
    public ArrayList getItems() {
        return items;
    }
    
    public void setItems(ArrayList items) {
        this.items = items;
    }
}
