/*
 * Tests FrameworkUtil's message helpers for the session and for an output map, and its login-id
 * lookup. The last argument of each setter chooses the mode: 1 appends to the stored text and 0
 * replaces it.
 */
package jp.sf.bli.framework.common.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts.mock.MockHttpSession;
import org.junit.Test;

public class FrameworkUtilTest {

	@Test
	public void sessionMessagesAppendWithFirstFlag1AndOtherwiseReplace() {
		HttpSession session = new MockHttpSession();
		// Appending to nothing stores just the new text, so "a;" then "b;" gives "a;b;".
		FrameworkUtil.setSessionMes(session, "a;", 1);
		FrameworkUtil.setSessionMes(session, "b;", 1);
		assertEquals("a;b;", session.getAttribute("sessionKeyMes"));
		// 0 first stores "e1;", then 1 appends "e2;".
		FrameworkUtil.setSessionErrorMes(session, "e1;", 0);
		FrameworkUtil.setSessionErrorMes(session, "e2;", 1);
		assertEquals("e1;e2;", session.getAttribute("sessionKeyErrorMes"));
		// 0 drops what was stored, so "a;b;" becomes "c;".
		FrameworkUtil.setSessionMes(session, "c;", 0);
		FrameworkUtil.setSessionErrorMes(session, "e3;", 0);
		assertEquals("c;", session.getAttribute("sessionKeyMes"));
		assertEquals("e3;", session.getAttribute("sessionKeyErrorMes"));
	}

	@Test
	public void mapMessagesAppendWithFirstFlag1AndOtherwiseReplace() {
		Map<String, Object> map = new HashMap<String, Object>();
		// An empty map yields "" rather than null.
		assertEquals("", FrameworkUtil.getMapMes(map));
		assertEquals("", FrameworkUtil.getMapErrorMes(map));
		FrameworkUtil.setMapMes(map, "a;", 1);
		FrameworkUtil.setMapMes(map, "b;", 1);
		FrameworkUtil.setMapErrorMes(map, "e1;", 0);
		FrameworkUtil.setMapErrorMes(map, "e2;", 1);
		assertEquals("a;b;", FrameworkUtil.getMapMes(map));
		assertEquals("e1;e2;", FrameworkUtil.getMapErrorMes(map));
		FrameworkUtil.setMapMes(map, "c;", 0);
		FrameworkUtil.setMapErrorMes(map, "e3;", 0);
		assertEquals("c;", FrameworkUtil.getMapMes(map));
		assertEquals("e3;", FrameworkUtil.getMapErrorMes(map));
	}

	@Test
	public void theLoginIdDefaultsToNoLognId() {
		HttpSession session = new MockHttpSession();
		// Without a "sessionKeyLoginId" attribute the result is the fixed text "noLognId".
		assertEquals("noLognId", FrameworkUtil.getLoginId(session));
		session.setAttribute("sessionKeyLoginId", "user1");
		assertEquals("user1", FrameworkUtil.getLoginId(session));
	}
}
