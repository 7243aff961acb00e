package jp.sf.bli.framework.validate;

/**
 *   エラーメッセージが入ったＤＢ呼び出しの時に必要.
 *
 */
public interface GetMessageDB {

	/**
	 * エラーメッセージのＩＤを取得する interface メソッド.
	 * @param key キーマップ情報
	 * @return エラーメッセージＩＤ
	 */
	public String getErrorMesCode(String key);

	/**
	 * エラーメッセージのメッセージ内容を取得する interface メソッド.
	 * @param key キーマップ情報
	 * @return エラーメッセージの内容
	 */
	public String getErrorMes(String key);
	
}
