/*
 * Builds the greeting from the "name" input and the login id: name "taro" with login "user1" gives
 * "Hello, taro! (from user1)".
 */
package jp.sf.bli.example;

import java.util.Map;

import jp.sf.bli.framework.batch.BusinessLogicDoBT;
import jp.sf.bli.framework.common.util.FrameworkUtil;
import jp.sf.bli.framework.ss.BusinessLogicDoSS;

/**
 * 名前から挨拶文を作るBL。
 *
 */
public class GreetingLogic implements BusinessLogicDoBT, BusinessLogicDoSS {

	public void doBizLogic(String loginId, Map<String, Object> inputValueMap,
			Map<String, Object> outputValueMap) {
		// Flag 0 replaces any earlier map message.
		FrameworkUtil.setMapMes(outputValueMap, "Hello, " + inputValueMap.get("name") + "! (from " + loginId + ")", 0);
		// 1 marks success, so GreetingAction forwards to "success" and the batch prints the
		// message.
		outputValueMap.put("resultFlag", 1);
	}
}
