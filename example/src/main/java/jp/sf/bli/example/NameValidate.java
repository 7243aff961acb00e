/*
 * Checks the "name" input against up to three rules read from the validate bundle: required, a
 * maximum length and a regular expression. Each failed rule adds one message taken from the
 * validateMessage bundle. The result goes into outputValueMap as "resultFlag" and
 * "mapKeyErrorMes", which both controllers read.
 */
package jp.sf.bli.example;

import java.util.Map;
import java.util.ResourceBundle;

import jp.sf.bli.framework.batch.BusinessLogicValidateBT;
import jp.sf.bli.framework.ss.BusinessLogicValidateSS;
import jp.sf.bli.framework.validate.AbstractVlidateObject;

/**
 * 名前(inputValueMap の "name")のValidate。
 * ルールは validate.properties、メッセージは validateMessage.properties から読みます。
 *
 */
public class NameValidate extends AbstractVlidateObject implements BusinessLogicValidateBT, BusinessLogicValidateSS {

	/**
	 * Both bundles load once, when the class initialises; if either is missing from the classpath,
	 * getBundle throws and the class cannot be used.
	 */
	private static final ResourceBundle CONFIG = ResourceBundle.getBundle("validate");
	private static final ResourceBundle MES = ResourceBundle.getBundle("validateMessage");

	/* エラーメッセージの区切り(Webは<br>、バッチは改行) */
	private final String errorMesLinefeed;

	public NameValidate(String errorMesLinefeed) {
		this.errorMesLinefeed = errorMesLinefeed;
	}

	public void doValidate(String loginId, Map<String, Object> inputValueMap,
			Map<String, Object> outputValueMap) throws Exception {
		String name = (String) inputValueMap.get("name");
		// A null name is treated as empty, so the length and pattern checks never see null.
		if(name == null){name = "";}
		String errorMes = "";
		// Reads "name_required"; a missing key counts as false.
		if (chkNameMakeBoolean(loginId, CONFIG, "name", "required") && name.length() == 0) {
			errorMes += errorMesMake(loginId, MES, "name", "required", errorMesLinefeed, null);
		}
		// A missing "name_max" gives 0, and a value of 0 or less turns the length check off.
		int max = chkNameMakeInt(loginId, CONFIG, "name", "max");
		if (max > 0 && name.length() > max) {
			errorMes += errorMesMake(loginId, MES, "name", "max", errorMesLinefeed, null);
		}
		String pattern = chkNameMakeString(loginId, CONFIG, "name", "pattern");
		// matches requires the whole name to fit the pattern; a missing "name_pattern" gives null
		// and skips the check.
		if (pattern != null && !name.matches(pattern)) {
			errorMes += errorMesMake(loginId, MES, "name", "pattern", errorMesLinefeed, null);
		}
		// The rules are not exclusive. With required=true and pattern [a-z]+, an empty name fails
		// both and gets two messages, each ending in the separator. The flag is 1 only when
		// nothing was added, and the error text is always stored, as "" on success.
		outputValueMap.put("resultFlag", errorMes.length() == 0 ? 1 : 0);
		outputValueMap.put("mapKeyErrorMes", errorMes);
	}
}
