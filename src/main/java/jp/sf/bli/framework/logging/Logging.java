/*
 * Writes one line per call through commons-logging, at the named level, to the logger of the given
 * class, with the log count and login id in front of the message.
 */
package jp.sf.bli.framework.logging;

import org.apache.commons.logging.LogFactory;

/**
 * biz-logic-framework
 * ログ出力を行います。(commons-logging)
 * 1回の呼び出しで、指定クラスのロガーへ指定レベルの1行を出力します。
 *
 */
public class Logging {

	public static void debug(Class<?> clazz, String logCount, String loginId, String message) {
		LogFactory.getLog(clazz).debug(line(logCount, loginId, message));
	}

	public static void info(Class<?> clazz, String logCount, String loginId, String message) {
		LogFactory.getLog(clazz).info(line(logCount, loginId, message));
	}

	public static void error(Class<?> clazz, String logCount, String loginId, String message) {
		LogFactory.getLog(clazz).error(line(logCount, loginId, message));
	}

	public static void fatal(Class<?> clazz, String logCount, String loginId, String message) {
		LogFactory.getLog(clazz).fatal(line(logCount, loginId, message));
	}

	/* ログ1行の組み立て */
	private static String line(String logCount, String loginId, String message) {
		// Example: logCount "12", loginId "user1" and message "start" give "12 loginId:[user1]
		// start"; a null part prints as "null".
		return logCount + " loginId:[" + loginId + "] " + message;
	}
}
