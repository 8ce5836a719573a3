/*
 * Does the payment work off the UI thread: it loads a pay class by name, builds it with the
 * fragment's activity, calls its pay method with the order info and parses the returned string
 * into a PayResult. The result status then picks one of three UI-thread tasks, and each of them
 * reaches the fragment and payment type through this runnable.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.hy.dj.model.PayResult;

import guard.strings.strings.codec.codec.StringDecoder;
import guard.strings.strings.codec.codec.StringCodec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HyAlipayFragment$1 implements Runnable {

	public final HyAlipayFragment fragment;

	public final String payInfo;

	public final String payType;

	/**
	 * Arguments arrive order info first, then payment type, which is the order onPay passes them
	 * in.
	 */
	public HyAlipayFragment$1(HyAlipayFragment fragment, String paramString1, String paramString2) {
		this.fragment = fragment;
		this.payInfo = paramString1;
		this.payType = paramString2;
	}

	@Override
	public void run() {
		try {
			// The pay task class is loaded by reflection and built with the current activity
			String pack = StringCodec.decode(new byte[]{}, 101);
			Class<?> classId = Class.forName(pack);
			Class<?> paramTypes[] = new Class[1];
			paramTypes[0] = Activity.class;

			// Only a public constructor taking exactly one Activity is matched; otherwise
			// NoSuchMethodException is thrown.
			Constructor<?> constructor = classId.getConstructor(paramTypes);
			Object obj = constructor.newInstance(fragment.getActivity());
			String methodName = StringDecoder.decode(new byte[]{}, 193);
			Class<?>[] payParamTypes = new Class[] { String.class, boolean.class};
			Method pay = classId.getMethod(methodName, payParamTypes);
			String orderInfo = payInfo;
			Object invoke0bj = pay.invoke(obj, orderInfo, Boolean.TRUE);
			String result = (String) invoke0bj;
			PayResult payResult = new PayResult(result);
			String resultStatus = payResult.getResultStatus();
			Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{}, 78) + payResult.toString());
			if (resultStatus.equals(StringCodec.decode(new byte[]{}, 246)))
				fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$1(this));
			 else if (resultStatus.equals(StringCodec.decode(new byte[]{}, 119)))
				fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$2(this));
			 else
				 fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$3(this));
		} catch (Exception exception) {
			// Any failure ends in this block, such as a missing class or method, a non-String
			// return or a null status, so no UI task is posted.
			exception.printStackTrace();
			Logger.e(StringCodec.decode(new byte[]{}, 122), StringCodec.decode(new byte[]{}, 82));
		}
	}

}
