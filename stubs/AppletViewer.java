/*
 * Stand-in for the browser or applet viewer that hosts the Lain applet. These machines have
 * neither, so this small host does only the host's part: it gives the applet a window, a stub
 * and a context, loads from a code base folder, prints the status line and the pages the applet
 * asks the browser to open, and drives init, start, stop and destroy.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext {

	URL codeBase;
	Applet applet;
	boolean active = false;
	Frame frame;
	String status;

	public AppletViewer(URL codeBase, Applet applet) {
		this.codeBase = codeBase;
		this.applet = applet;
		applet.setStub(this);
	}

	/**
	 * Plays the demo in a window. The one argument, if given, is the code base folder; by
	 * default it is the folder holding Lain.class, where the build copies the resources.
	 */
	public static void main(String[] args) throws Exception {
		URL base = args.length > 0 ? new File(args[0]).getAbsoluteFile().toURI().toURL()
				: new URL(Lain.class.getResource("Lain.class"), ".");
		open(base).applet.start();
	}

	/**
	 * Makes a window holding a new Lain at 240x200 on the code base, calls init() and shows
	 * the window; closing it calls stop() and destroy(), then exits.
	 */
	static AppletViewer open(URL base) {
		Lain lain = new Lain();
		AppletViewer host = new AppletViewer(base, lain);
		host.frame = new Frame("Lain");
		lain.setPreferredSize(new Dimension(240, 200));
		host.frame.add(lain);
		lain.init();
		host.frame.pack();
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				host.active = false;
				lain.stop();
				lain.destroy();
				host.frame.dispose();
				System.exit(0);
			}
		});
		host.frame.setVisible(true);
		host.active = true;
		return host;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * This gives the code base, where a browser gives the URL of the page holding the applet.
	 */
	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	// the page gives no parameters
	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	// a browser would open the page in that frame; this host prints the frame and the page
	public void showDocument(URL url, String target) {
		System.out.println(target);
		System.out.println(url);
	}

	public void showStatus(String text) {
		if (!text.equals(status))
			System.out.println(text);
		status = text;
	}

	/**
	 * It keeps nothing, so getStream always returns null, where an applet context stores the
	 * stream under its key.
	 */
	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
