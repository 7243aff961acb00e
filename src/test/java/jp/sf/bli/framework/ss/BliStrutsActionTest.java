/*
 * Tests BliStrutsAction.execute with a recording subclass and Struts mock objects. The order it
 * pins down is: the login check first, then doProcessBefore, whose non-null result ends the
 * request, then doProcess and doProcessAfter. An exception from doProcess turns into the "fatal"
 * forward with an error message in the session.
 */
package jp.sf.bli.framework.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.mock.MockActionServlet;
import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpSession;
import org.apache.struts.mock.MockServletConfig;
import org.apache.struts.mock.MockServletContext;
import org.junit.Before;
import org.junit.Test;

public class BliStrutsActionTest {

	/**
	 * Act returns "before" from doProcessBefore when that field is set and throws failure from
	 * doProcess when that is set. It also records whether doProcess and doProcessAfter ran.
	 */
	static class Act extends BliStrutsAction {
		String before = null;
		Exception failure = null;
		boolean processed = false;
		boolean after = false;
		public String doProcessBefore(ServletContext sc, HttpSession session, HttpServletRequest req,
				HttpServletResponse res) {
			return before;
		}
		public String doProcess(ActionMapping mapping, ActionForm form, ServletContext sc,
				HttpSession session, HttpServletRequest req, HttpServletResponse res) throws Exception {
			processed = true;
			if (failure != null) { throw failure; }
			return "success";
		}
		public void doProcessAfter(ActionMapping mapping, ActionForm form, ServletContext sc,
				HttpSession session, HttpServletRequest req, HttpServletResponse res) {
			after = true;
		}
	}

	private final Act act = new Act();
	private final ActionMapping mapping = new ActionMapping();
	private MockHttpSession session;
	private MockHttpServletRequest req;

	@Before
	public void setUp() {
		MockServletContext sc = new MockServletContext();
		act.setServlet(new MockActionServlet(sc, new MockServletConfig(sc)));
		// With "0", a session without "sessionKeyLoginId" gets the "nologin" forward, as the first
		// test shows.
		act.setLoginChkFlag("0");
		// execute turns the returned names into forwards through this mapping, so every name a
		// test expects must be registered here.
		for (String name : new String[] {"nologin", "success", "before", "fatal"}) {
			mapping.addForwardConfig(new ActionForward(name, "/" + name + ".jsp", false));
		}
		session = new MockHttpSession(sc);
		// The mock request leaves the client address and URL unsupported.
		req = new MockHttpServletRequest(session) {
			public String getRemoteAddr() { return "127.0.0.1"; }
			public StringBuffer getRequestURL() { return new StringBuffer("http://localhost/test.do"); }
		};
	}

	private String execute() {
		// The form and response are null, and Act never reads them; the tests compare the
		// forward's name.
		return act.execute(mapping, null, req, null).getName();
	}

	@Test
	public void withoutALoginTheNologinForwardComesBackAndOldMessagesAreGone() {
		// Messages left over from an earlier request must be cleared even when the login check
		// fails.
		session.setAttribute("sessionKeyMes", "old");
		session.setAttribute("sessionKeyErrorMes", "old error");
		assertEquals("nologin", execute());
		// doProcess is never reached without a login.
		assertFalse(act.processed);
		assertNull(session.getAttribute("sessionKeyMes"));
		assertNull(session.getAttribute("sessionKeyErrorMes"));
	}

	@Test
	public void withALoginDoProcessChoosesTheForward() {
		session.setAttribute("sessionKeyLoginId", "user1");
		assertEquals("success", execute());
		// doProcessAfter runs after a normal doProcess.
		assertTrue(act.after);
	}

	@Test
	public void aForwardFromDoProcessBeforeSkipsDoProcess() {
		session.setAttribute("sessionKeyLoginId", "user1");
		act.before = "before";
		// A forward from doProcessBefore is used as it is, and neither doProcess nor
		// doProcessAfter runs.
		assertEquals("before", execute());
		assertFalse(act.processed);
		assertFalse(act.after);
	}

	@Test
	public void anExceptionFromDoProcessGivesTheFatalForward() {
		session.setAttribute("sessionKeyLoginId", "user1");
		act.failure = new Exception("boom");
		assertEquals("fatal", execute());
		String errorMes = (String) session.getAttribute("sessionKeyErrorMes");
		// The session error text holds the login id in the same "loginId:[...]" form as Logging's
		// lines, together with the message id; the assertion message shows the full text when the
		// assertion fails.
		assertTrue(errorMes, errorMes.contains("loginId:[user1]") && errorMes.contains("BLI000013"));
	}
}
