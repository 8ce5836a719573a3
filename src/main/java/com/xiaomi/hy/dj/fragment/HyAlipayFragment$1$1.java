/*
 * Runs on the UI thread when the pay status matches the first value checked: it logs, sets the
 * progress dialog's message, then asks the fragment to query the result.
 */
package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

import guard.strings.strings.codec.codec.StringDecoder;
import guard.strings.strings.codec.codec.StringCodec;

public class HyAlipayFragment$1$1 implements Runnable {

	public final HyAlipayFragment$1 payTask;

	public HyAlipayFragment$1$1(HyAlipayFragment$1 payTask) {
		this.payTask = payTask;
	}

	@Override
	public void run() {
		Logger.d(Logger.DEF_TAG, StringCodec.decode(new byte[]{}, 96));
		payTask.fragment.dialog.setMessage(StringDecoder.decode(new byte[]{}, 92));
		HyAlipayFragment$1 task = payTask;
		// Passes the stored payment type along with the fixed longs 4000 and 1000.
		task.fragment.queryResult(task.payType, 4000L, 1000L);
	}
}
