/*
 * Static helpers that let subclasses read validation settings from a ResourceBundle, using keys
 * built as fieldName + "_" + chkType, and build error message text. The three chkNameMake readers
 * treat a missing key as "not configured": they log at debug level and return false, 0 or null. A
 * non-numeric int setting and a missing message key are instead logged as errors and raised as
 * ValidateException. errorMesMake takes its code and text from the message bundle when one is
 * given, and otherwise from a GetMessageDB lookup.
 */
package jp.sf.bli.framework.validate;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.sf.bli.framework.logging.Logging;

public abstract class AbstractVlidateObject {
	
	/**
	 * ResourceBundleオブジェクトからBoolean値を取り出す.
	 * 
	 * @param loginName ログイン名
	 * @param bundleConfing 設定ファイルのResourceBundleオブジェクト
	 * @param fieldName 設定ファイルのkeyに含まれるfield属性の値
	 * @param chkType 設定ファイルのkeyに含まれるチェック種類
	 * @return Boolean値が返される。keyに対する値がない場合はfalse
	 * @throws ValidateException
	 */
	protected static boolean chkNameMakeBoolean(String loginName,ResourceBundle bundleConfing,String fieldName, String chkType) throws ValidateException {
		boolean rtnBoolean = false;
		try {
			// Boolean.valueOf gives true only for "true" in any letter case, so other text such as
			// "yes" yields false, just like a missing key. For example, fieldName "age" with
			// chkType "required" reads the key "age_required".
			rtnBoolean = Boolean.valueOf(bundleConfing.getString(fieldName + "_" + chkType));
		} catch (MissingResourceException e) {
			Logging.debug(AbstractVlidateObject.class, "BLI000038", loginName, "VlidateFrame chkNameMakeBooleanでMissingResourceExceptionが発生 Validate設定ファイル中の "+ fieldName + "_" + chkType + "の設定が意図的にされていないなら問題ありません");
		}
		return rtnBoolean;
	}

	/**
	 * ResourceBundleオブジェクトからInt値を取り出す.
	 * 
	 * @param loginName ログイン名
	 * @param bundleConfing 設定ファイルのResourceBundleオブジェクト
	 * @param fieldName 設定ファイルのkeyに含まれるfield属性の値
	 * @param chkType 設定ファイルのkeyに含まれるチェック種類
	 * @return int値が返される。keyに対する値がない場合は0
	 * @throws ValidateException
	 */
	protected static  int chkNameMakeInt(String loginName,ResourceBundle bundleConfing,String fieldName, String chkType) throws ValidateException {
		int rtnInt = 0;
		try {
			// Integer.parseInt rejects surrounding spaces or a decimal such as "3.5", and these go
			// to the NumberFormatException path.
			rtnInt = Integer.parseInt(bundleConfing.getString(fieldName + "_" + chkType));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Logging.error(AbstractVlidateObject.class, "BLI000039", loginName, "VlidateFrame chkNameMakeIntでNumberFormatExceptionが発生 Validate設定ファイル中の "+ fieldName + "_" + chkType + "の設定に数字にならない文字列があります");
			throw new ValidateException("VlidateFrame chkNameMakeIntでNumberFormatExceptionが発生 "+fieldName + "_" + chkType+ "の設定に数字にならない文字列があります");
		} catch (MissingResourceException e) {
			// A missing key is not an error here; the method falls through and returns 0, which
			// the caller cannot tell apart from an explicit 0.
			Logging.debug(AbstractVlidateObject.class, "BLI000040", loginName, "VlidateFrame chkNameMakeIntでMissingResourceExceptionが発生 Validate設定ファイル中の "+ fieldName + "_" + chkType + "の設定が意図的にされていないなら問題ありません");
		}
		return rtnInt;
	}	

	/**
	 * ResourceBundleオブジェクトからString値を取り出す.
	 * 
	 * @param loginName ログイン名
	 * @param bundleConfing 設定ファイルのResourceBundleオブジェクト
	 * @param fieldName 設定ファイルのkeyに含まれるfield属性の値
	 * @param chkType 設定ファイルのkeyに含まれるチェック種類
	 * @return String値が返される。keyに対する値がない場合はNull
	 * @throws ValidateException
	 */
	protected static  String chkNameMakeString(String loginName,ResourceBundle bundleConfing,String fieldName, String chkType) throws ValidateException {
		String rtnStr = null;
		try {
			rtnStr = bundleConfing.getString(fieldName + "_" + chkType);
		} catch (MissingResourceException e) {
			Logging.debug(AbstractVlidateObject.class, "BLI000041", loginName, "VlidateFrame chkNameMakeStringでMissingResourceExceptionが発生 Validate設定ファイル中の "+ fieldName + "_" + chkType + "の設定が意図的にされていないなら問題ありません");
		}
		return rtnStr;
	}

	/**
	 * エラーメッセージに表示する文字列を作る.
	 * 
	 * @param loginName ログイン名
	 * @param bundleMes メッセージ設定ファイルのResourceBundleオブジェクト。Nullの場合DBからデータをとる
	 * @param fieldName 設定ファイルのkeyに含まれるfield属性の値
	 * @param chkType チェック種類
	 * @param errorMesLinefeed エラーメッセージの表示を改行する場合の文字列
	 * @param getMessageDB DB設定接続のImplementsオブジェクト
	 * @return エラーメッセージに表示する文字列が返される
	 * @throws ValidateException
	 */
	protected static  String errorMesMake(String loginName,ResourceBundle bundleMes,String fieldName, String chkType,String errorMesLinefeed,GetMessageDB getMessageDB) throws ValidateException {
		String rtnStr = null;
		try {
			if (bundleMes != null) {
				// Both lookups use the bundle, so a missing _code or _mes key fails the whole
				// message. For example, code E01 with text "required" gives "ErrorCode:E01 [
				// required ]" followed by errorMesLinefeed.
				rtnStr = "ErrorCode:" + bundleMes.getString(fieldName + "_" + chkType + "_code")
						+ " [ " + bundleMes.getString(fieldName + "_" + chkType + "_mes") + " ]" + errorMesLinefeed;
			} else {
				// With no bundle, getMessageDB must be non-null. Only MissingResourceException is
				// caught, so any other exception from these lookups propagates unchanged.
				rtnStr = "ErrorCode:" + getMessageDB.getErrorMesCode(fieldName + "_" + chkType)
						+ " [ " + getMessageDB.getErrorMes(fieldName + "_" + chkType) + " ]" + errorMesLinefeed;			
			}
		}catch (MissingResourceException e) {
			e.printStackTrace();
			Logging.error(AbstractVlidateObject.class, "BLI000042", loginName, "VlidateFrame errorMesMakeでMissingResourceExceptionが発生 ValidateMessage設定ファイル中の "+ fieldName + "_" + chkType + "の設定がありません");
			throw new ValidateException("VlidateFrame errorMesMakeでMissingResourceExceptionが発生 "+ fieldName + "_" + chkType + "_errorMes" + "の設定がありません");
		}
		return rtnStr;
	}

}
