/*
 * Lists the outcomes a payment window can report. Each carries a numeric result, used as the
 * Activity result code, and a text description. getPayState maps a number back to its constant.
 */
package cn.velrivik.payment.plug.utils;

import java.io.Serializable;

// 支付插件执行结果枚举
public enum Pay_State implements Serializable {
	OK_PAY(1000, "支付成功"), CANCEL_PAY(1001, "用户取消支付"), NET_ERROR(1002, "网络错误"), USER_CLOSE_PAY(
			1003, "用户关闭"), PAY_WAITING(1004, "支付处理中"), VERIFY_ERROR(1005, "验签失败"), ERROR_PAY(
			1006, "支付失败");

	public int result;
	public String desc;

	Pay_State(int result, String desc) {
		this.result = result;
		this.desc = desc;
	}

	// 获取枚举实例
	public static Pay_State getPayState(int code) {
		// Codes 1001 to 1006 are checked in turn. Any other number, including 1000 or an unknown
		// code such as 42, falls through to OK_PAY.
		return (code == CANCEL_PAY.result) ? CANCEL_PAY : (code == NET_ERROR.result) ? NET_ERROR
				: (code == USER_CLOSE_PAY.result) ? USER_CLOSE_PAY
						: (code == PAY_WAITING.result) ? PAY_WAITING
								: (code == VERIFY_ERROR.result) ? VERIFY_ERROR
										: (code == ERROR_PAY.result) ? ERROR_PAY
												: OK_PAY;
	}
}
