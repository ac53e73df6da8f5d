/*
 * Checks two ways help reaches the user. The HelpAction runs on the data manager against the test
 * server, and its callback result is recorded as text. A help page written into the assets
 * directory is read back through the app's content provider. A path that climbs out of that
 * directory must be refused. Both tests call Behind.preload before using the data manager.
 */
package com.rentatix.rentatix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.HelpAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;
import com.rentatix.rentatix.application.AssetInstaller;
import com.rentatix.rentatix2.Behind;
import com.rentatix.rentatix2.ServerTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online help page (the /phone/help redirect) and local help files through the content provider. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends ServerTest {
	@Test
	public void theHelpActionResolvesTheHelpPageAddress() throws Exception {
		Behind.preload();
		// Each outcome becomes one string. A failed lookup then shows up in the final comparison
		// as "error" plus its resource id, not as a wait that never ends.
		List<String> results = new ArrayList<String>();
		Behind.dataManager().execute(new HelpAction(new ResultCallback<String>() {
			public void onSuccess(DataManagerAction<String> action, String result) {
				results.add("ok " + result);
			}

			public void onError(DataManagerAction<String> action, StringResourceMessage error) {
				results.add("error " + error.getResourceId());
			}
		}));
		Behind.await(() -> !results.isEmpty());
		assertEquals("[ok http://127.0.0.1:8080/help/index.html]", results.toString());
	}

	@Test
	public void aLocalHelpFileIsReadThroughAContentUriAndNothingOutsideTheAssets() throws Exception {
		Behind.preload();
		Application app = RuntimeEnvironment.getApplication();
		// The directory is looked up from the preferences and the raw resource, so the page
		// written below sits where the provider is expected to read it.
		File assets = AssetInstaller.getAssetsDirectory(app, Behind.dataManager().getPreferences(), R.raw.rentatix_res);
		File page = new File(assets, "help/index.html");
		// mkdirs creates the help folder if it is not there yet. The write then replaces any
		// index.html already in it.
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "<html>Local help</html>".getBytes(StandardCharsets.UTF_8));
		// Paths appended to this prefix are resolved by the provider inside the assets directory,
		// as the first read shows.
		String authority = "content://" + app.getPackageName() + ".local";

		try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(authority + "/help/index.html"))) {
			assertEquals("<html>Local help</html>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		try {
			// The ".." segment would climb from the assets directory to the preferences file. The
			// provider must refuse it with FileNotFoundException; close() only runs if a stream
			// was opened.
			app.getContentResolver().openInputStream(Uri.parse(authority + "/../shared_prefs/Rentatix.xml")).close();
			fail("a file outside the assets was served");
		} catch (FileNotFoundException expected) {
			// The message must mention "..", which shows the refusal came from the path check and
			// not from a file that simply is not there.
			assertTrue(expected.getMessage(), expected.getMessage().contains(".."));
		}
	}
}
