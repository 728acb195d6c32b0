/*
 * Tests PayCheckDialog end to end. The dialog loads its payment list from pay/payment, sends the
 * order to the selected payment's code path, and hands it to the payment plugin stub. For code
 * "00" it then asks pay/check, and it passes each outcome word to the listener that fills results.
 * Each test chooses the plugin's answer through the stub's static setAnswer and the server's
 * answers through open, while the helpers look views up by resource id inside the dialog's decor
 * view.
 */
package com.caltavo.standalone.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavo.standalone.SdkTestCase;
import com.caltavo.standalone.base.HorizontalListView;
import com.caltavo.standalone.http.ApiUrls;
import com.caltavo.standalone.util.Md5Util;
import com.caltavo.standalone.util.ResourceLoader;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PayCheckDialogTest extends SdkTestCase {
    /**
     * code is the path that creates the order, icon is a local file so rows render offline, and
     * other is an empty alternative address; the tests derive variants from it by text
     * replacement.
     */
    private static final String CARD = "{\"id\":\"1\",\"code\":\"pay/card\",\"name\":\"银行卡\",\"icon\":\"src/main/res/drawable/qq5_pay_success.png\",\"other\":\"\",\"check\":\"card\"}";
    /**
     * Outcome words from the dialog's listener, in the order they arrive.
     */
    private final List<String> results = new ArrayList<String>();
    private PayCheckDialog dialog;

    /**
     * The plugin's answer is static, so it would leak into later tests; null makes it answer
     * unpaid again.
     */
    @After
    public void answerUnpaidAgain() {
        IpaynowPlugin.setAnswer(null);
    }

    private void open(String payments, String pluginCode) throws Exception {
        IpaynowPlugin.setAnswer(new ResponseParams(pluginCode, "E1", "msg"));
        server.answer("pay/payment", "[" + payments + "]");
        server.answer("pay/card", "{\"order_id\":\"o-1\"}");
        server.answer("pay/wap", "{\"order_id\":\"o-2\"}");
        server.answer("pay/check", "success");
        // "60 gems" is the goods text shown in the dialog and sent as the order's goods param.
        dialog = new PayCheckDialog(activity, "60 gems", results::add);
        dialog.show();
        waitFor(() -> server.paths().contains("pay/payment"));
        // Rows are counted by splitting on object ends: two CARDs joined by a comma split into 2
        // parts. An empty list still splits into one part, so that case waits only for isEmpty.
        waitFor(() -> list().getChildCount() == payments.split("\\},").length || payments.isEmpty());
    }

    private <T extends View> T view(View root, String id) {
        return root.findViewById(ResourceLoader.getResId(activity, "id", id));
    }

    private HorizontalListView list() {
        return view(dialog.getWindow().getDecorView(), "qq5_pay_list");
    }

    /**
     * A row counts as selected when its select mark is visible.
     */
    private boolean selected(int row) {
        return view(list().getChildAt(row), "qq5_pay_select").getVisibility() == View.VISIBLE;
    }

    private void pay() {
        view(dialog.getWindow().getDecorView(), "qq5_pay_button").performClick();
    }

    private String text(String id) {
        return ((TextView) view(dialog.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void aPaidPurchaseIsCheckedAndReported() throws Exception {
        // With code "00" the dialog goes on to pay/check, which answers "success".
        open(CARD, "00");
        assertEquals("60 gems", text("qq5_goods_detail"));
        assertEquals("u1", text("qq5_goods_account"));
        assertEquals("银行卡", text("qq5_pay_text"));

        pay();
        waitFor(() -> results.size() == 1);
        assertEquals("success", results.get(0));
        assertEquals("支付成功", text("qq5_loading_text"));
        assertEquals("60 gems", server.params("pay/card").getString("goods"));
        // The order id from the pay/card answer is what the check request carries.
        assertEquals("o-1", server.params("pay/check").getString("order_id"));
    }

    @Test
    public void theFirstPaymentIsSelectedUntilAnotherIsTapped() throws Exception {
        // The second row uses pay/wap, and code "02" means no check, so only the order path
        // matters here.
        open(CARD + "," + CARD.replace("pay/card", "pay/wap"), "02");
        assertEquals(true, selected(0));
        assertEquals(false, selected(1));

        list().getChildAt(1).performClick();
        assertEquals(false, selected(0));
        assertEquals(true, selected(1));
        pay();
        waitFor(() -> server.paths().contains("pay/wap"));
        // Only the tapped row's address is used; the default first row sends nothing.
        assertFalse(server.paths().contains("pay/card"));
    }

    @Test
    public void aCachedIconShowsWithoutItsServer() throws Exception {
        // The address is loopback port 1, so the icon is expected to come from the cache file,
        // named by the md5 of the address under cacheFileDir.
        String icon = "http://127.0.0.1:1/card.png";
        File cached = new File(Environment.getExternalStorageDirectory() + "/cacheFileDir", Md5Util.md5(icon));
        cached.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/qq5_pay_success.png").toPath(), cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
        open(CARD.replace("src/main/res/drawable/qq5_pay_success.png", icon), "02");

        ImageView iconView = view(list().getChildAt(0), "qq5_pay_type");
        waitFor(() -> iconView.getDrawable() != null);
    }

    @Test
    public void payingWithNothingToSelectOnlyToasts() throws Exception {
        // An empty list makes the payment answer "[]", so there is no row to select.
        open("", "00");
        pay();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAndWeixinWithoutTheirAppUseTheOtherAddressOrToast() throws Exception {
        // Replacing "card" with its quotes touches only the check value, since "pay/card" has a
        // slash before it. The rows are: 0 alipay, 1 alipay with other set to pay/wap, 2 weixin.
        String alipay = CARD.replace("\"card\"", "\"alipay\"");
        open(alipay + "," + alipay.replace("\"other\":\"\"", "\"other\":\"pay/wap\"") + "," + CARD.replace("\"card\"", "\"weixin\""), "02");

        // Row 0 is selected by default, and with no Alipay app and no other address it only
        // toasts.
        pay();
        assertEquals("请安装支付宝！", ShadowToast.getTextOfLatestToast());
        list().getChildAt(2).performClick();
        pay();
        assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());
        // The same check on row 1, which has an alternative address, orders through pay/wap
        // instead of toasting.
        list().getChildAt(1).performClick();
        pay();
        waitFor(() -> server.paths().contains("pay/wap"));

        // Once the Alipay package is installed, row 0 orders through its own code path, pay/card.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(app);
        list().getChildAt(0).performClick();
        pay();
        waitFor(() -> server.paths().contains("pay/card"));
    }

    @Test
    public void aWaitingPaymentIsCheckedOnceMoreAfterTenSeconds() throws Exception {
        open(CARD, "00");
        // "wait" keeps the order pending: the loading panel and progress show, and no result is
        // given yet.
        server.answer("pay/check", "wait");
        pay();
        waitFor(() -> server.paths().contains("pay/check"));
        waitFor(() -> view(dialog.getWindow().getDecorView(), "qq5_pay_order_loading").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(dialog.getWindow().getDecorView(), "qq5_pay_progress").getVisibility());
        assertEquals(0, results.size());

        // At 9900 ms of looper time only the first check has been sent; the next 100 ms reach ten
        // seconds and trigger the second one. That check also answers "wait" and ends as "fail".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(1, server.paths().stream().filter("pay/check"::equals).count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> results.size() == 1);
        assertEquals("fail", results.get(0));
        assertEquals(2, server.paths().stream().filter("pay/check"::equals).count());
    }

    @Test
    public void thePluginsCodesMapToProcessAndFail() throws Exception {
        open(CARD, "02");
        // "02" maps to process, and every other code tried maps to fail. None of them is "00", so
        // no check request is sent.
        for (String code : new String[]{"02", "01", "03", "99"}) {
            IpaynowPlugin.setAnswer(new ResponseParams(code, "E1", "msg"));
            int before = results.size();
            pay();
            waitFor(() -> results.size() == before + 1);
        }
        assertEquals("[process, fail, fail, fail]", results.toString());
        assertFalse(server.paths().contains("pay/check"));
    }

    @Test
    public void theHelpOpensSignedAndTheCloseIconCancelsTheOrder() throws Exception {
        open(CARD, "00");
        view(dialog.getWindow().getDecorView(), "qq5_pay_question").performClick();
        String url = shadowOf((WebView) view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "qq5_web_view")).getLastLoadedUrl();
        // The help page is signed with the app's own values as u and t, not the user's.
        JSONObject help = signedQuery(url, server.url() + "wap/pay_help?_qq5data=");
        assertEquals("app1", help.getString("u"));
        assertEquals("key1", help.getString("t"));

        // A bare socket with a backlog of 1 accepts the order request but answers only when the
        // test writes, keeping the order pending while the dialog is closed.
        try (ServerSocket slowServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiUrls.baseUrl = "http://127.0.0.1:" + slowServer.getLocalPort() + "/";
            pay();
            Socket order = slowServer.accept();
            view(dialog.getWindow().getDecorView(), "qq5_dialog_close").performClick();
            assertFalse(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            // data is a JSON string holding escaped JSON, the same shape the test server uses for
            // answers.
            String body = "{\"code\":0,\"data\":\"{\\\"order_id\\\":\\\"o-9\\\"}\"}";
            order.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            order.close();
            // The wall-clock sleep lets the client's background thread read the reply before the
            // idle runs whatever it posted.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer came only after the dialog closed, so its order id must not be kept.
        assertNull(dialog.getOrderId());
    }
}
