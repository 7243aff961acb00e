/*
 * Command-line entry for the greeting. main builds the controller, whose constructor wires
 * NameValidate (messages joined by the platform line separator) and GreetingLogic. doBizCtrl then
 * takes the first argument as the name, validates it and runs the logic, and main prints the
 * result and exits.
 */
package jp.sf.bli.example;

import java.util.Arrays;

import jp.sf.bli.framework.batch.BusinessLogicCtrlBT;
import jp.sf.bli.framework.batch.BusinessLogicDoBT;
import jp.sf.bli.framework.common.util.FrameworkUtil;

/**
 * 挨拶バッチ。第1引数を名前として NameValidate と GreetingLogic を実行します。
 *
 */
public class GreetingCtrlBT extends BusinessLogicCtrlBT {

	public GreetingCtrlBT() {
		setBlValidate(new NameValidate(System.lineSeparator()));
		setBlList(Arrays.<BusinessLogicDoBT>asList(new GreetingLogic()));
	}

	protected void initProcess(String[] args) {}

	protected void parameter2InputValueMap(String[] args) {
		// With no argument the name is "", which NameValidate's required rule rejects when that
		// rule is on.
		inputValueMap.put("name", args.length > 0 ? args[0] : "");
	}

	protected void endProcess(String[] args) {}

	public static void main(String[] args) {
		GreetingCtrlBT ctrl = new GreetingCtrlBT();
		int resultFlag = ctrl.doBizCtrl(args);
		if (resultFlag == 1) {
			// Example: args {"taro"} prints "Hello, taro! (from Batch-User)", since "Batch-User"
			// is the login id the batch controller passes to its steps.
			System.out.println(FrameworkUtil.getMapMes(ctrl.getOutputValueMap()));
		} else {
			System.out.println(FrameworkUtil.getMapErrorMes(ctrl.getOutputValueMap()));
		}
		// resultFlag 1 (正常) は 0、それ以外は 1 で終了
		System.exit(resultFlag == 1 ? 0 : 1);
	}
}
