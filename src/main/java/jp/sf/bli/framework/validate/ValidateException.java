/*
 * Checked exception that carries a message text, raised when validation configuration cannot be
 * read.
 */
package jp.sf.bli.framework.validate;

/**
 * Validateに関する例外クラス.
 *
 */
public class ValidateException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * @param message メッセージ
	 */
	public ValidateException(String message) {
		super(message);
	}
}
