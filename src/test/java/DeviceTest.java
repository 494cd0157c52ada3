/*
 * Robolectric tests of AndroidApi's device-facing calls: phone and SIM facts, the contact list,
 * gallery and camera pictures, text input, vibration, installing APKs and opening other apps.
 * Tests that need them register their own contacts and media providers. Each result is checked
 * either as the returned string or as the intent, dialog or NativeGame.calls entry that the
 * activity leaves behind.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;

import hkddz.NativeGame;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MyCocos2dxActivity activity;

	@Before
	public void setUp() {
		// NativeGame.calls is emptied before the activity is built, so calls made during its setup
		// stay in the list.
		Host.prepare();
		NativeGame.calls.clear();
		activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	@Test
	public void deviceFacts() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The number is given with a country code, spaces and dashes. The expected result drops
		// the country code and keeps only the remaining 11 digits.
		shadowOf(tm).setLine1Number("+86 138-1234-5678");
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// Both a ready SIM and the permission are set before any phone facts are asked for.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("13812345678", AndroidApi.GetPhoneNum());
		assertEquals("1", AndroidApi.CanSendSMS());
		assertEquals("5f3a9c21d07e4b68", AndroidApi.GetIMEI());
		assertEquals("com.pook.tpchampion", AndroidApi.GetSelfPackageName());
		assertEquals("1.0", AndroidApi.GetSelfVersion());
		assertEquals("1", AndroidApi.CanOpenApp("com.pook.tpchampion"));
		assertEquals("0", AndroidApi.CanOpenApp("com.example.none"));
		// The path ends with "/", as GlobalMethod.GetSDResPath builds it.
		assertTrue(AndroidApi.GetSDResPath().endsWith("/"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("ace#1"));
		// The bytes for one character are re-encoded from UTF-8 to GBK and must equal Java's own
		// GBK encoding of it.
		assertArrayEquals("牌".getBytes(java.nio.charset.Charset.forName("GBK")),
				AndroidApi.convertToPointedCode("UTF-8", "GBK", "牌".getBytes(java.nio.charset.StandardCharsets.UTF_8)));

		// without the phone permission the phone's ids are "null"
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// The shadow TelephonyManager keeps its own permission switch, so it is turned off as well
		// as the app permission being denied.
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("null", AndroidApi.GetIMSI());
		assertEquals("null", AndroidApi.GetPhoneNum());

		MySdkLogic.doMsgFromJS("GetDeviceInfo#");
		// Answered without idling. Only a prefix is compared, and it starts with "null" after the
		// denial above.
		assertTrue(NativeGame.received("nativeCallbackResult(GetDeviceInfoResult, 1, null|US|en_US|robolectric|"));
	}

	/** The device's contacts, as its contacts provider answers them. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String selection, String[] a, String s) {
			// The contact list: two rows of id and display name.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { 1, "Zoe" });
				c.addRow(new Object[] { 2, "Amy^#Longname" });
				return c;
			}
			// Phone rows are chosen by the exact selection text, so this relies on GetContactInfo
			// asking with "contact_id = N" written inline. Contact 1 gets one mobile number. Any
			// other contact gets a five-digit number first, and contact 2 then also gets a number
			// written with a country code and brackets.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (selection.equals("contact_id = 1")) c.addRow(new Object[] { "139 0000 1111" });
			else c.addRow(new Object[] { "12345" }); // no mobile number
			if (selection.equals("contact_id = 2")) c.addRow(new Object[] { "(+86)138-0000-2222" });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactsAreSortedByNameWithTheirMobileNumbers() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The expected entries are name, "^", digits and "#", sorted by name. The second contact's
		// "^" and "#" come out as "-", its long name is cut and ended with "..", its five-digit
		// number is skipped and its country code dropped.
		assertEquals("Amy--Lo..^13800002222#Zoe^13900001111#", AndroidApi.GetContactInfo());
	}

	/** The device's media store, which scans the file that the camera is to write. */
	public static class Media extends Contacts {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// call answers any method with a Bundle holding a "uri" entry; query and the no-op
			// methods are inherited from Contacts.
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable("uri", Uri.parse("content://media/external/file/1"));
			return out;
		}
	}

	@Test
	public void picturesFromGalleryAndCamera() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		File picked = File.createTempFile("picked", ".jpg");
		Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		// The request is posted to the main thread, so the looper is idled before the started
		// intent is read.
		AndroidApi.GetImageFromLocal("");
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A successful pick with a file URI must copy its three bytes to tmp.jpg in the SD
		// resource directory and report 1 to the game.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(AndroidApi.GetSDResPath() + "tmp.jpg").toPath()));
		assertTrue(NativeGame.calls.contains("nativeCallBackImageTake(1)"));

		AndroidApi.GetImageFromCamera("");
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled capture must report 0.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(NativeGame.calls.contains("nativeCallBackImageTake(0)"));
	}

	@Test
	public void inputVibrationMessageBoxAndOtherApps() throws Exception {
		AndroidApi.SetInputString("ace");
		assertEquals("ace", activity.GetGLSurfaceView().getInputString());
		// The duration string "200" must reach the vibrator as 200 ms.
		AndroidApi.startVibrator("200");
		assertEquals(200, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		AndroidApi.InstallApp("/no/such.apk");
		// A missing file gives an alert dialog that is shown through a posted message, hence the
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装文件不存在", shadowOf(box).getMessage().toString());

		File apk = new File(AndroidApi.GetSDResPath() + "update.apk");
		Files.write(apk.toPath(), new byte[] { 1 });
		AndroidApi.InstallApp(apk.getPath());
		Intent install = shadowOf(activity).getNextStartedActivity();
		// An existing file is offered through a FileProvider URI: the app's ".fileProvider"
		// authority, a "root" segment, then the absolute path.
		assertEquals("content://com.pook.tpchampion.fileProvider/root" + apk.getPath(), install.getData().toString());
		// Given the directory, the temp APK written above must be deleted.
		AndroidApi.DeleteTempApkFile(AndroidApi.GetSDResPath());
		assertFalse(apk.exists());

		AndroidApi.OpenBrowser("http://127.0.0.1/");
		// The URL passes to the VIEW intent unchanged.
		assertEquals("http://127.0.0.1/", shadowOf(activity).getNextStartedActivity().getDataString());
		// A package that is not installed gives "0", whatever extra arguments follow.
		assertEquals("0", AndroidApi.OpenApp("com.example.none", "com.example.none.Main", "", "", ""));
		assertEquals("0", AndroidApi.OpenApp("com.example.none", "com.example.none.Main", "ace", "", "0100000"));
	}
}
