/*
 * The launch screen. The Enter button passes the typed code to MainCodeCheckTask. On creation the
 * activity also asks for external storage read and write permission through PermissionHelper,
 * whose outcome goes to PermissionRequestListener.
 */
package com.i4apps.applinked;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import app.permissions.request.PermissionHelper;
import app.store.ui.MainCodeCheckTask;
import app.store.ui.PermissionRequestListener;
import fyahrebrands.applinked.galaxystore.R;

public class MainActivity extends Activity {

	public boolean codeInvalid;
	public EditText codeInput;
	public SharedPreferences preferences;
	public PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		codeInput = findViewById(R.id.codeInput);
		findViewById(R.id.enterButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MainCodeCheckTask(MainActivity.this, MainActivity.this, codeInput.getText().toString()).execute();
			}
		});
		// Assigned before request is called, because the system's answer comes back through
		// onRequestPermissionsResult, which uses this field.
		permissionHelper = new PermissionHelper(this, new PermissionRequestListener(this));
		permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding is what completes a request that needed the system dialog; without it the
		// listener would never hear back.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
