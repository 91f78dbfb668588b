/*
 * Runs one in-app payment at a time. startPay checks its arguments, stores the activity and
 * PayParams, then either hands the order straight to the plugin or asks a worker thread to submit
 * it to the server first. The worker reads the shared payParams and sends show and dismiss dialog
 * messages to the main-thread handler around the blocking PayOrderRequester call. It then posts
 * START_THIRD_PAY or ORDER_SUBMIT_ERR. Both of those clear activity and the submitting flag, which
 * lets the next startPay through.
 */
package com.zenvoza.usdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenvoza.usdk.api.ZenvoZaSDK;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.zenvoza.usdk.util.Logger;
import com.zenvoza.usdk.util.ToastUtil;
import com.zenvoza.usdk.request.PayOrderRequester;
import com.zenvoza.usdk.request.PayOrderRequester.PayOrderResult;

public class PayHelper {

	// Messages handled on the main thread
	private static final class UiMessage {
		static final int SHOW_DIALOG = 16;
		static final int START_THIRD_PAY = 17;
		static final int ORDER_SUBMIT_ERR = 18;
		static final int DISMISS_DIALOG = 19;
	}

	// Messages handled on the worker thread
	private static final class WorkMessage {
		static final int SEND_ORDER_SUBMIT_REQ = 32;
	}

	private static PayHelper instance;

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls still share one
	 * instance and one worker thread.
	 */
	public static PayHelper getInstance() {
		synchronized (PayHelper.class) {
			if (instance == null) {
				instance = new PayHelper();
			}
			return instance;
		}
	}

	private Activity activity;
	private PayParams payParams;
	private ProgressDialog progressDialog;
	/**
	 * Set when a server submission is queued and cleared when the main thread handles its success
	 * or error message; startPay refuses new orders while it is true.
	 */
	private boolean submitting;

	private HandlerThread workerThread;
	private OrderSubmitHandler workerHandler;

	/**
	 * Bound to the main looper so the dialog and the plugin's pay call run on the UI thread;
	 * messages from the worker arrive in the order sent, so SHOW_DIALOG is handled before
	 * DISMISS_DIALOG.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UiMessage.SHOW_DIALOG: {
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
					break;
				}
				case UiMessage.DISMISS_DIALOG: {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						// The reference is dropped only after a dismiss, so a dialog that was
						// never shown stays referenced until the next startPay replaces it.
						progressDialog = null;
					}
					break;
				}
				case UiMessage.START_THIRD_PAY: {
					// payParams is kept after the pay call, so getCurrentOrderId still returns
					// this order's id afterwards.
					if (activity != null && payParams != null) {
						SdkState.getPlugin().pay(activity, payParams);
					}
					activity = null;
					submitting = false;
					break;
				}
				case UiMessage.ORDER_SUBMIT_ERR: {
					ToastUtil.show("订单提交失败，请重试.");
					activity = null;
					submitting = false;
					break;
				}
			}
		}
	};

	private class OrderSubmitHandler extends Handler {
		OrderSubmitHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WorkMessage.SEND_ORDER_SUBMIT_REQ: {
					// Runs on the worker thread, so the blocking order request does not stall the
					// UI.
					if (payParams != null) {
						uiHandler.sendEmptyMessage(UiMessage.SHOW_DIALOG);
						// Expects a logged-in user, since the result of getCurrentUser is used
						// directly.
						String userId = ZenvoZaSDK.getCurrentUser().getUserId();
						long appId = SdkState.getAppId();
						int price = payParams.getPrice();
						String orderId = payParams.getOrderId();
						String serverId = payParams.getServerId();
						String roleId = payParams.getRoleId();
						String ext1 = payParams.getExt1();
						String ext2 = payParams.getExt2();

						PayOrderRequester requester = new PayOrderRequester();
						// The price is multiplied by 100 before sending, so a price of 6 goes out
						// as 600.
						PayOrderResult result = requester.requestPayOrder(userId, appId,
								price * 100, orderId, serverId, roleId, ext1, ext2);
						// Sent before the result is checked, so the dialog closes on both success
						// and failure.
						uiHandler.sendEmptyMessage(UiMessage.DISMISS_DIALOG);
						if (result != null && result.isSuccess()) {
							// The server's pay data is stored on the same PayParams object that
							// START_THIRD_PAY later passes to the plugin.
							payParams.setServerPayData(result.getPayData());
							Logger.log("--serverPayData=" + payParams.getServerPayData());
							uiHandler.sendEmptyMessage(UiMessage.START_THIRD_PAY);
						} else {
							uiHandler.sendEmptyMessage(UiMessage.ORDER_SUBMIT_ERR);
						}

					}
					break;
				}
			}
		}

	}

	/**
	 * Starts the worker thread once; its looper backs workerHandler for every later submission.
	 */
	private PayHelper() {
		String threadName = "PayHelper:" + getClass().getSimpleName();
		workerThread = new HandlerThread(threadName);
		workerThread.start();
		workerHandler = new OrderSubmitHandler(workerThread.getLooper());
	}

	public void startPay(Activity activity, PayParams payParams) {
		// Locks on the instance so the check of submitting and the writes to the shared fields
		// happen as one step for concurrent callers.
		synchronized (this) {
			if (activity == null) {
				ToastUtil.show("activity is null.");
				return;
			}

			if (payParams == null) {
				ToastUtil.show("payParams is null.");
				return;
			}

			if (TextUtils.isEmpty(payParams.getOrderId())) {
				ToastUtil.show("充值订单号不能为空哦.");
				return;
			}

			// A second request while one is pending is rejected with a toast, before it can
			// replace the pending order's activity, params or dialog.
			if (submitting) {
				ToastUtil.show("订单提交中，请稍候..");
				return;
			}

			Logger.log("--payParams=" + payParams.toString());
			
			this.activity = activity;
			this.payParams = payParams;

			SdkState.setGameActivity(this.activity);

			// A new dialog is created for each order and only shown once the worker sends
			// SHOW_DIALOG.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在提交订单，请稍候...");

			AbsSDKPlugin plugin = SdkState.getPlugin();
			// Plugins whose class name contains these strings skip server order submission. The
			// game's order id becomes the server pay data and pay starts directly, without setting
			// the submitting flag.
			if (plugin != null
					&& (plugin.getClass().getName().contains("CYouPlugin") || plugin
							.getClass().getName().contains("DebugPlugin"))) {
				payParams.setServerPayData(payParams.getOrderId());
				Logger.log("--c_serverPayData=" + payParams.getServerPayData());
				uiHandler.sendEmptyMessage(UiMessage.START_THIRD_PAY);
			} else {
				// Set under the lock before the message is queued, so a concurrent caller sees it
				// and is rejected.
				submitting = true;
				workerHandler.sendEmptyMessage(WorkMessage.SEND_ORDER_SUBMIT_REQ);
			}

		}

	}

    /**
     * Returns an empty string until an order has been accepted.
     */
    public String getCurrentOrderId() {
        synchronized (this) {
        	String orderId = "";
        	if(payParams != null) {
        		orderId = payParams.getOrderId();
        	}
            return orderId;
        }

    }

}
