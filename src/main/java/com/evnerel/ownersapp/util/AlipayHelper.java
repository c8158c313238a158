/*
 * Starts an Alipay payment off the main thread and reports the outcome through a callback. pay
 * runs the blocking PayTask.payV2 call on a new thread, wraps the result map in a message with
 * what 1 and sends it to mHandler, which builds a PayResult and calls onSuccess or onFailure
 * depending on the result status.
 */
package com.evnerel.ownersapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnerel.ownersapp.data.PayResult;

import java.util.Map;

public class AlipayHelper {

	private Activity activity;
	private PayCallback payCallback;

	public AlipayHelper(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.payCallback = callback;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						payCallback.onSuccess();
					} else {
						payCallback.onFailure();
					}
					break;
				}
				default:
					break;
			}
		}
	};

	public void pay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(payInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public interface PayCallback {
		void onSuccess();

		void onFailure();
	}
}
