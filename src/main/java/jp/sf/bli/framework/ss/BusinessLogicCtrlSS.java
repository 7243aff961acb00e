/*
 * Runs one web request's business logic as a fixed sequence over two shared maps. doBizCtrl calls
 * init, which reads the login identifier from the session and creates fresh maps, then the
 * subclass's initProcess and parameter2InputValueMap, the optional validator, each logic object in
 * blList in order, viewDispSet, endProcess and end. The Integer under "resultFlag" in the output
 * map controls whether logic runs (0 or -999 stops it) and is returned to the caller. Error text
 * from the validator or a failing logic object goes into the HTTP session rather than the output
 * map, and any exception is logged and rethrown as a BusinessLogicException.
 */
package jp.sf.bli.framework.ss;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.sf.bli.framework.common.BusinessLogicException;
import jp.sf.bli.framework.common.util.FrameworkUtil;
import jp.sf.bli.framework.logging.Logging;

import org.apache.struts.action.ActionForm;

/**
 * biz-logic-framework
 * BLコントロールの処理を行います。
 *
 */

public abstract class BusinessLogicCtrlSS {
	/**
	 * Overwritten from the session by init on every run, so a value set beforehand is not used by
	 * doBizCtrl.
	 */
	protected String loginId = "";
	protected BusinessLogicValidateSS blValidate = null;
	protected List<BusinessLogicDoSS> blList = null;
	protected Map<String, Object> inputValueMap = null;
	protected Map<String, Object> outputValueMap = null;

/* Get Set */
	public List<BusinessLogicDoSS> getBlList() {
		return blList;
	}

	public BusinessLogicValidateSS getBlValidate() {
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

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setBlValidate(BusinessLogicValidateSS blValidate) {
		this.blValidate = blValidate;
	}
	public void setBlList(List<BusinessLogicDoSS> blList) {
		this.blList = blList;
	}

/* Business Logic Control(BL制御) */
	public int doBizCtrl(ServletContext sc, HttpSession session, HttpServletResponse res,
			HttpServletRequest req, ActionForm form
			) throws BusinessLogicException{

		int resultFlagInt = -1000;
		/* BLControl Start */
		try {
			// init must run first: it replaces both maps and the login identifier that every later
			// step uses.
			this.init(session);
			this.initProcess(sc, session, res, req, form);
			this.parameter2InputValueMap(sc, session, res, req, form);
			// viewDispSet runs after the loop even when validation or a logic object failed, so it
			// sees the final resultFlag.
			this.blDoLoop(session,this.doVaildate(session));
			this.viewDispSet(sc, session, res, req, form);
			this.endProcess(sc, session, res, req, form);
			this.end(sc, session, res, req);
		}catch(Exception e){
			Logging.fatal(this.getClass(), "BLI000006", this.getLoginId(),
					 "doBizCtrl:BLCtrl catch Exception. " + e.getMessage());
			e.printStackTrace();
			// The caller gets only the log code in the message; the cause is in the log and stack
			// trace.
			throw new BusinessLogicException("LogCount：BLI000006");
		}
		// Example: the validator stores 1 and the first logic object stores 0, so the loop stops
		// and doBizCtrl returns 0.
		resultFlagInt = ((Integer)this.outputValueMap.get("resultFlag")).intValue();
		return resultFlagInt;
	}

	/* BL実行のループ */
	protected void blDoLoop(HttpSession session, int resultFlagInt) throws Exception {

		// -1000 (no validator) or any value other than 0 and -999 lets the logic objects run.
		if(resultFlagInt != -999 && resultFlagInt != 0){

			Iterator<BusinessLogicDoSS> itr = this.blList.iterator();
			while(itr.hasNext()){
				Logging.debug(this.getClass(), "BLI000009", this.getLoginId(),
						"blDoLoop:BusineesLogicDo Strat");
				BusinessLogicDoSS blDo = itr.next();
				// With the shown doBL, a false result means resultFlag is 0 or has been set to
				// -999, so the check below always breaks.
				if( this.doBL(session,blDo) == false ){
					Logging.debug(this.getClass(), "BLI000010", this.getLoginId(),
							"blDoLoop:BusineesLogicDo No Normal End");
					Integer resultFlag	= (Integer)this.outputValueMap.get("resultFlag");
					resultFlagInt = resultFlag;
					if(resultFlagInt == -999 || resultFlagInt == 0){
						Logging.debug(this.getClass(), "BLI000011", this.getLoginId(),
								"blDoLoop:break; resultFlag:" +resultFlagInt);
						break;
					}
				}
				Logging.debug(this.getClass(), "BLI000012", this.getLoginId(),
						"blDoLoop:BusineesLogicDo Normal End");
			}
		}
	}

	/* ******************************************************************
	 * 		BlControl Start か　Functionインターフェース
	 * ******************************************************************/

	/**
	 * BL　初期化処理
	 * @param session
	 * @throws Exception
	 */
	public void init(HttpSession session) throws Exception {
		/* 共通処理 */
		this.setLoginId(FrameworkUtil.getLoginId(session));
		// Fresh maps per run keep values from an earlier request on the same controller instance
		// out of this one.
		this.inputValueMap = new HashMap<String, Object>();
		this.outputValueMap = new HashMap<String, Object>();
		Logging.debug(this.getClass(), "BLI000007", this.getLoginId(), "doBizCtrl:BLCtrl started.");
	}

	/**
	 * 初期処理前処理
	 * @param sc
	 * @param session
	 * @param res
	 * @param req
	 * @param form
	 * @throws Exception
	 */
	protected abstract void initProcess(ServletContext sc, HttpSession session,
			HttpServletResponse res, HttpServletRequest req, ActionForm form) throws Exception;

	/**
	 * @param sc
	 * @param session
	 * @param res
	 * @param req
	 * @param form
	 * @throws Exception
	 */
	protected abstract void parameter2InputValueMap(ServletContext sc, HttpSession session,
			HttpServletResponse res, HttpServletRequest req, ActionForm form) throws Exception;

	/**
	 * Validate request paramter to InputValueMap　Validation実施
	 * @param session
	 * @return
	 * @throws Exception
	 */
	protected int doVaildate(HttpSession session) throws Exception {
		int resultFlagInt = 0;
		Integer resultFlag = null;
		if(this.blValidate != null){
			this.blValidate.doValidate(this.loginId, this.inputValueMap, this.outputValueMap);
			resultFlag	= (Integer)this.outputValueMap.get("resultFlag");
			if(resultFlag == null || resultFlag.intValue() == 0){
				String errorMes = (String)this.outputValueMap.get("mapKeyErrorMes");
				// Appends (flag 1) the validator's message, taken from "mapKeyErrorMes", to error
				// text already in the session.
				FrameworkUtil.setSessionErrorMes(session, errorMes,1);
				if(resultFlag == null){
					resultFlagInt = -999;
					resultFlag = -999;
					// A missing flag is stored as -999 so doBizCtrl's final read finds a value and
					// blDoLoop skips all logic.
					this.outputValueMap.put("resultFlag", resultFlagInt);
				}
				Logging.error(this.getClass(), "BLI000008", this.getLoginId(),
						"doBizCtrl:Validate ended because of the error. rtnFlag:["
								+ resultFlag + "] errerMes:["+ errorMes + "]");
			}
		}else{
			// No validator: -1000 is returned but not stored, so the final result comes from
			// whatever the logic objects store.
			resultFlag = -1000;
		}
		resultFlagInt = resultFlag;
		return resultFlagInt;
	}
	/**
	 * BLの実行
	 * @param session
	 * @param blDo
	 * @return
	 * @throws Exception
	 */
	protected boolean doBL(HttpSession session, BusinessLogicDoSS blDo) throws Exception {
		boolean rtnFlag = true;
		blDo.doBizLogic(this.loginId, this.inputValueMap, this.outputValueMap);
		Integer resultFlag	= (Integer)this.outputValueMap.get("resultFlag");

		if(resultFlag == null || resultFlag.intValue() == 0){
			rtnFlag = false;
			String errorMes = (String)this.outputValueMap.get("mapKeyErrorMes");
			// Flag 0 replaces any error text already in the session, unlike doVaildate, which
			// appends.
			FrameworkUtil.setSessionErrorMes(session, errorMes,0);
			if(resultFlag == null){
				resultFlag = -999;
				this.outputValueMap.put("resultFlag", resultFlag);
			}
			Logging.error(this.getClass(), "BLI000012", this.getLoginId(),
					"doBizCtrl:Validate ended because of the error. rtnFlag:["
							+ resultFlag + "] errerMes:["+ errorMes + "]");
		}
		return rtnFlag;
	}
	/**
	 * 画面遷移先の設定
	 * @param sc
	 * @param session
	 * @param res
	 * @param req
	 * @param form
	 * @throws Exception
	 */
	protected abstract void viewDispSet(ServletContext sc, HttpSession session,
			HttpServletResponse res, HttpServletRequest req, ActionForm form) throws Exception;

	/**
	 * BL終了　後処理
	 * @param sc
	 * @param session
	 * @param res
	 * @param req
	 * @param form
	 * @throws Exception
	 */
	protected abstract void endProcess(ServletContext sc, HttpSession session,
			HttpServletResponse res, HttpServletRequest req, ActionForm form) throws Exception;

	/**
	 * @param sc
	 * @param session
	 * @param res
	 * @param req
	 * @throws Exception
	 */
	protected void end(ServletContext sc, HttpSession session,
			HttpServletResponse res, HttpServletRequest req) throws Exception{
		Logging.debug(this.getClass(), "BLI000013", this.loginId, "doBizCtrl:BLCtrl ended normally. rtnFlag:[0]");
	}




}
