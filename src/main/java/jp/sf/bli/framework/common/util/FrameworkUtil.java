/*
 * Static helpers that read the login identifier and role list from an HTTP session and build up
 * error and info message text under fixed keys, either in the session or in a plain output map.
 * Each set method either replaces the stored text or, when firstFlag is 1, appends to it; each map
 * getter returns an empty string when nothing is stored.
 */
package jp.sf.bli.framework.common.util;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * biz-logic-framework
 * Framework用のUtilクラスです。
 *
 */
public class FrameworkUtil {

	/**
	 * セッションよりログインIDを取得する。
	 * @param session
	 * @return
	 */
	public static String getLoginId(HttpSession session){
		String loginName = (String)session.getAttribute("sessionKeyLoginId");
		// Returns the placeholder "noLognId" when no login is stored, which
		// BliStrutsAction.loginChk treats as not logged in.
		if(loginName == null){loginName = "noLognId";}
		return loginName;
	}

	/**
	 * セッションよりロールを取得する。
	 * @param session
	 * @return
	 */
	public static List<String> getRole(HttpSession session){
		// Unlike BliStrutsAction.getLoginRole, there is no empty-list default: callers get null
		// when the attribute is absent.
		List<String> loginRole = (List<String>)session.getAttribute("essionKeyLoginRole");
		return loginRole;
	}

	/**
	 * セッションにエラーメッセージを設定する。
	 * @param session
	 * @param errorMes
	 * @param firstFlag 1の場合は既存のメッセージに追記する
	 */
	public static void setSessionErrorMes(HttpSession session, String errorMes, int firstFlag){
		String sessionErrorMes = "";
		// Any firstFlag other than 1 discards the existing text; e.g. with "A" stored and errorMes
		// "B", flag 1 stores "AB" and flag 0 stores "B".
		if(firstFlag == 1){
			sessionErrorMes = (String)session.getAttribute("sessionKeyErrorMes");
		}
		if(sessionErrorMes == null){sessionErrorMes = "";}
		session.removeAttribute("sessionKeyErrorMes");
		session.setAttribute("sessionKeyErrorMes", sessionErrorMes + errorMes);
	}

	/**
	 * マップにエラーメッセージを設定する。
	 * @param outputValueMap
	 * @param errorMes
	 * @param firstFlag 1の場合は既存のメッセージに追記する
	 */
	public static void setMapErrorMes( Map<String, Object> outputValueMap, String errorMes, int firstFlag){
		String allErrorMes = "";
		if(firstFlag == 1){
			// Reads the same key it writes below, so repeated calls with flag 1 keep growing one
			// string; a null errorMes is concatenated as the text "null".
			allErrorMes = (String)outputValueMap.get("sessionKeyErrorMes");
		}
		if(allErrorMes == null){allErrorMes = "";}
		outputValueMap.put("sessionKeyErrorMes", allErrorMes + errorMes);
	}

	/**
	 * マップよりエラーメッセージを取得する。
	 * @param outputValueMap
	 * @return
	 */
	public static String getMapErrorMes( Map<String, Object> outputValueMap){
		String allErrorMes = (String)outputValueMap.get("sessionKeyErrorMes");
		if(allErrorMes == null){allErrorMes = "";}
		return allErrorMes;
	}

	/**
	 * セッションにメッセージを設定する。
	 * @param session
	 * @param mes
	 * @param firstFlag 1の場合は既存のメッセージに追記する
	 */
	public static void setSessionMes(HttpSession session, String mes, int firstFlag){
		String sessionMes = "";
		if(firstFlag == 1){
			sessionMes = (String)session.getAttribute("sessionKeyMes");
		}
		if(sessionMes == null){sessionMes = "";}
		session.removeAttribute("sessionKeyMes");
		session.setAttribute("sessionKeyMes", sessionMes + mes);
	}

	/**
	 * マップにメッセージを設定する。
	 * @param outputValueMap
	 * @param mes
	 * @param firstFlag 1の場合は既存のメッセージに追記する
	 */
	public static void setMapMes( Map<String, Object> outputValueMap, String mes, int firstFlag){
		String allMes = "";
		if(firstFlag == 1){
			allMes = (String)outputValueMap.get("sessionKeyMes");
		}
		if(allMes == null){allMes = "";}
		outputValueMap.put("sessionKeyMes", allMes + mes);
	}

	/**
	 * マップよりメッセージを取得する。
	 * @param outputValueMap
	 * @return
	 */
	public static String getMapMes( Map<String, Object> outputValueMap){
		String allMes = (String)outputValueMap.get("sessionKeyMes");
		if(allMes == null){allMes = "";}
		return allMes;
	}


}
