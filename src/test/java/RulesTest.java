/*
 * Checks helper rules: string splitting and number parsing in Tools, and where GlobalMethod places
 * resources and logs. It also covers network state, nickname checks and the launcher activity, and
 * how PokerConf reads key and value settings from assets and files. Only the network test and the
 * settings test run Host.prepare, the settings test because it builds a game screen.
 * stopAdsUpdates still runs after every test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pelranor.common.GlobalMethod;
import com.pelranor.common.Tools;
import com.pelranor.hkol.PokerConf;
import com.pelranor.main.MyCocos2dxActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	@Test
	public void splitKeepsEveryEmptyField() {
		// Unlike String.split, splitStr keeps trailing empty fields. a##b.c# gives four fields,
		// two of them empty, and a string without the separator gives a single field.
		assertArrayEquals(new String[] { "OpenFacebookShare", "" }, Tools.splitStr("OpenFacebookShare#", "#"));
		assertArrayEquals(new String[] { "OpenFacebookShare" }, Tools.splitStr("OpenFacebookShare", "#"));
		assertArrayEquals(new String[] { "a", "", "b.c", "" }, Tools.splitStr("a##b.c#", "#"));
		// A string that is not a whole number gives 0, not its leading digits and not an
		// exception.
		assertEquals(0, Tools.str2int("12a"));
	}

	@Test
	public void resourceFolderFollowsTheStoragePermission() {
		GlobalMethod.isHavePermission_WriteExternalStorage = true;
		GlobalMethod.m_strSdPath = "";
		// With the permission, the path is the external files folder plus a slash. Without it, the
		// path is the internal files folder plus a slash.
		assertEquals(app.getExternalFilesDir(null).getAbsolutePath() + "/", GlobalMethod.GetSDResPath(app));
		GlobalMethod.isHavePermission_WriteExternalStorage = false;
		GlobalMethod.m_strSdPath = "";
		assertEquals(app.getFilesDir().getAbsolutePath() + "/", GlobalMethod.GetSDResPath(app));
		// Both writes go to one file in the internal folder that the flag just chose.
		Tools.log2File("notify.txt", "one");
		Tools.log2File("notify.txt", "two");
		assertTrue(new File(app.getFilesDir(), "notify.txt").exists());
	}

	@Test
	public void networkNicknameAndLauncher() {
		Host.prepare();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(GlobalMethod.CheckNetStatus(app));
		assertEquals("WIFI", GlobalMethod.GetNetStatusName(app));
		// With no active network, the name is NO NETWORK and the status check fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("NO NETWORK", GlobalMethod.GetNetStatusName(app));
		assertFalse(GlobalMethod.CheckNetStatus(app));

		assertTrue(GlobalMethod.CheckNickNameCorrect("Ace King"));
		// An empty name and names containing ^ or | are refused.
		assertFalse(GlobalMethod.CheckNickNameCorrect(""));
		assertFalse(GlobalMethod.CheckNickNameCorrect("a^b"));
		assertFalse(GlobalMethod.CheckNickNameCorrect("a|b"));

		assertEquals("com.pelranor.main.MyCocos2dxActivity", GlobalMethod.GetLaunchActivityName(app));
	}

	@Test
	public void settingsFromAssetsAndFiles() throws Exception {
		// Values come from agent.txt, limited to a section when one is named. When the section or
		// file lacks the key, the given default comes back.
		assertEquals(99999999, PokerConf.AssetsGetValueInt(app, "charge_third_infull_type", "agent.txt"));
		assertEquals("release", PokerConf.AssetsGetValueStr(app, "use_section", "agent.txt", "agent_info"));
		assertEquals("none", PokerConf.AssetsGetValueStr(app, "use_section", "agent.txt", "other", "none"));
		assertEquals("dflt", PokerConf.AssetsGetValueStr(app, "x", "missing.txt", null, "dflt"));

		File file = File.createTempFile("local_push", ".cf");
		// The file starts with a byte order mark and a comment. The reads show that the mark is
		// skipped, that without a section the first key found wins, and that keys match regardless
		// of case. Spaces around = are trimmed and only the first = splits, so key=two=2 gives
		// two=2.
		Files.write(file.toPath(), "\uFEFF# comment\n[a]\nkey = one\n[b]\nkey=two=2\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("one", PokerConf.GetValueStr("key", file.getPath()));
		assertEquals("two=2", PokerConf.GetValueStr("KEY", file.getPath(), "b"));

		Host.prepare();
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// The screen reads the same asset settings, so agent_id comes from agent.txt.
		assertEquals("1", activity.GetConfValue("agent.txt", "agent_id"));
	}
}
