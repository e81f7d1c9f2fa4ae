/*
 * Read-only holder for five text values, with getters and a toString listing them all; no
 * constructor or setters assign the fields, so they are filled from outside, such as by reflective
 * JSON binding.
 */
package com.talrivex.magnifier.model.gson.coin;

public class PrepareInfoJBYModel {
	private String appId;
	private String payId;
	private String playId;
	private String goodsName;
	private String amount;
	

	public String getAppId() {
		return appId;
	}

	public String getPayId() {
		return payId;
	}

	public String getPlayId() {
		return playId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return "PrepareInfoJBYModel{" +
				"appId='" + appId + '\'' +
				", payId='" + payId + '\'' +
				", playId='" + playId + '\'' +
				", goodsName='" + goodsName + '\'' +
				", amount='" + amount + '\'' +
				'}';
	}
}
