package jp.sf.bli.framework.ss;

import java.util.Map;

/**
 * biz-logic-framework
 * BusinessLogicCtrlSS から呼ばれるBL(業務処理)のインターフェースです。
 * 結果は outputValueMap の "resultFlag"(Integer、0はエラー)と "mapKeyErrorMes" に設定します。
 *
 */
public interface BusinessLogicDoSS {

	public void doBizLogic(String loginId, Map<String, Object> inputValueMap,
			Map<String, Object> outputValueMap) throws Exception;
}
