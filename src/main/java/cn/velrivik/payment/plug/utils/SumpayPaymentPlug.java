/*
 * Holds one process-wide set of payment settings behind a lazily created singleton. The settings
 * are the app id, cur_type, merchant id, signing private key, gateway public key and interface
 * version. Callers reach the instance through getInstance and set or read values on it. Nothing
 * here validates the values or uses them.
 */
package cn.velrivik.payment.plug.utils;

public final class SumpayPaymentPlug {

	/**
	 * volatile lets the unlocked first null check in getInstance see a fully built object that
	 * another thread published.
	 */
	private static volatile SumpayPaymentPlug singleton;
	private String app_id;
	private String cur_type;
	private String mer_id;
	private String pri_key;// 私钥
	private String pub_server_key;// 公钥
	private String version;

	public String getPub_server_key() {
		return pub_server_key;
	}

	/**
	 * 设置支付网关公钥
	 */
	public void setPub_server_key(String pub_server_key) {
		this.pub_server_key = pub_server_key;
	}

	public String getPri_key() {
		return pri_key;
	}

	/**
	 * 设置应用签名私钥
	 * 
	 * @param pri_key
	 */
	public void setPri_key(String pri_key) {
		this.pri_key = pri_key;
	}

	public String getApp_id() {
		return app_id;
	}

	/**
	 * 设置应用号
	 * 
	 * @param app_id
	 */
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getCur_type() {
		return cur_type;
	}

	public void setCur_type(String cur_type) {
		this.cur_type = cur_type;
	}

	public String getMer_id() {
		return mer_id;
	}

	/**
	 * 设置商户号
	 * 
	 * @param mer_id
	 */
	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * 设置接口版本
	 * 
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The constructor is private, so getInstance is the only way to obtain the shared object.
	 */
	private SumpayPaymentPlug() {
	};

	/**
	 * The outer check skips the lock once the instance exists. The inner check, under the class
	 * lock, stops two threads racing on the first call from each creating an object.
	 */
	public static SumpayPaymentPlug getInstance() {
		if (singleton == null) {
			synchronized (SumpayPaymentPlug.class) {
				if (singleton == null) {
					singleton = new SumpayPaymentPlug();
				}
			}
		}
		return singleton;
	}

}
