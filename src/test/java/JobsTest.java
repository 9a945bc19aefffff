/*
 * Drives Lain through AppletViewer, either in a window from open() or without one from
 * initialised(), loading resources from the folder holding Lain.class. The tests check what init
 * loads, play the whole run to partnr 31, load from a folder with one file missing and one cut
 * short, and run start and stop twice. After each test, close() stops a running thread and
 * disposes the window.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

/** The jobs: start, the whole sequence, model loading and the lifecycle, through the host. */
public class JobsTest {

	static URL shipped() throws Exception {
		// Resolving "." against the URL of the class file gives the folder that holds it.
		return new URL(Lain.class.getResource("Lain.class"), ".");
	}

	/** A Lain on the shipped code base after init(), without a window. */
	static Lain initialised() throws Exception {
		Lain lain = new Lain();
		// The constructor only registers itself as the stub, so init runs without a frame.
		new AppletViewer(shipped(), lain);
		lain.init();
		return lain;
	}

	AppletViewer host;

	@After
	public void close() {
		if (host != null) {
			// The lifecycle test shows stop leaves killme null, so this stops only an applet whose
			// thread is still set.
			if (((Lain) host.applet).killme != null)
				host.applet.stop();
			// Disposing the frame does not fire windowClosing, so the System.exit there is not
			// reached.
			host.frame.dispose();
		}
	}

	static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
		// Returns at the deadline without failing; each caller asserts the condition itself
		// afterwards.
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	@Test
	public void startLoadsModelsRingsTextAndRunsFrames() throws Exception {
		host = AppletViewer.open(shipped());
		Lain lain = (Lain) host.applet;
		assertEquals(56, lain.lcnt3);
		assertEquals(30, lain.lcnt2);
		assertEquals(12, lain.cnt2);
		assertTrue(lain.texels[120 + 100 * 240] > 250);
		assertEquals(0, lain.texels[1 + 1 * 240]);
		for (int l = 0; l < 10; l++)
			assertNotNull(lain.text[l]);
		assertTrue(lain.urls[0].toString().endsWith("/text2.html"));
		assertTrue(lain.urls[5].toString().endsWith("/text7.html"));
		lain.start();
		waitFor(() -> lain.frameNumber > 3, 10000);
		assertTrue(lain.frameNumber > 3);
	}

	@Test
	public void playsEveryPartIntoEndPartAndOpensThePagesInOrder() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		// Exceptions thrown on the animation thread never reach the test thread, so a default
		// handler collects them for the assertions.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			host = AppletViewer.open(shipped());
			Lain lain = (Lain) host.applet;
			lain.delay = 0;
			lain.start();
			waitFor(() -> lain.partnr == 31 && lain.frameNumber > 0 || !errors.isEmpty(), 120000);
			assertEquals(List.of(), errors);
			assertEquals(31, lain.partnr);
			Thread first = lain.killme;
			lain.stop();
			first.join(5000);
			assertFalse(first.isAlive());
			assertEquals(List.of(), errors);
		} finally {
			System.setOut(out);
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		StringBuilder pages = new StringBuilder();
		String[] lines = printed.toString().split("\n");
		// showDocument prints the target and then the URL, so each page follows a line reading
		// bott; stopping one line short keeps i+1 in range.
		for (int i = 0; i < lines.length - 1; i++)
			if (lines[i].equals("bott"))
				pages.append(lines[i + 1].replaceAll(".*/", "")).append(' ');
		assertEquals("text2.html text3.html text4.html text5.html text6.html text7.html ", pages.toString());
	}

	@Test
	public void aMissingOrCutModelShowsFileErrorAndTheNextFileStillLoads() throws Exception {
		File dir = Files.createTempDirectory("codebase").toFile();
		// scene1.dat is left out, so that file's load fails.
		for (File f : new File(shipped().toURI()).listFiles())
			if (f.getName().endsWith(".dat") && !f.getName().equals("scene1.dat"))
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		// a bird file of six parts cut off in its second part keeps the first
		ByteArrayOutputStream cut = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(cut);
		zip.putNextEntry(new ZipEntry("lainbird"));
		DataOutputStream data = new DataOutputStream(zip);
		for (int v : new int[] { 5, 3, 1, 0, 0, 0, 9, 0, 0, 0, 9, 0, 0, 1, 2, 255, 255, 255, 3 })
			data.writeInt(v);
		// Closing the data stream also closes the zip stream, which finishes the entry and writes
		// the zip directory before the bytes are taken.
		data.close();
		Files.write(new File(dir, "lainbird.dat").toPath(), cut.toByteArray());
		Lain lain = new Lain();
		// With no window or init, status holds the last text the applet passed to showStatus.
		AppletViewer stub = new AppletViewer(dir.toURI().toURL(), lain);
		lain.LoadData();
		assertEquals("FILE-ERROR", stub.status);
		assertEquals(0, lain.scnt);
		assertEquals(30, lain.lcnt);
		assertNotNull(lain.lain2[29]);
		assertEquals(1, lain.bcnt);
		assertEquals(6, lain.bcnt2);
	}

	@Test
	public void stopEndsTheThreadAndTheSongAndStartRunsAgain() throws Exception {
		host = AppletViewer.open(shipped());
		Lain lain = (Lain) host.applet;
		// A one-element array, because the anonymous class can capture only effectively final
		// locals.
		boolean[] stopped = { false };
		// A silent clip that only records stop() replaces the song.
		lain.song = new AudioClip() {
			public void play() {
			}

			public void loop() {
			}

			public void stop() {
				stopped[0] = true;
			}
		};
		lain.start();
		Thread first = lain.killme;
		waitFor(() -> lain.frameNumber > 2, 10000);
		lain.stop();
		first.join(5000);
		assertFalse(first.isAlive());
		assertTrue(stopped[0]);
		assertNull(lain.killme);
		int frames = lain.frameNumber;
		lain.start();
		waitFor(() -> lain.frameNumber > frames + 2, 10000);
		assertTrue(lain.frameNumber > frames + 2);
	}
}
