/*
 * Runs SilverFTP against an embedded Apache FtpServer started fresh for each test. The server
 * allows passive data connections only and has one user with write permission, whose home is a
 * temporary folder holding top.txt and sub/in.txt. connect() fills the host, port, user and
 * password fields, clicks Connect and idles. listed() joins the list entries with "|", and tap()
 * clicks an entry by its name. After each test the activity is torn down, the server's sessions
 * are given time to close, and then the server is stopped and the folder deleted.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Against a real FTP server on 127.0.0.1, on a port of its own choosing. */
public class SilverFTPTest extends SilverTestBase {
	private File remote;
	private FtpServer server;
	private Listener listener;
	private int port;
	private ActivityController<SilverFTP> controller;
	private SilverFTP ftp;

	@Before
	public void startServer() throws Exception {
		// A nested file gives the tests a folder to enter and leave.
		remote = Files.createTempDirectory("silverftp").toFile();
		FileUtils.writeStringToFile(new File(remote, "top.txt"), "top", "UTF-8");
		FileUtils.writeStringToFile(new File(remote, "sub/in.txt"), "in", "UTF-8");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassivePorts("0");
		// With active mode off, data moves only over passive connections that the client opens.
		data.setActiveEnabled(false);
		listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listenerFactory.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// Clear-text encryption makes the stored password match the one typed in connect().
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("silver");
		user.setPassword("secret");
		user.setHomeDirectory(remote.getPath());
		// Write permission is needed for the upload test to store a file.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		userManager.save(user);
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();
		// The chosen port is known only after start(), so it is read from the created listener.
		listener = factory.getListener("default");
		port = listener.getPort();
		controller = Robolectric.buildActivity(SilverFTP.class).setup();
		ftp = controller.get();
	}

	@After
	public void stopServer() throws Exception {
		// Tearing down the activity first lets it close its session. The loop then waits up to 500
		// × 10 ms, 5 seconds, for the server's sessions to end before stopping it.
		controller.pause().stop().destroy();
		for (int i = 0; i < 500 && !listener.getActiveSessions().isEmpty(); i++) {
			Thread.sleep(10);
		}
		server.stop();
		FileUtils.deleteDirectory(remote);
	}

	private void connect(String host, String password) {
		((EditText) ftp.findViewById(R.id.ftp_host)).setText(host);
		((EditText) ftp.findViewById(R.id.ftp_port)).setText(String.valueOf(port));
		((EditText) ftp.findViewById(R.id.ftp_user)).setText("silver");
		((EditText) ftp.findViewById(R.id.ftp_password)).setText(password);
		ftp.findViewById(R.id.ftp_connect).performClick();
		idle();
	}

	private String listed() {
		ListView list = ftp.findViewById(R.id.ftp_list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// The first entry has no leading separator; an empty list yields "".
			names.append(i == 0 ? "" : "|").append(list.getItemAtPosition(i));
		}
		return names.toString();
	}

	private void tap(String entry) {
		ListView list = ftp.findViewById(R.id.ftp_list);
		// Finds the position by name from listed(); the click is made without a view, at that
		// position and id.
		int at = java.util.Arrays.asList(listed().split("\\|")).indexOf(entry);
		list.performItemClick(null, at, at);
		idle();
	}

	@Test
	public void connectListsTheFolderAndGoesInAndOut() {
		connect("127.0.0.1", "secret");
		// At the top, folders carry a trailing "/" and come before files; inside a folder, ".."
		// comes first.
		assertEquals("sub/|top.txt", listed());
		tap("sub/");
		assertEquals("..|in.txt", listed());
		tap("..");
		assertEquals("sub/|top.txt", listed());
	}

	@Test
	public void aTappedFileIsDownloadedIntoTheStartFolder() throws Exception {
		connect("127.0.0.1", "secret");
		tap("sub/");
		tap("in.txt");
		// The file goes into the start folder itself, not into a "sub" folder, even though it was
		// tapped inside "sub".
		File file = new File(folder, "in.txt");
		assertEquals("in", FileUtils.readFileToString(file, "UTF-8"));
		assertEquals(context.getString(R.string.downloaded) + " " + file.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadStoresAFileOfTheStartFolderInTheFolderShown() throws Exception {
		write("page.html", "<p>up</p>");
		// The subfolder in the start folder is left out of the chooser, so only page.html is
		// offered.
		new File(folder, "folder").mkdirs();
		connect("127.0.0.1", "secret");
		tap("sub/");
		shadowOf(ftp).clickMenuItem(0);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, chooser.getItems().length);
		chooser.clickOnItem(0);
		idle();
		assertEquals("<p>up</p>", FileUtils.readFileToString(new File(remote, "sub/page.html"), "UTF-8"));
		// The upload goes into the folder being shown, and the list is refreshed to include it.
		assertEquals("..|in.txt|page.html", listed());
	}

	@Test
	public void anEmptyHostAWrongPasswordAndARefusedConnectionAreTold() throws Exception {
		// Menu item 0 before any connection only shows a toast.
		shadowOf(ftp).clickMenuItem(0);
		assertEquals(context.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
		// A host of a single space is treated as missing.
		connect(" ", "secret");
		assertEquals(context.getString(R.string.no_host), ShadowToast.getTextOfLatestToast());
		connect("127.0.0.1", "wrong");
		assertEquals(context.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("", listed());
		// Binding a free port and closing it again leaves a port with no listener, so the
		// connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		port = closed.getLocalPort();
		closed.close();
		connect("127.0.0.1", "secret");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.ftp_error)));
	}
}
