/*
 * The store screen. On creation it loads the saved codes from the default SharedPreferences into
 * codeList, starts an update check, and, if any code exists, starts a check of the first code.
 * Dialogs let the user add a code, pick a code from the library to open, or confirm downloading a
 * listed item. The button logic for these dialogs lives in separate listener classes that receive
 * this activity. codeList, codeAdapter and AppGlobals.savedCodes must stay in step, and
 * refreshCodes is what re-derives the first two from the third.
 */
package com.i4apps.applinked;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import app.store.ui.AddCodeClickListener;
import app.store.ui.CodeDialogDismissListener;
import app.store.ui.DialogDismissListener;
import app.store.ui.DownloadConfirmListener;
import app.store.ui.EmptyItemSelectedListener;
import app.store.ui.LibraryDismissListener;
import app.store.ui.RemoveCodeClickListener;
import app.store.ui.StoreCodeCheckTask;
import app.store.ui.StoreListTask;
import app.store.ui.UpdateCheckTask;
import app.store.ui.adapter.StoreAdapter;
import app.store.ui.core.AppGlobals;
import fyahrebrands.applinked.galaxystore.R;

public class ActivityStore extends Activity {

	public SharedPreferences preferences;
	/**
	 * The backing list of codeAdapter. refreshCodes clears and refills it in place, so the adapter
	 * sees changes without being replaced.
	 */
	public final ArrayList<String> codeList = new ArrayList<>();
	public ArrayAdapter<String> codeAdapter;
	/**
	 * Row data for storeAdapter. Each map carries title, description, date and thumbnail for the
	 * row, and title and href for the download dialog.
	 */
	public ArrayList<HashMap<String, String>> storeItems = new ArrayList<>();
	public StoreAdapter storeAdapter;
	public ListView storeListView;
	public boolean loadFailed;
	public String latestVersion;
	public boolean updateAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		storeListView = findViewById(R.id.storeListView);
		// Created before refreshCodes runs, because refreshCodes notifies this adapter.
		codeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, codeList);
		// An absent key yields an empty string, which refreshCodes turns into an empty codeList.
		AppGlobals.savedCodes = preferences.getString("DEFAULTCODES", "");
		refreshCodes();
		findViewById(R.id.addCodeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddCodeDialog();
			}
		});
		findViewById(R.id.libraryButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLibrary();
			}
		});
		storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands the tapped row's map to the download dialog, which reads its title and
				// href.
				confirmDownload(storeAdapter.getItem(position));
			}
		});
		new UpdateCheckTask(this, this).execute();
		// A code is only opened automatically when at least one is saved; otherwise the user must
		// first add one through the dialog.
		if (!codeList.isEmpty()) {
			new StoreCodeCheckTask(this, this, codeList.get(0)).execute();
		}
	}

	/**
	 * Rebuilds codeList from AppGlobals.savedCodes and updates the library's code list.
	 */
	public void refreshCodes() {
		codeList.clear();
		// Example: "a,,b," splits into a, "" and b, because split drops trailing empties; the
		// empty entry is then skipped, giving [a, b]. An empty string gives one empty token, so
		// codeList stays empty.
		for (String code : AppGlobals.savedCodes.split(",")) {
			if (!code.isEmpty()) {
				codeList.add(code);
			}
		}
		codeAdapter.notifyDataSetChanged();
	}

	public void showStore() {
		new StoreListTask(this, this).execute();
	}

	public void showAddCodeDialog() {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_add_code);
		final EditText codeField = dialog.findViewById(R.id.codeField);
		dialog.findViewById(R.id.addButton).setOnClickListener(new AddCodeClickListener(this, codeField, dialog));
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new CodeDialogDismissListener(this, dialog));
		dialog.show();
	}

	public void showLibrary() {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_library);
		final SmartMaterialSpinner codeSpinner = dialog.findViewById(R.id.codeSpinner);
		// Shares codeAdapter with the activity, so any refreshCodes call while the dialog is open
		// updates the spinner's choices.
		codeSpinner.setAdapter(codeAdapter);
		codeSpinner.setOnItemSelectedListener(new EmptyItemSelectedListener(this));
		dialog.findViewById(R.id.removeButton).setOnClickListener(new RemoveCodeClickListener(this, dialog, codeSpinner));
		dialog.findViewById(R.id.closeButton).setOnClickListener(new LibraryDismissListener(this, dialog));
		dialog.findViewById(R.id.openButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the check starts. getSelectedItem returns null
				// when the spinner has no items, and that null is what StoreCodeCheckTask then
				// receives.
				dialog.dismiss();
				new StoreCodeCheckTask(ActivityStore.this, ActivityStore.this, (String) codeSpinner.getSelectedItem()).execute();
			}
		});
		dialog.show();
	}

	public void confirmDownload(HashMap<String, String> item) {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
		// Reuses the dialog_update layout for the download confirmation, filling its title and
		// message with the item's title.
		dialog.setContentView(R.layout.dialog_update);
		final TextView title = dialog.findViewById(R.id.dialogtitle);
		title.setText(item.get("title"));
		final TextView message = dialog.findViewById(R.id.message);
		message.setText("Download " + item.get("title") + "?");
		dialog.findViewById(R.id.download).setOnClickListener(new DownloadConfirmListener(this, dialog, item.get("title"), item.get("href")));
		dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}
}
