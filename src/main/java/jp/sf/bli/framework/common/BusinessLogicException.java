/*
 * Unchecked exception thrown by the control classes when a step of a run fails; it holds only a
 * message.
 */
package jp.sf.bli.framework.common;

/**
 * biz-logic-framework BLで例外発生時に使用
 *
 */
public class BusinessLogicException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * コンストラクタ
	 * @param str
	 */
	public BusinessLogicException(String str){
		super(str);
	}
}
