/*
 * Base for the payment windows. onCreate lets the subclass build its views through initWidget and
 * then locks the screen to portrait. setResult packs a Pay_State and a PayResVo into an Intent,
 * hands it back to the caller and closes the window.
 */
package cn.velrivik.payment.plug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.velrivik.payment.plug.params.PayResVo;
import cn.velrivik.payment.plug.params.PaymentParam;
import cn.velrivik.payment.plug.utils.Pay_State;
import cn.velrivik.payment.plug.utils.SumpayPlugWeb;

/**
 * 支付窗口抽象基类
 * 
 * 
 */
public abstract class BaseActivity extends Activity {
	protected final String URL;
	protected SumpayPlugWeb<PaymentParam> web;

	public BaseActivity() {
		// The address is fixed when the object is built, and subclasses post the payment request
		// to it.
		URL = "https://cashier.example/service/rest.htm";
	}

	/**
	 * 创建窗口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initWidget();
		// This runs after initWidget, so the subclass's views already exist when the orientation
		// is locked.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 初始化相关控件
	 */
	protected abstract void initWidget();

	/**
	 * 带对象返回父窗口
	 */
	protected void setResult(Pay_State pay_State, PayResVo payResVo) {
		Bundle b = new Bundle();
		b.putSerializable("Pay_State", pay_State);
		b.putSerializable("PayResVo", payResVo);
		Intent i = new Intent();
		i.putExtras(b);
		// The caller's result code is the state's numeric result, so CANCEL_PAY gives 1001.
		// pay_State must not be null, or this line throws.
		this.setResult(pay_State.result, i);
		this.finish();
	}

}
