/*
 * Logs a user in by copying the "loginId" request parameter into the session and giving the
 * session a single role, "user". It always forwards to "success".
 */
package jp.sf.bli.example;

import java.util.Arrays;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.ss.BliStrutsAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * ログイン。ログインIDとロールをセッションに設定します。(ログインチェックなし)
 *
 */
public class LoginAction extends BliStrutsAction {

	public String doProcessBefore(ServletContext sc, HttpSession session, HttpServletRequest req,
			HttpServletResponse res) {
		return null;
	}

	public String doProcess(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) {
		// FrameworkUtil.getLoginId reads this key. If the parameter is missing, null is stored,
		// which under the Servlet API removes the attribute, so getLoginId falls back to
		// "noLognId".
		session.setAttribute("sessionKeyLoginId", req.getParameter("loginId"));
		// BliStrutsAction.getLoginRole(HttpSession) が読むキー
		session.setAttribute("essionKeyLoginRole", Arrays.asList("user"));
		return "success";
	}

	public void doProcessAfter(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) {}
}
