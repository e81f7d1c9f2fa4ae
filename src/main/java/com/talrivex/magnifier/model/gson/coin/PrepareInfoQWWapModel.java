/*
 * Serializable holder for eight text values, including a sign and two URLs, read through getters;
 * nothing in the class assigns the fields, so they come from reflective filling such as JSON
 * binding.
 */
package com.talrivex.magnifier.model.gson.coin;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written whole with Java serialization, for example
 * as an Intent or Bundle extra.
 */
public class PrepareInfoQWWapModel implements Serializable{
	private String parter;
	private String type;
	private String value;
	private String orderId;
	private String callBackUrl;
	private String sign;
	private String requestUrl;
	private String finalUrl;

	public String getParter() {
		return parter;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public String getSign() {
		return sign;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getFinalUrl() {
		return finalUrl;
	}

	@Override
	public String toString() {
		return "PrepareInfoHFBModel{"
				+"parter='" + parter + '\''
				+", type='" + type + '\''
				+", value='" + value + '\''
				+", orderId='" + orderId + '\''
				+", callBackUrl='" + callBackUrl + '\''
				+", sign='" + sign + '\''
				+", requestUrl='" + requestUrl + '\''
				+", finalUrl='" + finalUrl + '\''
				+ '}';
	}
}
