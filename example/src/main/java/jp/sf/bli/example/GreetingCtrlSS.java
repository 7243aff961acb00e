/*
 * Web-side controller for the greeting, called by GreetingAction. doBizCtrl fills inputValueMap
 * from every request parameter, runs NameValidate (messages joined by <br>) and then
 * GreetingLogic, and finally calls viewDispSet to copy the greeting into the session for the page.
 * initProcess and endProcess do nothing.
 */
package jp.sf.bli.example;

import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.common.util.FrameworkUtil;
import jp.sf.bli.framework.ss.BusinessLogicCtrlSS;
import jp.sf.bli.framework.ss.BusinessLogicDoSS;

import org.apache.struts.action.ActionForm;

/**
 * 挨拶画面のBLコントロール。リクエストパラメータで NameValidate と GreetingLogic を実行します。
 *
 */
public class GreetingCtrlSS extends BusinessLogicCtrlSS {

	public GreetingCtrlSS() {
		// <br> separates the messages because they are shown in HTML.
		setBlValidate(new NameValidate("<br>"));
		setBlList(Arrays.<BusinessLogicDoSS>asList(new GreetingLogic()));
	}

	protected void initProcess(ServletContext sc, HttpSession session, HttpServletResponse res,
			HttpServletRequest req, ActionForm form) {}

	protected void parameter2InputValueMap(ServletContext sc, HttpSession session, HttpServletResponse res,
			HttpServletRequest req, ActionForm form) {
		Enumeration<?> names = req.getParameterNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			// getParameter returns only the first value of a repeated parameter; "name" is the one
			// NameValidate and GreetingLogic read.
			inputValueMap.put(key, req.getParameter(key));
		}
	}

	protected void viewDispSet(ServletContext sc, HttpSession session, HttpServletResponse res,
			HttpServletRequest req, ActionForm form) {
		// エラーメッセージはコントロールがセッションへ設定済み
		FrameworkUtil.setSessionMes(session, FrameworkUtil.getMapMes(outputValueMap), 0);
	}

	protected void endProcess(ServletContext sc, HttpSession session, HttpServletResponse res,
			HttpServletRequest req, ActionForm form) {}
}
