/*
 * Tests BusinessLogicCtrlSS with lambda validators and steps that log into ran, a request whose
 * "name" is "taro" and a session that holds the login id. It pins down the order (validator,
 * steps, then viewDispSet, even after a failure) and that the login id comes from the session. It
 * also shows the two ways the session error text changes: a failed validator appends to it and a
 * failed step replaces it.
 */
package jp.sf.bli.framework.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.common.BusinessLogicException;
import jp.sf.bli.framework.common.util.FrameworkUtil;

import org.apache.struts.action.ActionForm;
import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpSession;
import org.junit.Test;

public class BusinessLogicCtrlSSTest {

	/**
	 * Ctrl and the steps share this list, so it shows the full order of a run.
	 */
	private final List<String> ran = new ArrayList<String>();

	/* リクエストの "name" を inputValueMap に入れ、結果のメッセージをセッションへ移すSSコントロール */
	class Ctrl extends BusinessLogicCtrlSS {
		protected void initProcess(ServletContext sc, HttpSession session, HttpServletResponse res,
				HttpServletRequest req, ActionForm form) {}
		protected void parameter2InputValueMap(ServletContext sc, HttpSession session, HttpServletResponse res,
				HttpServletRequest req, ActionForm form) throws Exception {
			inputValueMap.put("name", req.getParameter("name"));
		}
		protected void viewDispSet(ServletContext sc, HttpSession session, HttpServletResponse res,
				HttpServletRequest req, ActionForm form) {
			ran.add("viewDispSet");
			// Copies the map message to the session, replacing what was there.
			FrameworkUtil.setSessionMes(session, FrameworkUtil.getMapMes(outputValueMap), 0);
		}
		protected void endProcess(ServletContext sc, HttpSession session, HttpServletResponse res,
				HttpServletRequest req, ActionForm form) {}
	}

	private BusinessLogicDoSS step(final String id, final int flag) {
		// Each step sets its flag and error text and appends "<id> done;" to the map message, so
		// successful steps build up a single message.
		return (loginId, in, out) -> {
			ran.add(id + ":" + loginId + ":" + in.get("name"));
			out.put("resultFlag", flag);
			out.put("mapKeyErrorMes", id + " failed;");
			FrameworkUtil.setMapMes(out, id + " done;", 1);
		};
	}

	private int run(int validFlag, HttpSession session, BusinessLogicDoSS... steps) {
		Ctrl ctrl = new Ctrl();
		ctrl.setBlValidate((loginId, in, out) -> {
			out.put("resultFlag", validFlag);
			out.put("mapKeyErrorMes", "bad name;");
		});
		ctrl.setBlList(Arrays.asList(steps));
		MockHttpServletRequest req = new MockHttpServletRequest(session);
		req.addParameter("name", "taro");
		// sc, res and form are null; neither Ctrl's hooks nor the steps touch them.
		return ctrl.doBizCtrl(null, session, null, req, null);
	}

	private HttpSession session(String loginId) {
		HttpSession session = new MockHttpSession();
		// The controller reads the login id from this attribute and passes it to every step.
		session.setAttribute("sessionKeyLoginId", loginId);
		return session;
	}

	@Test
	public void runsTheStepsWithTheSessionLoginThenViewDispSet() {
		HttpSession session = session("user1");
		assertEquals(2, run(1, session, step("s1", 1), step("s2", 2)));
		// viewDispSet comes last, after both steps, which saw login "user1" and name "taro".
		assertEquals(Arrays.asList("s1:user1:taro", "s2:user1:taro", "viewDispSet"), ran);
		// Each step appended with flag 1, so the session gets both texts in order.
		assertEquals("s1 done;s2 done;", session.getAttribute("sessionKeyMes"));
	}

	@Test
	public void aFailingValidatorAppendsItsTextToTheSessionAndRunsNoStep() {
		HttpSession session = session("user1");
		session.setAttribute("sessionKeyErrorMes", "earlier;");
		assertEquals(0, run(0, session, step("s1", 1)));
		// The validator's text is appended to the earlier session error text.
		assertEquals("earlier;bad name;", session.getAttribute("sessionKeyErrorMes"));
		// viewDispSet still runs when validation fails, while no step does.
		assertEquals(Arrays.asList("viewDispSet"), ran);
	}

	@Test
	public void aFailingStepReplacesTheSessionTextAndStopsTheLoop() {
		HttpSession session = session("user1");
		session.setAttribute("sessionKeyErrorMes", "earlier;");
		assertEquals(0, run(1, session, step("s1", 0), step("s2", 1)));
		// A step's failure text replaces the earlier text instead of being appended.
		assertEquals("s1 failed;", session.getAttribute("sessionKeyErrorMes"));
		assertEquals(Arrays.asList("s1:user1:taro", "viewDispSet"), ran);
	}

	@Test
	public void anExceptionFromAStepBecomesBusinessLogicException() {
		try {
			run(1, session("user1"), (loginId, in, out) -> { throw new Exception("step failed"); });
			fail();
		} catch (BusinessLogicException e) {
			// The step's own message is not kept; the message carries a framework message id
			// instead.
			assertEquals("LogCount：BLI000006", e.getMessage());
		}
	}
}
