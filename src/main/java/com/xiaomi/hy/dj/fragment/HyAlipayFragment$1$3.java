/*
 * A Runnable for a failed pay: it logs an error, dismisses the fragment's dialog, then queries the
 * result with the same arguments as the pending case.
 */
package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

public class HyAlipayFragment$1$3 implements Runnable {

	public final HyAlipayFragment$1 payTask;

	public HyAlipayFragment$1$3(HyAlipayFragment$1 payTask) {
		this.payTask = payTask;
	}

	@Override
	public void run() {
		Logger.e(Logger.DEF_TAG, "pay failed: " + payTask.payType);
		payTask.fragment.dialog.dismiss();
		payTask.fragment.queryResult(payTask.payType, 0L, 1000L);
	}
}
