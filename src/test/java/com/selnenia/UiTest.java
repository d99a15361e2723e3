/*
 * Checks that the UI base classes reach the diagnostic engine correctly inside their hosts. The
 * servlet test runs SessionServlet in an embedded Jetty server on the loopback address and
 * compares session identities across three requests, two of which share a cookie. The applet test
 * drives BaseDiagApplet directly through a hand-made AppletStub, with no browser, and checks the
 * host and port it derives from the document base.
 */
package com.selnenia;

import static com.selnenia.TestSupport.freshRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.diagnostic.ui.applet.BaseDiagApplet;
import com.selnenia.diagnostic.ui.servlet.BaseDiagServlet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** The UI base classes in their hosts: a servlet container, and an applet under Xvfb. */
public class UiTest
{
	/** a servlet built on BaseDiagServlet that answers with its session's identity */
	public static class SessionServlet extends BaseDiagServlet
	{
		public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			IDiagnosticSession session = getDiagnosticSession(request);
			// Prints the session object's identity hash so the test can tell whether two requests
			// were given the same object without needing access to it.
			response.getWriter().print(System.identityHashCode(session));
		}
	}

	private static String[] get(URL url, String cookie) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		String body = new String(connection.getInputStream().readAllBytes(), "UTF-8");
		String setCookie = connection.getHeaderField("Set-Cookie");
		// Returns the body together with the cookie for the next request, which is the first
		// name=value pair of Set-Cookie or the cookie just sent when no new one came back; for
		// example "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc".
		return new String[] {body, setCookie == null ? cookie : setCookie.split(";")[0]};
	}

	@Test
	public void servletKeepsOneDiagnosticSessionPerHttpSession() throws Exception
	{
		// Empties run/ in the tests' working folder, because the engine starts inside this process
		// and uses that folder.
		freshRun();
		// Port 0 lets the operating system pick a free port, which is read back from the first
		// connector when the URL is built.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		// Without the SESSIONS option the context has no HTTP session manager, so no session
		// cookie would be issued.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new SessionServlet()), "/diag");
		server.setHandler(context);
		server.start();
		try
		{
			URL url = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/diag");
			String[] first = get(url, null);
			String[] again = get(url, first[1]);
			// A request without a cookie must open a new HTTP session, so the test expects a
			// different diagnostic session here.
			String[] other = get(url, null);

			assertEquals(first[0], again[0]);
			assertNotEquals(first[0], other[0]);
		}
		finally
		{
			server.stop();
			// Runs even when an assertion fails, so the engine instance brought up through the
			// servlet is shut down after every run.
			DiagnosticEngine.getInstance().shutdown();
		}
	}

	/** an applet page at the given document base */
	private static AppletStub page(String documentBase)
	{
		return new AppletStub()
		{
			public boolean isActive() { return true; }
			// Builds a new URL on each call and turns a malformed string into an AssertionError,
			// so a bad test URL fails loudly instead of returning null.
			public URL getDocumentBase() { try { return new URL(documentBase); } catch (IOException e) { throw new AssertionError(e); } }
			public URL getCodeBase() { return getDocumentBase(); }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		};
	}

	/** an applet that takes its host from another applet, its context */
	static class ContextApplet extends BaseDiagApplet
	{
		ContextApplet(BaseDiagApplet context)
		{
			// The inner applet gets no stub of its own, so any host it reports has to come from
			// the page applet passed in here.
			setAppletContext(context);
		}
	}

	@Test
	public void appletHostFromTheDocumentBase() throws Exception
	{
		BaseDiagApplet page = new BaseDiagApplet();
		page.setStub(page("http://diaghost:8443/diag/index.html"));
		assertEquals("diaghost", page.getAppletHostIP());
		assertEquals(8443, page.getAppletHostPort());

		ContextApplet inner = new ContextApplet(page);
		assertEquals("diaghost", inner.getAppletHostIP());
		assertEquals(8443, inner.getAppletHostPort());

		// no port in the document base, and no document base at all
		BaseDiagApplet noPort = new BaseDiagApplet();
		noPort.setStub(page("http://diaghost/diag/index.html"));
		// java.net.URL gives -1 for a URL without an explicit port, and the applet is expected to
		// pass that value through unchanged.
		assertEquals(-1, noPort.getAppletHostPort());
		BaseDiagApplet alone = new BaseDiagApplet();
		assertEquals("127.0.0.1", alone.getAppletHostIP());
		assertEquals(80, alone.getAppletHostPort());
		assertEquals("Dell On-Line Diagnostics Applet", alone.getAppletInfo());
	}
}
