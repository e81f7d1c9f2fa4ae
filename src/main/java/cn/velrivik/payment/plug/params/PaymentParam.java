/*
 * Holds every request value the payment page may need as plain String properties and turns them
 * into a form-style body. toString walks the field names supplied by the inherited helpers and
 * reads each value. It joins the non-empty values as name=value pairs, with each value
 * URI-encoded. SumpayPlugWeb.postUrl builds its request body from this toString result. No field
 * is checked or required here, so callers set only the fields a given request uses.
 */
package cn.velrivik.payment.plug.params;

import android.net.Uri;

public class PaymentParam extends BaseParam {
	/**
	 * Every field starts null. A field left null or empty adds nothing to the toString output,
	 * rather than being sent as an empty pair.
	 */
	private String address;
	private String app_id;
	private String auth_code;
	private String bank_id;
	private String bank_type;
	private String bs_param;
	private String card_holder_name;
	private String card_mno;
	private String card_no;
	private String card_type;
	private String card_uno;
	private String card_yno;
	private String channel;
	private String close_sumpay_url;
	private String cre_no;
	private String cre_type;
	private String cstno;
	private String cur_type;
	private String finger_id;
	private String goods_name;
	private String goods_num;
	private String goods_type;
	/**
	 * login_pwd, the card fields and verify_code are treated like any other field: once set,
	 * toString puts them into the encoded body.
	 */
	private String login_pwd;
	private String logistics;
	private String mer_id;
	private String mobile;
	private String notify_url;
	private String order_amt;
	private String order_no;
	private String order_time;
	private String rec_cstno;
	private String remark;
	private String return_url;
	private String serial_no;
	private String service;
	private String sub_mer_id;
	private String terminal_info;
	private String terminal_type;
	private String timestamp;
	private String token;
	private String trade_code;
	private String user_id;
	private String verify_code;
	private String version;

	/**
	 * Setters store the argument as given, with no trimming, validation or encoding. Encoding
	 * happens only once, in toString.
	 */
	public void setService(String service) {
		this.service = service;
	}

	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}

	public void setTerminal_info(String terminal_info) {
		this.terminal_info = terminal_info;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	/**
	 * Getters return the stored value unchanged. toString does not call them by name itself; it
	 * goes through the inherited invokeMethod, passing each field name.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getService() {
		return service;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getTerminal_type() {
		return terminal_type;
	}

	public String getTerminal_info() {
		return terminal_info;
	}

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrder_amt() {
		return order_amt;
	}

	public void setOrder_amt(String order_amt) {
		this.order_amt = order_amt;
	}

	public String getCstno() {
		return cstno;
	}

	public void setCstno(String cstno) {
		this.cstno = cstno;
	}

	public String getCur_type() {
		return cur_type;
	}

	public void setCur_type(String cur_type) {
		this.cur_type = cur_type;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getReturn_url() {
		return return_url;
	}

	public String getRec_cstno() {
		return rec_cstno;
	}

	public void setRec_cstno(String rec_cstno) {
		this.rec_cstno = rec_cstno;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCre_type() {
		return cre_type;
	}

	public void setCre_type(String cre_type) {
		this.cre_type = cre_type;
	}

	public String getCard_holder_name() {
		return card_holder_name;
	}

	public void setCard_holder_name(String card_holder_name) {
		this.card_holder_name = card_holder_name;
	}

	public String getCre_no() {
		return cre_no;
	}

	public void setCre_no(String cre_no) {
		this.cre_no = cre_no;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_uno() {
		return card_uno;
	}

	public void setCard_uno(String card_uno) {
		this.card_uno = card_uno;
	}

	public String getCard_yno() {
		return card_yno;
	}

	public void setCard_yno(String card_yno) {
		this.card_yno = card_yno;
	}

	public String getCard_mno() {
		return card_mno;
	}

	public void setCard_mno(String card_mno) {
		this.card_mno = card_mno;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getSub_mer_id() {
		return sub_mer_id;
	}

	public void setSub_mer_id(String sub_mer_id) {
		this.sub_mer_id = sub_mer_id;
	}

	public String getTrade_code() {
		return trade_code;
	}

	public void setTrade_code(String trade_code) {
		this.trade_code = trade_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_pwd() {
		return login_pwd;
	}

	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}

	public String getClose_sumpay_url() {
		return close_sumpay_url;
	}

	public void setClose_sumpay_url(String close_sumpay_url) {
		this.close_sumpay_url = close_sumpay_url;
	}

	public String getBs_param() {
		return bs_param;
	}

	public void setBs_param(String bs_param) {
		this.bs_param = bs_param;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getFinger_id() {
		return finger_id;
	}

	public void setFinger_id(String finger_id) {
		this.finger_id = finger_id;
	}

	@Override
	public String toString() {
		// The field names come from the inherited getFieldsName, and their order sets the order of
		// the pairs in the output.
		String[] fieldNames = this.getFieldsName();
		StringBuffer sb = new StringBuffer();
		Object value;
		for (int i = 0; i < fieldNames.length; i++) {
			// invokeMethod is given this object, the field name and null. Its result is used as
			// that field's value, and a null result is skipped below.
			value = this.invokeMethod(this, fieldNames[i], null);
			// Null values and values whose text is empty are left out, so an unset field
			// contributes no pair.
			if (value != null && !"".equals(value.toString())) {
				// Only the value is encoded with Uri.encode; the name is appended as it is. For
				// example, goods_name set to "tea cup" appends goods_name=tea%20cup&.
				sb.append(fieldNames[i] + "=" + Uri.encode(value.toString()) + "&");
			}
		}
		// Removes the single trailing separator, so "a=1&b=2&" becomes "a=1&b=2". If no field had
		// a value, the buffer stays empty and nothing is trimmed.
		if (sb.length() > 0 && sb.lastIndexOf("&") == sb.length() - 1) {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

}
