/*
 * Tests the two message tags. Each tag gets a page context whose request carries a mock session
 * and whose writer records text; then doStartTag is called and the recorded text is compared.
 * BliDispMesTagLib prints "sessionKeyMes" and BliErrorMesTagLib prints "sessionKeyErrorMes".
 */
package jp.sf.bli.framework.taglib;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpSession;
import org.apache.struts.mock.MockPageContext;
import org.junit.Test;

public class MesTagLibTest {

	/* print(String) だけを記録する JspWriter */
	static class Out extends JspWriter {
		final StringBuilder text = new StringBuilder();
		/**
		 * Buffer size 0 and no autoflush; the buffer goes unused because nothing is passed
		 * through.
		 */
		Out() { super(0, false); }
		public void print(String s) { text.append(s); }
		public void newLine() {}
		public void print(boolean b) {}
		public void print(char c) {}
		public void print(int i) {}
		public void print(long l) {}
		public void print(float f) {}
		public void print(double d) {}
		public void print(char[] s) {}
		public void print(Object obj) {}
		public void println() {}
		public void println(boolean x) {}
		public void println(char x) {}
		public void println(int x) {}
		public void println(long x) {}
		public void println(float x) {}
		public void println(double x) {}
		public void println(char[] x) {}
		public void println(String x) {}
		public void println(Object x) {}
		public void clear() {}
		public void clearBuffer() {}
		public void flush() {}
		public void close() {}
		public int getRemaining() { return 0; }
		public void write(char[] cbuf, int off, int len) {}
	}

	private static String print(TagSupport tag, HttpSession session) throws Exception {
		final Out out = new Out();
		// Only the request (with its session) and getOut are provided; the servlet and response
		// are null.
		tag.setPageContext(new MockPageContext(null, new MockHttpServletRequest(session), null) {
			public JspWriter getOut() { return out; }
		});
		tag.doStartTag();
		return out.text.toString();
	}

	@Test
	public void eachTagPrintsItsSessionMessageAndNothingWhenNoneIsStored() throws Exception {
		HttpSession session = new MockHttpSession();
		// With no attribute stored, nothing reaches print(String).
		assertEquals("", print(new BliDispMesTagLib(), session));
		assertEquals("", print(new BliErrorMesTagLib(), session));
		session.setAttribute("sessionKeyMes", "Hello");
		session.setAttribute("sessionKeyErrorMes", "ErrorCode:E01");
		assertEquals("Hello", print(new BliDispMesTagLib(), session));
		assertEquals("ErrorCode:E01", print(new BliErrorMesTagLib(), session));
	}
}
