/*
 * A WebView that posts a payment model to a page and relays results from that page's scripts to
 * one CallBack. postUrl records the target's scheme and host before loading, and every later
 * navigation is compared against them. Script calls arrive through an object registered on the
 * page and are forwarded to the callback on the view's thread. A load error replaces the page with
 * a bundled error page.
 */
package cn.velrivik.payment.plug.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velrivik.payment.plug.params.PayResVo;

import com.alibaba.fastjson.JSON;

import org.apache.http.util.EncodingUtils;

public final class SumpayPlugWeb<T> extends WebView {

	/**
	 * 下层取值接口
	 */
	public interface CallBack {
		void call(Object obj);
	}

	private CallBack callBack;

	/**
	 * 收银台的协议和主机，只有它的页面在本窗口打开，其他链接（含 tel:）交给系统
	 */
	private Uri cashier;

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * web回调接口
	 */
	class JSInterface {
		/**
		 * 错误回调
		 */
		@JavascriptInterface
		public void goNative(final int result) {
			// JavaScript interface methods run off the UI thread, so the call is posted to the
			// view's thread, where the callback can work with the Activity. The callback must be
			// set before the page calls in.
			post(new Runnable() {
				@Override
				public void run() {
					callBack.call(result);
				}
			});
		}

		@JavascriptInterface
		public void goNatives(String resultData) {
			// The page sends Base64 text holding JSON. It is decoded and mapped onto PayResVo
			// here, on the calling thread, before anything is posted.
			final PayResVo payResVo = JSON.parseObject(
					Base64.decode(resultData.getBytes(), Base64.DEFAULT),
					PayResVo.class);
			post(new Runnable() {
				@Override
				public void run() {
					callBack.call(payResVo);
				}
			});
		}
	}

	public SumpayPlugWeb(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initWebView();
	}

	public SumpayPlugWeb(Context context) {
		super(context);
		this.initWebView();
	}

	/**
	 * 提交h5请求参数（模型必需是支付模型对象）
	 */
	public void postUrl(String url, T t) {
		// cashier must be set before the load starts, because shouldOverrideUrlLoading reads its
		// scheme and host on every navigation.
		cashier = Uri.parse(url);
		byte[] postData = EncodingUtils.getBytes(t.toString(), "base64");
		super.postUrl(url, postData);
	}

	/**
	 * 初始化WebView的属性以及相关事件
	 */
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	private void initWebView() {
		// The interface is added before any page loads, so the first page can already call
		// goNative and goNatives.
		this.addJavascriptInterface(new JSInterface(), "sumpay");
		this.setWebChromeClient(new WebChromeClient());
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 清除网站缓存
		this.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Take a page served over https: a tel: link, or an https link to another host,
				// fails this match. Such a link is handed to the system, and returning true keeps
				// the web view from loading it. Returning false lets pages on the same scheme and
				// host load here.
				if (!cashier.getScheme().equals(uri.getScheme())
						|| !cashier.getHost().equals(uri.getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
					return true;
				}
				return false;
			}

			// 断网或者网络连接超时
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The error code is passed to the bundled page as its id query parameter.
				loadUrl("file:///android_asset/404.html?id=" + errorCode);
			}
		});
		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the web view's default long-press
				// handling never starts.
				return true;
			}
		});
	}
}
