/*
 * Serializable holder for the status string of a checkout payment result, read and written through
 * its accessors.
 */
package cn.velrivik.payment.plug.params;

import java.io.Serializable;

/**
 * 收银台返回的支付结果
 */
public class PayResVo implements Serializable {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
