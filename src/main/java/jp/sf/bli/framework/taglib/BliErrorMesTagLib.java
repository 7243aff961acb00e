package jp.sf.bli.framework.taglib;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * エラーメッセージを表示するためのカスタムタグクラス.
 *
 */
public class BliErrorMesTagLib extends TagSupport {

	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		HttpSession session = this.pageContext.getSession();
		// Reads the error key, not sessionKeyMes; a missing value prints nothing.
		String errorMes     = (String) session.getAttribute("sessionKeyErrorMes");
		if(errorMes == null){errorMes = "";}
		try {
			this.pageContext.getOut().print(errorMes);
		} catch (Exception ex) {
			throw new JspException(ex);
		}
		return SKIP_BODY;
	}

	/**
	 * タグの終了を制御するための定義.
	 */
	public int doEndTag(){
		// Processing continues with the rest of the JSP after this tag.
		return EVAL_PAGE;
	}
}
