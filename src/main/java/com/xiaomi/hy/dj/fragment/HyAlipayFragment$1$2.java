/*
 * A Runnable for a pending pay result: it logs the pay type, then asks the fragment to query the
 * result with 0L and 1000L.
 */
package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

public class HyAlipayFragment$1$2 implements Runnable {

	public final HyAlipayFragment$1 payTask;

	public HyAlipayFragment$1$2(HyAlipayFragment$1 payTask) {
		this.payTask = payTask;
	}

	@Override
	public void run() {
		Logger.d(Logger.DEF_TAG, "pay result pending: " + payTask.payType);
		payTask.fragment.queryResult(payTask.payType, 0L, 1000L);
	}
}
