/*
 * Custom JSP tag that prints the session attribute "sessionKeyMes" into the page output when its
 * start tag is processed.
 */
package jp.sf.bli.framework.taglib;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * メッセージを表示するためのカスタムタグクラス.
 *
 */
public class BliDispMesTagLib extends TagSupport {

	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		HttpSession session = this.pageContext.getSession();
		// A missing attribute prints nothing.
		String mes     = (String) session.getAttribute("sessionKeyMes");
		if(mes == null){mes = "";}
		try {
			this.pageContext.getOut().print(mes);
		} catch (Exception ex) {
			throw new JspException(ex);
		}
		// The tag body is never evaluated, so the output comes only from the session value.
		return SKIP_BODY;
	}

}
