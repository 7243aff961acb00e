/*
 * Base Struts action that wraps each request in a fixed sequence: it loads the login identifier
 * and roles from the session into per-thread slots, checks the login, logs the request parameters,
 * optionally clears old session messages, then runs the subclass hooks doProcessBefore, doProcess
 * and doProcessAfter. A non-null forward name from the login check or doProcessBefore skips the
 * later hooks. Any exception sends the request to the "fatal" forward with an error message stored
 * in the session. The elapsed time and chosen forward are logged before the forward is looked up.
 */
package jp.sf.bli.framework.ss;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.common.util.FrameworkUtil;
import jp.sf.bli.framework.logging.Logging;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 *         biz-logic-framework
 *         StrutsActionクラスの親クラスです。
 *
 */
public abstract class BliStrutsAction extends Action {

	private static final String LOG_MESSAGE = "Fatal error occurred.";
	private static final String START_LOG_MESSAGE = "BliStrutsAction started:"; // リクエスト解析時のロギング文言
	private static final String PARAM_LOG_MESSAGE = "Parameter:";
	private static final String END_LOG_MESSAGE = "BliStrutsAction ended:"; // レスポンス完了時のロギング文言
	private static final String END_LOG_FOWARD = " foward:";
	private static final String TIME_LOG_MESSAGE = " Processing time:";

	/**
	 * Controller a subclass can use for its business logic; it is only stored and returned here.
	 */
	private BusinessLogicCtrlSS blCtrl = null;
	private String loginId = "";
	private List<String> loginRole = null;
	/**
	 * Only the value "0" makes loginChk reject requests without a login; the default "1" merely
	 * logs them.
	 */
	private String loginChkFlag = "1";
	/**
	 * "0" (the default) makes mesInit clear the session's error and info messages at the start of
	 * each request; any other value keeps them.
	 */
	private String mesInitFlag = "0";
	/**
	 * Struts can run one action instance for many requests at once, so the login identifier and
	 * roles live in thread-local slots; until set, a slot falls back to the shared field value.
	 */
	private final ThreadLocal<String> requestLoginId = new ThreadLocal<String>() {
		@Override
		protected String initialValue() {
			return loginId;
		}
	};
	private final ThreadLocal<List<String>> requestLoginRole = new ThreadLocal<List<String>>() {
		@Override
		protected List<String> initialValue() {
			return loginRole;
		}
	};

	/* Getters Setters */
	public String getMesInitFlag() {
		return mesInitFlag;
	}

	public void setMesInitFlag(String mesInitFlag) {
		this.mesInitFlag = mesInitFlag;
	}

	public void setBlCtrl(BusinessLogicCtrlSS blCtrl) {
		this.blCtrl = blCtrl;
	}

	public BusinessLogicCtrlSS getBlCtrl() {
		return blCtrl;
	}

	public String getLoginChkFlag() {
		return loginChkFlag;
	}

	public void setLoginChkFlag(String loginChkFlag) {
		this.loginChkFlag = loginChkFlag;
	}

	public String getLoginId() {
		return requestLoginId.get();
	}

	public void setLoginId(String loginId) {
		requestLoginId.set(loginId);
	}

	public List<String> getLoginRole() {
		return requestLoginRole.get();
	}

	public void setLoginRole(List<String> loginRole) {
		// Stores an empty list for null so loginChk can iterate the roles without a null check.
		if (loginRole == null) {
			loginRole = new ArrayList<>();
		}
		requestLoginRole.set(loginRole);
	}

	/**
	 * リクエストを解析しプロセス呼び出しを行います。
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.
	 *      ActionMapping, org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req,
			HttpServletResponse res) {

		long start = System.currentTimeMillis();
		ServletContext sc = null;
		HttpSession session = null;
		String fowardName = null;
		boolean fatalFlag = false;
		String fatalLogCount = "";
		ActionForward actionForward = null;

		try {
			sc = super.getServlet().getServletContext();
			session = req.getSession();
			// Must run before loginChk and any logging, since those read the identifier and roles
			// through the thread-local getters.
			setLoginId(getLoginId(session));
			setLoginRole(getLoginRole(session));
			fowardName = loginChk(req);
			this.loggingStart(req);
			this.mesInit(session);
			// A non-null name from loginChk (for example "nologin") skips every subclass hook and
			// goes straight to that forward.
			if (fowardName == null) {
				fowardName = this.doProcessBefore(sc, session, req, res);
			}
			if (fowardName == null) {
				fowardName = this.doProcess(mapping, form, sc, session, req, res);
				// doProcessAfter runs whatever doProcess returned, but not when doProcessBefore
				// already chose a forward.
				this.doProcessAfter(mapping, form, sc, session, req, res);
			}

		} catch (Exception e) {
			Logging.fatal(this.getClass(), "BLI000013", getLoginId(), LOG_MESSAGE + " " + e.getMessage());
			e.printStackTrace();
			// All exceptions, including those from subclass hooks, lead to the "fatal" forward;
			// fatalFlag makes forwardSet put a user-facing message in the session.
			fowardName = "fatal";
			fatalFlag = true;
			fatalLogCount = "BLI000013";
		}

		this.loggingEnd(start, fowardName);
		actionForward = this.forwardSet(mapping, session, fowardName, fatalFlag, fatalLogCount);
		// Clears both thread-local slots so a pooled thread does not carry this user's identifier
		// and roles into the next request.
		requestLoginId.remove();
		requestLoginRole.remove();
		return actionForward;

	}

	/**
	 * ログイン情報のチェック
	 * 
	 * @param req
	 * @return
	 */
	protected String loginChk(HttpServletRequest req) {
		String rtnStr = null;
		String loginId = getLoginId();
		String clientAdd = req.getRemoteAddr();
		String reqURL = null;
		try {
			reqURL = req.getRequestURL().toString();
		} catch (NullPointerException e) {

			e.printStackTrace();
			// The URL is only used in log text, so a failure to obtain it logs "null" instead of
			// aborting the request.
			reqURL = null;
		}
		if (this.loginChkFlag.equals("0")) {
			// An empty identifier or the "noLognId" placeholder from getLoginId(HttpSession)
			// counts as not logged in.
			if (loginId == null || loginId.equals("") || loginId.equals("noLognId")) {
				rtnStr = "nologin";
				Logging.error(this.getClass(), "BLI000003", loginId,
						"Login Error : NoLoginUser Access IP: " + clientAdd + " URL: " + reqURL);
			}
		} else {
			Logging.debug(this.getClass(), "BLI000004", loginId, "No Login Check IP: " + clientAdd + " URL: " + reqURL);
		}

		StringBuffer sbuf = new StringBuffer();
		sbuf.append("Audit Log. Login Role : [ ");
		Iterator<String> itr = getLoginRole().iterator();
		while (itr.hasNext()) {
			sbuf.append(itr.next());
			sbuf.append(" ");
		}
		sbuf.append("]");

		// The audit line with roles, client address and URL is written for every request, whether
		// or not the login check applies.
		Logging.info(this.getClass(), "BLI000005", loginId, sbuf.toString()
				+ " IP: " + clientAdd + " URL: " + reqURL);
		return rtnStr;
	}

	/* foward設定 */
	protected ActionForward forwardSet(ActionMapping mapping, HttpSession session, String fowardName,
			boolean fatalFlag, String fatalLogCount) {
		ActionForward actionForward = null;
		// A null forward name yields a null ActionForward; this happens when doProcess returns
		// null.
		if (fowardName == null) {
			actionForward = null;
		} else {
			if (fatalFlag == true) {
				String errorMes = "System Fatal Error. Please, contact system administrator. loginId:["
						+ getLoginId() + "]" + " logCount:[" + fatalLogCount + "]";
				// Flag 0 replaces any error text already in the session with the fatal message,
				// which includes the log code for tracing.
				FrameworkUtil.setSessionErrorMes(session, errorMes, 0);
			}
			actionForward = mapping.findForward(fowardName);
		}
		return actionForward;
	}

	/**
	 * ログ(END)出力
	 * 
	 * @param start
	 *            処理開始時刻（ミリ秒）
	 * @param fowardName
	 *            遷移先名
	 */
	protected void loggingEnd(long start, String fowardName) {
		StringBuffer message = new StringBuffer();
		message.append(END_LOG_MESSAGE);
		message.append(END_LOG_FOWARD);
		message.append(fowardName);
		message.append(TIME_LOG_MESSAGE);
		// Elapsed milliseconds since execute started.
		message.append(System.currentTimeMillis() - start);

		Logging.info(this.getClass(), "BLI000002", getLoginId(), message.toString());

	}

	/**
	 * ログ(START)出力
	 * 
	 * @param req
	 *            HttpServletRequest
	 */
	protected void loggingStart(HttpServletRequest req) {
		Map parameterMap = req.getParameterMap();
		StringBuffer message = new StringBuffer();
		message.append(START_LOG_MESSAGE);
		message.append(PARAM_LOG_MESSAGE);
		if (parameterMap != null) {
			if (parameterMap.size() == 0) {
				message.append(" [ No Parameter ]");
			} else {
				Iterator itr = parameterMap.keySet().iterator();
				while (itr.hasNext()) {
					String key = (String) itr.next();
					String[] values = req.getParameterValues(key);
					// Each value of a multi-valued parameter is logged separately; for a=1&a=2 the
					// text gets " [a=1] [a=2]".
					for (int i = 0; values.length > i; i++) {
						message.append(" [");
						message.append(key);
						message.append("=");
						message.append(values[i]);
						message.append("]");
					}
				}
			}
		}
		Logging.info(this.getClass(), "BLI000001", getLoginId(), message.toString());
	}

	/**
	 * 前処理<br>
	 * ユーザの権限チェックなどを記述するところ
	 * 
	 * @param sc
	 *            ServletContext
	 * @param session
	 *            HttpSession
	 * @param req
	 *            HttpServletRequest
	 * @param res
	 *            HttpServletResponse
	 */
	public abstract String doProcessBefore(ServletContext sc, HttpSession session, HttpServletRequest req,
			HttpServletResponse res) throws Exception;

	/**
	 * 主処理
	 * 
	 * @param sc
	 *            ServletContext
	 * @param session
	 *            HttpSession
	 * @param req
	 *            HttpServletRequest
	 * @param res
	 *            HttpServletResponse
	 */
	public abstract String doProcess(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) throws Exception;

	/**
	 * 後処理
	 * 
	 * @param sc
	 *            ServletContext
	 * @param session
	 *            HttpSession
	 * @param req
	 *            HttpServletRequest
	 * @param res
	 *            HttpServletResponse
	 */
	public abstract void doProcessAfter(ActionMapping mapping, ActionForm form, ServletContext sc,
			HttpSession session, HttpServletRequest req, HttpServletResponse res) throws Exception;

			/**
			 * セッションよりログインIDを取得する。
			 * @param session
			 * @return
			 */
			public String getLoginId(HttpSession session){
				String loginId = (String)session.getAttribute("sessionKeyLoginId");
				if(loginId == null){loginId = "noLognId";}
				return loginId;
			}

			/**
			 * セッションよりロールを取得する。
			 * @param session
			 * @return
			 */
			public List<String> getLoginRole(HttpSession session){
				List<String> loginRole = (List<String>)session.getAttribute("essionKeyLoginRole");
				if(loginRole == null){loginRole = new ArrayList<String>();}
				return loginRole;
			}

			/**
			 * エラーメッセージ、メッセージの初期化
			 * @param session
			 */
			public void mesInit(HttpSession session){
				// Runs after loginChk and loggingStart but before any subclass hook, so messages
				// that a hook sets during this request are kept.
				if(this.mesInitFlag.equals("0")){
					session.removeAttribute("sessionKeyErrorMes");
					session.removeAttribute("sessionKeyMes");
				}
			}

}
