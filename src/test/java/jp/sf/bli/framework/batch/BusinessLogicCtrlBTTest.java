/*
 * Tests BusinessLogicCtrlBT with lambda validators and steps that record themselves in ran. They
 * pin down the loop rules: the validator runs first, a flag of 0 or a missing flag stops
 * everything, and the last flag is returned. They also pin down that the batch login id is
 * "Batch-User", that the error text is moved to "sessionKeyErrorMes" in the output map, and that a
 * hook exception becomes BusinessLogicException.
 */
package jp.sf.bli.framework.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.sf.bli.framework.common.BusinessLogicException;

import org.junit.Test;

public class BusinessLogicCtrlBTTest {

	/* 第1引数を inputValueMap の "name" に入れるBTコントロール */
	static class Ctrl extends BusinessLogicCtrlBT {
		/**
		 * When set, initProcess throws, so the exception path can be exercised.
		 */
		boolean failInit = false;
		protected void initProcess(String[] args) throws Exception {
			if (failInit) { throw new Exception("initProcess failed"); }
		}
		protected void parameter2InputValueMap(String[] args) {
			// Every test passes one argument; an empty array would fail here.
			inputValueMap.put("name", args[0]);
		}
		protected void endProcess(String[] args) {}
	}

	/**
	 * There is one list per test instance, and every run within a test adds to it, so later
	 * assertions still see entries from earlier runs.
	 */
	private final List<String> ran = new ArrayList<String>();

	/* flag が null なら resultFlag を残さない */
	private BusinessLogicDoBT step(final String id, final Integer flag) {
		// Records id, login id and name. It then sets the flag if one is given and always writes
		// its own error text, so a test can tell which step's text reached the output.
		return (loginId, in, out) -> {
			ran.add(id + ":" + loginId + ":" + in.get("name"));
			if (flag != null) { out.put("resultFlag", flag); }
			out.put("mapKeyErrorMes", id + " failed;");
		};
	}

	private Ctrl ctrl(final Integer validFlag, BusinessLogicDoBT... steps) {
		Ctrl ctrl = new Ctrl();
		ctrl.setBlValidate((loginId, in, out) -> {
			// As in step, a null flag leaves resultFlag unset.
			if (validFlag != null) { out.put("resultFlag", validFlag); }
			out.put("mapKeyErrorMes", "bad name;");
		});
		ctrl.setBlList(Arrays.asList(steps));
		return ctrl;
	}

	@Test
	public void runsTheStepsAfterTheValidatorAndReturnsTheirFlag() {
		Ctrl ctrl = ctrl(1, step("s1", 1), step("s2", 2));
		// Flags 1 then 2: both steps run and the last flag, 2, is returned.
		assertEquals(2, ctrl.doBizCtrl(new String[] {"taro"}));
		assertEquals(Arrays.asList("s1:Batch-User:taro", "s2:Batch-User:taro"), ran);
	}

	@Test
	public void aFailingValidatorRunsNoStep() {
		Ctrl ctrl = ctrl(0, step("s1", 1));
		assertEquals(0, ctrl.doBizCtrl(new String[] {"taro"}));
		assertEquals("bad name;", ctrl.getOutputValueMap().get("sessionKeyErrorMes"));
		ctrl = ctrl(null, step("s1", 1));
		// A validator that sets no flag gives -999 rather than 0, and its text is still passed on.
		assertEquals(-999, ctrl.doBizCtrl(new String[] {"taro"}));
		assertEquals("bad name;", ctrl.getOutputValueMap().get("sessionKeyErrorMes"));
		assertEquals(0, ran.size());
	}

	@Test
	public void aFailingStepStopsTheLoop() {
		Ctrl ctrl = ctrl(1, step("s1", 0), step("s2", 1));
		assertEquals(0, ctrl.doBizCtrl(new String[] {"taro"}));
		assertEquals("s1 failed;", ctrl.getOutputValueMap().get("sessionKeyErrorMes"));
		// Without a validator the steps run; one that leaves no flag stops them with -999.
		ctrl = ctrl(1, step("s3", null), step("s4", 1));
		// With no validator the steps run at once.
		ctrl.setBlValidate(null);
		assertEquals(-999, ctrl.doBizCtrl(new String[] {"taro"}));
		// s1 is left over from the first run; s4 never ran because s3 set no flag.
		assertEquals(Arrays.asList("s1:Batch-User:taro", "s3:Batch-User:taro"), ran);
	}

	@Test
	public void anExceptionFromAHookBecomesBusinessLogicException() {
		Ctrl ctrl = ctrl(1, step("s1", 1));
		ctrl.failInit = true;
		try {
			ctrl.doBizCtrl(new String[] {"taro"});
			fail();
		} catch (BusinessLogicException e) {
			// The hook's own exception message is not kept; the message carries a framework
			// message id instead.
			assertEquals("LogCount：BLI000017", e.getMessage());
		}
		assertEquals(0, ran.size());
	}
}
