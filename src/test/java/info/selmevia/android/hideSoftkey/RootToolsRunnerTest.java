/*
 * Checks that Runner executes a named file from the app's files folder through the root shell,
 * passing the argument string on. The script it runs records the user id and its arguments to a
 * file.
 */
package info.selmevia.android.hideSoftkey;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.stericson.RootTools.internal.Runner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootToolsRunnerTest {

	@Test
	public void runsABinaryFromTheFilesFolderWithItsArgumentsThroughTheRootShell() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File out = new File(app.getFilesDir(), "ran.txt");
		File tool = new File(app.getFilesDir(), "tool");
		// The script writes "$(id -u) $@". Run as root, the id is 0, which gives "0 one two".
		Files.write(tool.toPath(), ("#!/bin/sh\necho \"$(id -u) $@\" > " + out + "\n").getBytes(StandardCharsets.UTF_8));
		tool.setExecutable(true);

		Runner runner = new Runner(app, "tool", "one two");
		runner.start();
		// The 10-second limit stops the test from hanging. If the script never ran, the read below
		// throws because the file does not exist.
		runner.join(10000);

		assertEquals("0 one two\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
