/*
 * Struts action for the greeting page. The constructor turns on the login check, each request runs
 * one GreetingCtrlSS, and the controller's result flag is mapped to a forward name;
 * doProcessBefore and doProcessAfter add nothing.
 */
package jp.sf.bli.example;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.ss.BliStrutsAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * 挨拶。ログインチェックの上、GreetingCtrlSS を実行します。
 *
 */
public class GreetingAction extends BliStrutsAction {

	public GreetingAction() {
		// "0" is the value the framework tests use where a session without "sessionKeyLoginId"
		// gets the "nologin" forward and doProcess never runs.
		setLoginChkFlag("0");
	}

	public String doProcessBefore(ServletContext sc, HttpSession session, HttpServletRequest req,
			HttpServletResponse res) {
		// Null lets execute go on to doProcess; a non-null name would become the forward and skip
		// both doProcess and doProcessAfter.
		return null;
	}

	public String doProcess(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) {
		// 1コントロール1リクエスト
		int resultFlag = new GreetingCtrlSS().doBizCtrl(sc, session, res, req, form);
		// Only flag 1 counts as success; a NameValidate failure returns 0, and any value other
		// than 1 also goes to "error".
		return resultFlag == 1 ? "success" : "error";
	}

	public void doProcessAfter(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) {}
}
