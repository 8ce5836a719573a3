/*
 * Starts payment on a new background thread running HyAlipayFragment$1, which posts its outcome
 * back to the UI thread. onQuery reports and calls back code 169 when the token matches one fixed
 * value.
 */
package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import guard.strings.strings.codec.codec.StringDecoder;
import guard.strings.strings.codec.codec.StringCodec;

public class HyAlipayFragment extends BaseFragment {

	public static final String TAG  = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPay(String payType, String payInfo, String tradeNo) {
		Logger.e(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 43) + payInfo + StringCodec.decode(new byte[]{}, 196) + tradeNo);
		// The thread is neither kept nor joined, so onPay returns at once and each call starts
		// another thread.
		Thread payThread = new Thread(new HyAlipayFragment$1(this, payInfo, payType));
		payThread.start();
	}

	@Override
	public void onQuery(String paymentToken) {
		Logger.d(Logger.DEF_TAG, StringCodec.decode(new byte[]{}, 221) + paymentToken);
		// A null token throws here; any other token leaves the query without effect.
		if (paymentToken.equals(StringDecoder.decode(new byte[]{}, 78))) {
			Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 87));
			ReporterUtils.getInstance().report(169);
			callbackErrorcode(169);
		}
	}

}
