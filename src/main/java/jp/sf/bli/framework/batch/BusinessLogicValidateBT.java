package jp.sf.bli.framework.batch;

import java.util.Map;

/**
 * biz-logic-framework
 * BusinessLogicCtrlBT から呼ばれるValidateのインターフェースです。
 * 結果は outputValueMap の "resultFlag"(Integer、0はエラー)と "mapKeyErrorMes" に設定します。
 *
 */
public interface BusinessLogicValidateBT {

	public void doValidate(String loginId, Map<String, Object> inputValueMap,
			Map<String, Object> outputValueMap) throws Exception;
}
