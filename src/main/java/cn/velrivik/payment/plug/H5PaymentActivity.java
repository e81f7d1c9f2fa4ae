/*
 * Shows the cashier page in a web view that fills the window. It reads the PaymentParam from the
 * launching Intent and posts it to the base URL. Whatever the page reports through the web view's
 * callback becomes a Pay_State result for the caller. Back presses and state values sent by the
 * page both go through backNative. backNative either returns at once or first asks the user to
 * confirm leaving.
 */
package cn.velrivik.payment.plug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import cn.velrivik.payment.plug.params.PayResVo;
import cn.velrivik.payment.plug.params.PaymentParam;
import cn.velrivik.payment.plug.utils.Pay_State;
import cn.velrivik.payment.plug.utils.SumpayPlugWeb;

/**
 * H5浏览器活动窗口
 */
public final class H5PaymentActivity extends BaseActivity {

	@Override
	protected void initWidget() {
		// The launching Intent must carry the parameter object under this key; it is posted as the
		// request body below.
		PaymentParam paymentParam = (PaymentParam) this.getIntent()
				.getSerializableExtra("PaymentParam");
		web = new SumpayPlugWeb<PaymentParam>(this);
		this.addContentView(web, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		web.postUrl(URL, paymentParam);
		// The callback is registered right after the load starts. The page reaches it only later,
		// through script calls.
		web.setCallBack(new SumpayPlugWeb.CallBack() {
			@Override
			public void call(Object obj) {
				if (obj instanceof Pay_State) {
					H5PaymentActivity.this.backNative((Pay_State) obj);
				} else if (obj instanceof Integer) {
					// A bare integer from the page is mapped through getPayState, so 1001 becomes
					// CANCEL_PAY.
					H5PaymentActivity.this.backNative(Pay_State.getPayState((Integer) obj));
				} else if (obj instanceof PayResVo) {
					PayResVo payResVo = (PayResVo) obj;
					// A null status or "0" both end as ERROR_PAY with no result object. "1"
					// returns OK_PAY with the object. Any other status, such as "2", returns
					// PAY_WAITING with the object attached.
					if (payResVo.getStatus() == null) {
						H5PaymentActivity.this.setResult(
								Pay_State.ERROR_PAY, null);
					} else if ("0".equals(payResVo.getStatus())) {
						H5PaymentActivity.this.setResult(
								Pay_State.ERROR_PAY, null);
					} else if ("1".equals(payResVo.getStatus())) {
						H5PaymentActivity.this.setResult(Pay_State.OK_PAY,
								payResVo);
					} else {
						H5PaymentActivity.this.setResult(
								Pay_State.PAY_WAITING, payResVo);
					}
				}
			}
		});
	}

	/**
	 * 重写返回按钮事件
	 */
	@Override
	public void onBackPressed() {
		// If the web view has back history, the window closes at once with NET_ERROR. Otherwise
		// the user is asked to confirm a cancel.
		if (web.canGoBack()) {
			backNative(Pay_State.NET_ERROR);
		} else {
			backNative(Pay_State.CANCEL_PAY);
		}
	}

	/**
	 * 返回父窗口
	 * 
	 * @param pay_State
	 */
	private void backNative(final Pay_State pay_State) {
		// NET_ERROR skips the dialog. Every other state is returned only after the user confirms.
		if (pay_State == Pay_State.NET_ERROR) {
			this.setResult(pay_State, null);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("确认退出?");
			// The negative button carries the exit label, so the result is set and the window
			// finished only from this listener. The positive button only dismisses the dialog and
			// leaves the page open.
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							H5PaymentActivity.this.setResult(pay_State, null);
						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
}
