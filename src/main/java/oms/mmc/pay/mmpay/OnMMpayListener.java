package oms.mmc.pay.mmpay;

import java.util.HashMap;

import oms.mmc.pay.OnPayLinstener;

/**
 * Mmpay的回调接口描述
 * 
 */
public interface OnMMpayListener extends OnPayLinstener {

	/**
	 * 当MMSDK初始化结束时，返回
	 */
	void onInitFinish(String msg);

	/**
	 * 购买结束时回调
	 * 
	 * @param prodid
	 *            产品ID
	 * @param para
	 *            额外的结果信息
	 */
	void onBillingFinish(String prodid, HashMap<String, Object> para);

	/**
	 * 查询结束时回调
	 * 
	 * @param prodid
	 *            产品ID
	 * @param para
	 *            额外的结果信息
	 */
	void onQueryFinish(String prodid, HashMap<String, Object> para);

	/**
	 * 退订结果的反馈
	 * 
	 * @param prodid
	 *            产品ID
	 */
	void onUnsubscribeFinish(String prodid);

	/**
	 * 购买之前调用
	 */
	void onBeforeApply();

	/**
	 * 购买之后调用
	 */
	void onAfterApply();

	/**
	 * 开始下载之前调用
	 */
	void onBeforeDownload();

	/**
	 * 下载结束后调用
	 */
	void onAfterDownload();

}
