/*
 * Drives the cashier activity under Robolectric. The first test opens a web page, calls cyberPay
 * through its JavaScript interface and checks the started cashier intent and its query-style
 * parameters. It then replays each bridge message a cashier page could send and checks the
 * Pay_State each one leaves as the activity result, ending with the caller receiving that result
 * and toasting it. The second test checks the back-key confirmation, which links stay in the web
 * view, and the error page loaded after a load failure.
 */
package cn.velrivik.payment.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import cn.velrivik.payment.plug.params.PaymentParam;
import cn.velrivik.payment.plug.utils.Pay_State;
import cn.velrivik.payment.plug.utils.SumpayPaymentPlug;

import com.talrivex.magnifier.AppPrefs;
import com.talrivex.magnifier.activity.web.WebActivity;
import com.talrivex.magnifier.webviewjs.AppJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

/** AppJs.cyberPay opens the cashier; each result the cashier page sends comes back as its Pay_State. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Static and shared by both tests: cashier() builds every cashier from it, so each test must
     * set it before its first cashier() call.
     */
    private static Intent cashierIntent;

    /**
     * Each call builds a new, fully set-up cashier, because delivering a result finishes the
     * previous one.
     */
    private static H5PaymentActivity cashier() {
        return Robolectric.buildActivity(H5PaymentActivity.class, cashierIntent).setup().get();
    }

    /**
     * Finds the bridge method by name and parameter type, because goNatives takes a String and
     * goNative takes an int.
     */
    private static void call(H5PaymentActivity cashier, String method, Class<?> type, Object arg) throws Exception {
        Object sumpay = shadowOf(cashier.web).getJavascriptInterface("sumpay");
        Method m = sumpay.getClass().getDeclaredMethod(method, type);
        // Lets the call go through even when the method or its class is not public.
        m.setAccessible(true);
        // Runs the call on its own thread, as a real JavaScript bridge call would; get waits for
        // it and rethrows any failure wrapped in an ExecutionException.
        FutureTask<Object> bridge = new FutureTask<>(() -> m.invoke(sumpay, arg));
        new Thread(bridge).start();
        bridge.get();
        // Runs whatever the bridge method posted to the main thread, such as finishing or showing
        // a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Pay_State result(H5PaymentActivity cashier) {
        assertTrue(cashier.isFinishing());
        Pay_State state = (Pay_State) shadowOf(cashier).getResultIntent().getSerializableExtra("Pay_State");
        // The Pay_State's result field must also be the activity's result code, so a caller can
        // read either one.
        assertEquals(state.result, shadowOf(cashier).getResultCode());
        return state;
    }

    private static String base64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    @Test
    public void cyberPayOpensCashierAndEachResultComesBack() throws Exception {
        // These plug settings show up as app_id, version and cur_type in the parameters checked
        // below.
        SumpayPaymentPlug.getInstance().setApp_id("A100");
        SumpayPaymentPlug.getInstance().setVersion("1.0");
        SumpayPaymentPlug.getInstance().setCur_type("CNY");
        AppPrefs.getInstance().setCoveringInstallation(false);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://localhost:8080/order.html")).setup().get();
        ((AppJs) shadowOf(page.getWebView()).getJavascriptInterface("AppJs")).cyberPay("O1", "M1");
        // cyberPay must start the cashier for a result; the web page receives that result at the
        // end of the test.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        cashierIntent = started.intent;
        assertEquals(H5PaymentActivity.class.getName(), cashierIntent.getComponent().getClassName());
        PaymentParam param = (PaymentParam) cashierIntent.getSerializableExtra("PaymentParam");
        // The expected string lists keys alphabetically as key=value pairs joined by &.
        assertEquals("app_id=A100&cur_type=CNY&mer_id=M1&order_no=O1&version=1.0", param.toString());
        // A remark holding & and = is percent-encoded as %26 and %3D, so it cannot split into
        // extra pairs.
        param.setRemark("a&b=c");
        assertEquals("app_id=A100&cur_type=CNY&mer_id=M1&order_no=O1&remark=a%26b%3Dc&version=1.0", param.toString());

        H5PaymentActivity cashier = cashier();
        // Each message is the Base64 of a JSON object: status 1, 0 and 2 give OK_PAY, ERROR_PAY
        // and PAY_WAITING, and a missing status gives ERROR_PAY.
        call(cashier, "goNatives", String.class, base64("{\"status\":\"1\"}"));
        assertEquals(Pay_State.OK_PAY, result(cashier));
        cashier = cashier();
        call(cashier, "goNatives", String.class, base64("{\"status\":\"0\"}"));
        assertEquals(Pay_State.ERROR_PAY, result(cashier));
        cashier = cashier();
        call(cashier, "goNatives", String.class, base64("{\"status\":\"2\"}"));
        assertEquals(Pay_State.PAY_WAITING, result(cashier));
        cashier = cashier();
        call(cashier, "goNatives", String.class, base64("{}"));
        assertEquals(Pay_State.ERROR_PAY, result(cashier));
        cashier = cashier();
        // goNative(1002) is expected to finish with NET_ERROR, while 1004 first asks for
        // confirmation.
        call(cashier, "goNative", int.class, 1002);
        assertEquals(Pay_State.NET_ERROR, result(cashier));

        cashier = cashier();
        call(cashier, "goNative", int.class, 1004);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出?", shadowOf(confirm).getMessage().toString());
        // Pressing the negative button on this dialog finishes the cashier with PAY_WAITING.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Pay_State waiting = result(cashier);
        assertEquals(Pay_State.PAY_WAITING, waiting);

        // Feeds the cashier's result back to the web page, which is expected to toast the state's
        // desc.
        shadowOf(page).receiveResult(cashierIntent, waiting.result, shadowOf(cashier).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Pay_State.PAY_WAITING.desc, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksBeforeLeavingAndLoadErrorsShowTheErrorPage() throws Exception {
        // A blank PaymentParam is enough here, since this test only uses the back key and the web
        // view client.
        cashierIntent = new Intent(RuntimeEnvironment.getApplication(), H5PaymentActivity.class).putExtra("PaymentParam", new PaymentParam());
        H5PaymentActivity cashier = cashier();
        cashier.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the cashier open; the negative button at the second back press
        // finishes it with CANCEL_PAY.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cashier.isFinishing());
        cashier.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Pay_State.CANCEL_PAY, result(cashier));

        cashier = cashier();
        // A URL on the cashier's own host stays in the web view (false); any other host is started
        // as a new activity with that URL as its data (true).
        assertFalse(shadowOf(cashier.web).getWebViewClient().shouldOverrideUrlLoading(cashier.web, "https://cashier.example/pay.htm"));
        assertTrue(shadowOf(cashier.web).getWebViewClient().shouldOverrideUrlLoading(cashier.web, "https://other.example/pay.htm"));
        assertEquals("https://other.example/pay.htm", shadowOf(cashier).getNextStartedActivity().getDataString());
        // Error code -2 is carried into the error page URL as its id query parameter.
        shadowOf(cashier.web).getWebViewClient().onReceivedError(cashier.web, -2, "offline", "https://cashier.example");
        assertEquals("file:///android_asset/404.html?id=-2", shadowOf(cashier.web).getLastLoadedUrl());
        // The bundled error page must call goNative(1002), which the first test showed ends with
        // NET_ERROR.
        try (InputStream page = cashier.getAssets().open("404.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("sumpay.goNative(1002)"));
        }
    }
}
