/*
 * Runs a batch job as a fixed sequence of steps over two shared maps. doBizCtrl calls init, which
 * creates fresh input and output maps, then the subclass's initProcess and
 * parameter2InputValueMap, then the optional validator, then each business-logic object in blList
 * in order, then endProcess and end. Every step reads and writes the same inputValueMap and
 * outputValueMap, so a later logic object sees what earlier ones put in the output map. The
 * Integer under "resultFlag" decides the flow: 0 or -999 stops further logic, and its final value
 * is what doBizCtrl returns. Any exception from a step is logged and rethrown as a
 * BusinessLogicException.
 */
package jp.sf.bli.framework.batch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.sf.bli.framework.common.BusinessLogicException;
import jp.sf.bli.framework.common.util.FrameworkUtil;
import jp.sf.bli.framework.logging.Logging;

/**
 * biz-logic-framework
 * BTバッチコントロールの処理を行います。
 *
 */


public abstract class BusinessLogicCtrlBT {
	protected String loginId = "Batch-User";
	protected BusinessLogicValidateBT blValidate = null;
	/**
	 * Iterated directly by blDoLoop, so it needs to be set whenever validation lets the loop run.
	 */
	protected List<BusinessLogicDoBT> blList = null;
	protected Map<String, Object> inputValueMap = null;
	protected Map<String, Object> outputValueMap = null;


/* Get Set */
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public List<BusinessLogicDoBT> getBlList() {
		return blList;
	}

	public BusinessLogicValidateBT getBlValidate() {
		return blValidate;
	}

	public Map<String, Object> getInputValueMap() {
		return inputValueMap;
	}

	public void setInputValueMap(Map<String, Object> inputValueMap) {
		this.inputValueMap = inputValueMap;
	}

	public Map<String, Object> getOutputValueMap() {
		return outputValueMap;
	}

	public void setOutputValueMap(Map<String, Object> outputValueMap) {
		this.outputValueMap = outputValueMap;
	}


	public void setBlValidate(BusinessLogicValidateBT blValidate) {
		this.blValidate = blValidate;
	}
	public void setBlList(List<BusinessLogicDoBT> blList) {
		this.blList = blList;
	}

/* Business Logic Control(BL制御) */
	public int doBizCtrl(String[] args) throws BusinessLogicException{

		int resultFlagInt = -1000;
		/* BLControl Start */
		try {
			// init must come first because it replaces both maps; anything put into them earlier
			// is discarded.
			this.init(args);
			this.initProcess(args);
			this.parameter2InputValueMap(args);
			this.blDoLoop(args, this.doVaildate(args));
			this.endProcess(args);
			this.end(args);
		}catch(Exception e){
			Logging.fatal(this.getClass(), "BLI000020", this.getLoginId(),
					 "doBizCtrl:BLCtrl catch Exception. " + e.getMessage());
			e.printStackTrace();
			// Any exception reaches the caller as the same BusinessLogicException holding only the
			// log code; the cause is only in the log and stack trace.
			throw new BusinessLogicException("LogCount：BLI000017");
		}
		// Example: the validator stores 1 and the first logic object stores 0, so the loop stops
		// and 0 is returned here.
		resultFlagInt = ((Integer)this.outputValueMap.get("resultFlag")).intValue();
		return resultFlagInt;
	}

	/* BL実行のループ */
	protected void blDoLoop(String[] args, int resultFlagInt) throws Exception {

		// 0 or -999 from validation skips every logic object; -1000 (no validator) or any other
		// value lets them run.
		if(resultFlagInt != -999 && resultFlagInt != 0){

			Iterator<BusinessLogicDoBT> itr = this.blList.iterator();
			while(itr.hasNext()){
				Logging.debug(this.getClass(), "BLI000023", this.getLoginId(),
						"blDoLoop:BusineesLogicDo Strat");
				BusinessLogicDoBT blDo = itr.next();
				// With the shown doBL, false means resultFlag was 0 or null (then rewritten to
				// -999), so the check below always breaks the loop.
				if( this.doBL(args,blDo) == false ){
					Logging.debug(this.getClass(), "BLI000024", this.getLoginId(),
							"blDoLoop:BusineesLogicDo No Normal End");
					Integer resultFlag	= (Integer)this.outputValueMap.get("resultFlag");
					resultFlagInt = resultFlag;
					if(resultFlagInt == -999 || resultFlagInt == 0){
						Logging.debug(this.getClass(), "BLI000025", this.getLoginId(),
								"blDoLoop:break; resultFlag:" +resultFlagInt);
						break;
					}
				}
				Logging.debug(this.getClass(), "BLI000026", this.getLoginId(),
						"blDoLoop:BusineesLogicDo Normal End");
			}
		}
	}

	/* ******************************************************************
	 * 		BLControl Start か　Functionインターフェース
	 * ******************************************************************/

	/**
	 * BL　初期化処理
	 * @param args
	 * @throws Exception
	 */
	public void init(String[] args) throws Exception {
		/* 共通処理 */
		this.inputValueMap = new HashMap<String, Object>();
		// New maps on every run keep values from an earlier doBizCtrl call on this instance out of
		// this one.
		this.outputValueMap = new HashMap<String, Object>();
		Logging.debug(this.getClass(), "BLI000021", this.getLoginId(), "doBizCtrl:BLCtrl started.");
	}

	/**
	 * 初期処理前処理
	 * @param args
	 * @throws Exception
	 */
	protected abstract void initProcess(String[] args) throws Exception;

	/**
	 * 引数をInputValueMapに設定する。
	 * @param args
	 * @throws Exception
	 */
	protected abstract void parameter2InputValueMap(String[] args) throws Exception;

	/**
	 * Validate request paramter to InputValueMap　Validation実施
	 * @param args
	 * @return
	 * @throws Exception
	 */
	protected int doVaildate(String[] args) throws Exception {
		int resultFlagInt = 0;
		Integer resultFlag = null;
		if(this.blValidate != null){
			this.blValidate.doValidate(this.loginId, this.inputValueMap, this.outputValueMap);
			// A missing flag counts as failure and is stored as -999 so that blDoLoop and
			// doBizCtrl both see it.
			resultFlag	= (Integer)this.outputValueMap.get("resultFlag");
			if(resultFlag == null || resultFlag.intValue() == 0){
				String errorMes = (String)this.outputValueMap.get("mapKeyErrorMes");
				// Flag 0 replaces any text under "sessionKeyErrorMes" with the validator's message
				// read from "mapKeyErrorMes".
				FrameworkUtil.setMapErrorMes(this.outputValueMap, errorMes,0);
				if(resultFlag == null){
					resultFlagInt = -999;
					resultFlag = -999;
					this.outputValueMap.put("resultFlag", resultFlagInt);
				}
				Logging.error(this.getClass(), "BLI000022", this.getLoginId(),
						"doBizCtrl:Validate ended because of the error. rtnFlag:["+ resultFlag + "] errerMes:["
								+ errorMes + "]");
			}
		}else{
			// -1000 is returned but not stored in the output map.
			resultFlag = -1000;
		}
		resultFlagInt = resultFlag;
		return resultFlagInt;
	}

	/**
	 * BLの実行
	 * @param args
	 * @param blDo
	 * @return
	 * @throws Exception
	 */
	protected boolean doBL(String[] args, BusinessLogicDoBT blDo) throws Exception {
		boolean rtnFlag = true;
		blDo.doBizLogic(this.loginId, this.inputValueMap, this.outputValueMap);
		Integer resultFlag	= (Integer)this.outputValueMap.get("resultFlag");

		if(resultFlag == null || resultFlag.intValue() == 0){
			rtnFlag = false;
			String errorMes = (String)this.outputValueMap.get("mapKeyErrorMes");
			// Flag 1 appends this message to any text already under "sessionKeyErrorMes", such as
			// text a logic object put there itself.
			FrameworkUtil.setMapErrorMes(this.outputValueMap, errorMes,1);
			if(resultFlag == null){
				resultFlag = -999;
				this.outputValueMap.put("resultFlag", resultFlag);
			}
			Logging.error(this.getClass(), "BLI000027", this.getLoginId(),
					"doBizCtrl:Validate ended because of the error. rtnFlag:["+ resultFlag + "] errerMes:["
							+ errorMes + "]");
		}
		return rtnFlag;
	}

	/**
	 * BL後用の処理
	 * @param args
	 * @throws Exception
	 */
	protected abstract void endProcess(String[] args) throws Exception;

	/**
	 * BL終了
	 * @param args
	 * @throws Exception
	 */
	protected void end(String[] args) throws Exception {
		Logging.debug(this.getClass(), "BLI000028", this.loginId, "doBizCtrl:BLCtrl ended normally. rtnFlag:[0]");
	}




}
