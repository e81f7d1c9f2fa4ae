/*
 * Read-only holder for twenty-five text values describing an order: merchant and app ids, order
 * number, time and amount, notify and return URLs, goods details, payer name and certificate
 * number, and a signature with its type. No constructor or setter assigns them, so they are filled
 * from outside, such as by reflective JSON binding, and read back through getters.
 */
package com.talrivex.magnifier.model.gson.coin;

public class PrepareInfoTTFModel {
	/**
	 * The class carries sign and signType as given and never computes or checks a signature.
	 */
	private String signType;
	private String sign;
	private String merId;
	private String appId;
	private String cstno;
	private String orderNo;
	private String orderTime;
	/**
	 * Like every value here, orderAmt is kept as a String, so any number parsing or unit handling
	 * happens in the code that reads it.
	 */
	private String orderAmt;
	private String notifyUrl;
	private String returnUrl;
	private String terminalType;
	private String version;
	private String service;
	/**
	 * orderTime and timestamp are separate strings, and no format is fixed for either here.
	 */
	private String timestamp;
	private String tradeCode;
	private String goodsName;
	private String goodsNum;
	private String goodsType;
	private String logistics;
	private String fingerId;
	private String remark;
	private String address;
	private String curType;
	private String userName;
	private String certNo;

	public String getSignType() {
		return signType;
	}

	public String getSign() {
		return sign;
	}

	public String getMerId() {
		return merId;
	}

	public String getAppId() {
		return appId;
	}

	public String getCstno() {
		return cstno;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public String getVersion() {
		return version;
	}

	public String getService() {
		return service;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTradeCode() {
		return tradeCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public String getLogistics() {
		return logistics;
	}

	public String getFingerId() {
		return fingerId;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddress() {
		return address;
	}

	public String getCurType() {
		return curType;
	}

	public String getUserName() {
		return userName;
	}

	public String getCertNo() {
		return certNo;
	}

	@Override
	public String toString() {
		// toString prints all twenty-five fields, including sign, userName and certNo, so anything
		// that logs it also writes those values.
		return "PrepareInfoTTFModel{" +
				"signType='" + signType + '\'' +
				", sign='" + sign + '\'' +
				", merId='" + merId + '\'' +
				", appId='" + appId + '\'' +
				", cstno='" + cstno + '\'' +
				", orderNo='" + orderNo + '\'' +
				", orderTime='" + orderTime + '\'' +
				", orderAmt='" + orderAmt + '\'' +
				", notifyUrl='" + notifyUrl + '\'' +
				", returnUrl='" + returnUrl + '\'' +
				", terminalType='" + terminalType + '\'' +
				", version='" + version + '\'' +
				", service='" + service + '\'' +
				", timestamp='" + timestamp + '\'' +
				", tradeCode='" + tradeCode + '\'' +
				", goodsName='" + goodsName + '\'' +
				", goodsNum='" + goodsNum + '\'' +
				", goodsType='" + goodsType + '\'' +
				", logistics='" + logistics + '\'' +
				", fingerId='" + fingerId + '\'' +
				", remark='" + remark + '\'' +
				", address='" + address + '\'' +
				", curType='" + curType + '\'' +
				", userName='" + userName + '\'' +
				", certNo='" + certNo + '\'' +
				'}';
	}
}
