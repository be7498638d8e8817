/*
 * End-to-end Robolectric tests of the store app. Before each test, a PanelServer on a free local
 * port serves stubs/panel/data, AppGlobals.panelUrl points at it, and AsyncTask work goes to a
 * paused executor, so that work runs only inside settle(). The helpers build on each other:
 * enterCode submits a code in MainActivity, openStore follows the intent it started into
 * ActivityStore, and addCodeDialog and libraryDialog drive the store's dialogs, settling after
 * each click. Tests then check toasts, dialogs, the saved-codes preference, list adapters and
 * started intents; a few stop or replace the panel to cover an unreachable server or a current
 * version.
 */
package com.i4apps.applinked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.permissions.request.PermissionHelper;
import app.store.ui.core.AppGlobals;
import fyahrebrands.applinked.galaxystore.R;
import panel.PanelServer;

/** The store app, driven from MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreAppTest {

	/**
	 * Holds a second panel data folder for the version test, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	PanelServer panel;
	/**
	 * Keeps submitted background tasks until runAll, so a test can see the state both before and
	 * after loading.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startPanel() throws Exception {
		// The path is relative and resolves against the working directory, so tests must run from
		// the folder that holds stubs.
		panel = new PanelServer(new File("stubs/panel/data"));
		AppGlobals.panelUrl = panel.url();
		// AsyncTasks that the app starts now queue on background instead of running.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopPanel() {
		panel.stop();
	}

	/** Runs the background work and what it posts back to the main thread, until both are idle. */
	void settle() {
		// Idles the main thread first so that posted callbacks run, then runs the queued tasks. It
		// repeats while any task ran, since a callback may queue more work, such as thumbnail
		// loads once the list shows.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		// Runs what the last background round posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	MainActivity enterCode(String code) {
		// setup() takes the activity through create, start and resume before the code is typed.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.codeInput.setText(code);
		main.findViewById(R.id.enterButton).performClick();
		settle();
		return main;
	}

	ActivityStore openStore(String code) {
		// Builds the store from the very intent MainActivity started, as the app would.
		final Intent next = shadowOf(enterCode(code)).getNextStartedActivity();
		final ActivityStore store = Robolectric.buildActivity(ActivityStore.class, next).setup().get();
		settle();
		return store;
	}

	String savedCodes() {
		// Default shared preferences live in the file named after the package plus _preferences.
		// DEFAULTCODES holds the codes joined by commas, for example demo,games, and is null when
		// none were saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).getString("DEFAULTCODES", null);
	}

	Dialog click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		settle();
		return dialog;
	}

	@Test
	public void knownCodeIsSavedAndOpensTheStore() {
		final MainActivity main = enterCode("demo");
		// demo has a codes/demo.json in the panel data, so it counts as a known code.
		assertEquals("demo", savedCodes());
		assertEquals(ActivityStore.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// MainActivity closes itself once the store opens.
		assertTrue(main.isFinishing());
	}

	@Test
	public void unknownOrUnreachableCodeGivesTheToastAndClearsTheField() {
		// There is no codes/nosuch.json, so the panel answers [] and the app treats the code as
		// unknown.
		final MainActivity main = enterCode("nosuch");
		assertEquals("Code does not exist or the store contains no applications yet!", ShadowToast.getTextOfLatestToast());
		assertEquals("", main.codeInput.getText().toString());
		assertFalse(main.isFinishing());
		// Cleared so that the next assertion proves a new toast was shown, not the one above.
		ShadowToast.reset();
		// With the server gone the request fails, and the app must show the same toast and save
		// nothing.
		panel.stop();
		enterCode("demo");
		assertEquals("Code does not exist or the store contains no applications yet!", ShadowToast.getTextOfLatestToast());
		assertNull(savedCodes());
	}

	@Test
	public void storagePermissionGrantedOrDenied() {
		final Application app = RuntimeEnvironment.getApplication();
		final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		final int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

		// Asked at start; denied without the rationale: the toast, and the app stays.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both permissions are asked for on start in one request, read before write.
		assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
		main.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, storage, denied);
		assertEquals("Storage Permissions Are Required Please Allow The Permission!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// Denied where the rationale should show: the app closes.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, storage, denied);
		assertTrue(main.isFinishing());

		// Granted already: nothing asked, nothing shown.
		ShadowToast.reset();
		// Granted up front, so setup must neither ask nor show a toast.
		shadowOf(app).grantPermissions(storage);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getLastRequestedPermission());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
	}

	@Test
	public void storeListsItemsNewestFirstWithThumbnails() {
		final ActivityStore store = openStore("demo");
		final ListAdapter adapter = store.storeListView.getAdapter();
		// codes/demo.json lists three items, shown newest first: Radio, Notes, Clock.
		assertEquals(3, adapter.getCount());
		final View row = adapter.getView(0, null, store.storeListView);
		assertEquals("Radio", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Internet radio player", ((TextView) row.findViewById(R.id.description)).getText().toString());
		assertEquals("Uploaded : 2026-05-21", ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals("Notes", ((TextView) adapter.getView(1, null, store.storeListView).findViewById(R.id.title)).getText().toString());
		assertEquals("Clock", ((TextView) adapter.getView(2, null, store.storeListView).findViewById(R.id.title)).getText().toString());
		// Before settling the thumbnail isn't loaded; afterwards the same row view holds a bitmap,
		// so the load writes back into the row that started it.
		assertFalse(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable);
		settle();
		assertTrue(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable);
	}

	Dialog addCodeDialog(ActivityStore store, String code) {
		store.findViewById(R.id.addCodeButton).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.codeField)).setText(code);
		return click(dialog, R.id.addButton);
	}

	@Test
	public void addCodeToLibrary() {
		final ActivityStore store = openStore("demo");
		final Dialog dialog = addCodeDialog(store, "games");
		assertEquals("Added To Library", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals("demo,games", savedCodes());
		assertEquals(Arrays.asList("demo", "games"), store.codeList);
		// game is a prefix of games yet is still added and appended last, so the duplicate check
		// compares whole codes.
		addCodeDialog(store, "game");
		assertEquals("demo,games,game", savedCodes());
	}

	@Test
	public void blankOrDuplicateCodeIsNotAdded() {
		final ActivityStore store = openStore("demo");
		addCodeDialog(store, "");
		assertEquals("Code cannot be blank!", ShadowToast.getTextOfLatestToast());
		final Dialog dialog = addCodeDialog(store, "demo");
		assertEquals("Code already exists in your library!", ShadowToast.getTextOfLatestToast());
		// A duplicate keeps the dialog open for another try, and only cancel closes it.
		assertTrue(dialog.isShowing());
		assertEquals("demo", savedCodes());
		assertFalse(click(dialog, R.id.cancelButton).isShowing());
	}

	Dialog libraryDialog(ActivityStore store, String code) {
		addCodeDialog(store, code);
		store.findViewById(R.id.libraryButton).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final SmartMaterialSpinner spinner = dialog.findViewById(R.id.codeSpinner);
		// Selects by index in codeList, which relies on the spinner listing the codes in that
		// order.
		spinner.setSelection(store.codeList.indexOf(code));
		return dialog;
	}

	@Test
	public void removeCodeFromLibrary() {
		final ActivityStore store = openStore("demo");
		assertFalse(click(libraryDialog(store, "games"), R.id.removeButton).isShowing());
		assertEquals("demo", savedCodes());
		assertEquals(Arrays.asList("demo"), store.codeList);
		assertEquals(1, store.codeAdapter.getCount());
		// libraryDialog first adds games again; close then leaves it saved, unlike remove.
		assertFalse(click(libraryDialog(store, "games"), R.id.closeButton).isShowing());
		assertEquals("demo,games", savedCodes());
	}

	@Test
	public void openAnotherSavedCodesStore() {
		final ActivityStore store = openStore("demo");
		click(libraryDialog(store, "games"), R.id.openButton);
		// Opening games replaces the list with that code's single item, Chess.
		assertEquals(1, store.storeListView.getAdapter().getCount());
		assertEquals("Chess", store.storeAdapter.getItem(0).get("title"));
	}

	void assertInstallerOpens(ActivityStore store, String name, String panelFile) throws Exception {
		// The installer expects the APK saved as the name plus .apk in the public Downloads
		// folder.
		final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name + ".apk");
		// The saved file must match the panel's file byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(panel.dataDir, panelFile).toPath()), Files.readAllBytes(apk.toPath())));
		final Intent install = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The view intent points at that file and carries the package-archive MIME type.
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void downloadAppFromStore() throws Exception {
		final ActivityStore store = openStore("demo");
		// Position 1 of Radio, Notes, Clock is Notes.
		store.storeListView.performItemClick(null, 1, 1);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Notes", ((TextView) dialog.findViewById(R.id.dialogtitle)).getText().toString());
		assertFalse(click(dialog, R.id.download).isShowing());
		assertInstallerOpens(store, "Notes", "files/notes.apk");
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() throws Exception {
		final ActivityStore store = openStore("demo");
		// The first dialog the store shows is the update notice, which names 1.0.5.
		final Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		assertTrue(dialog.isShowing());
		assertEquals("AppLinked Version 1.0.5 is available ", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertFalse(click(dialog, R.id.download).isShowing());
		assertInstallerOpens(store, "AppLinked", "version/GalaxyStore-V1.0.4.apk");
	}

	@Test
	public void sameVersionShowsNoUpdateDialogAndCancelCloses() throws Exception {
		final ActivityStore store = openStore("demo");
		assertFalse(click(ShadowDialog.getShownDialogs().get(0), R.id.cancel).isShowing());
		// A panel whose newest version is this one.
		folder.newFolder("version");
		Files.write(new File(folder.getRoot(), "version/version.txt").toPath(), "1.0.4".getBytes());
		panel.stop();
		// Replaces the field, so @After stops this server; the first one is stopped just above.
		panel = new PanelServer(folder.getRoot());
		AppGlobals.panelUrl = panel.url();
		// Forgets earlier dialogs, so getShownDialogs sees only the new activity's dialogs.
		ShadowDialog.reset();
		final ActivityStore again = Robolectric.buildActivity(ActivityStore.class).setup().get();
		settle();
		assertEquals("1.0.4", again.latestVersion);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}
}
