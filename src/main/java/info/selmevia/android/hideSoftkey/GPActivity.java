/*
 * Builds a Google+ PlusClient and a +1 button, connects the client in onStart, disconnects it in
 * onStop, and points the button at this app's store page on every resume. A failed connection that
 * has a resolution starts the resolution flow under RESOLVE_REQUEST_CODE. A successful result
 * returns through onActivityResult, which clears the stored failure and connects again. The client
 * and button are protected fields, and onCreate must create them before onStart and onResume use
 * them.
 */
package info.selmevia.android.hideSoftkey;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

public class GPActivity extends Activity implements ConnectionCallbacks, OnConnectionFailedListener 
{
	/**
	 * Passed to the +1 button's initialize and kept different from RESOLVE_REQUEST_CODE, so
	 * onActivityResult can tell the two results apart.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final int RESOLVE_REQUEST_CODE = 9000;
	/**
	 * Holds the last failed connection, set in onConnectionFailed and cleared to null once a
	 * resolution succeeds.
	 */
	protected ConnectionResult connectionResult;
	protected PlusClient plusClient;
	protected PlusOneButton plusOneButton;

	private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
	private static final String TAG = "softkey";
	
	private void setupPlusOne() {
		// The client is built without any requested scopes; this activity supplies both the
		// connection callbacks and the failure listener.
		plusClient = new PlusClient.Builder(this, this, this).clearScopes().build();
		plusOneButton = new PlusOneButton(this);
		plusOneButton
		  .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		plusOneButton.setSize(3);
		plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) 
	{
		super.onActivityResult(requestCode, responseCode, data);
		// Only a successful resolution leads to a reconnect; a cancelled one leaves
		// connectionResult holding the failure.
		if (requestCode == RESOLVE_REQUEST_CODE && responseCode == RESULT_OK) 
		{
			connectionResult = null;
			plusClient.connect();
		}
	}

	@Override
	public void onConnected() 
	{
		String accName = plusClient.getAccountName();
		Log.d(TAG, accName + " is connected.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
		// A failure without a resolution is only stored; no retry is made.
		if (result.hasResolution()) 
		{
			try 
			{
				result.startResolutionForResult(this, RESOLVE_REQUEST_CODE);
			}
			catch (IntentSender.SendIntentException e) 
			{
				// If the resolution intent cannot be sent, the code falls back to a plain
				// reconnect attempt.
				plusClient.connect();
			}
		}
		// Save the result of the failed connection
		connectionResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setupPlusOne();
	}
	
	@Override
	public void onDisconnected()
	{
		Log.d(TAG, "disconnected");
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The URL is the store prefix plus this package name, e.g. "...details?id=" +
		// "info.selmevia.android.hideSoftkey". It is re-initialized on every resume.
		plusOneButton.initialize(plusClient, PLAY_STORE_URL + this.getPackageName(),PLUS_ONE_REQUEST_CODE);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Connecting here and disconnecting in onStop ties the client's connection to the time the
		// activity is visible.
		plusClient.connect();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		plusClient.disconnect();
	}

}
