/*
 * Tests CYMGPayHelper on its own: the required-parameter check on a pay bundle, the theme image
 * check for each screen orientation, and the order verification retries that end in state code
 * 104. checkImg and paySuccess report to the game through the callback that PayTestBase installs.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest extends PayTestBase {

	private final CYMGPayHelper helper = CYMGPayHelper.getInstance();

	@Test
	public void aBundleMissingTheUserOrTheGoodsIsRefused() {
		// The full buyItem bundle passes, and removing any one of these eight keys must make the
		// check fail; the key is used as the assertion message.
		assertTrue(helper.checkNesessaryParam(buyItem("u1"), app));
		for (String key : new String[] { "uid", "role_id", "group_id", "goods_id", "goods_regist_id", "goods_num",
				"goods_price", "goods_name" }) {
			Bundle b = buyItem("u1");
			b.remove(key);
			assertFalse(key, helper.checkNesessaryParam(b, app));
		}
		// Without a pay mode (SDKAgent.doPay) the push info is needed instead of the goods.
		Bundle doPay = buyItem("u1");
		doPay.remove("pay_method_type");
		doPay.remove("goods_price");
		assertTrue(helper.checkNesessaryParam(doPay, app));
		doPay.remove("pushInfo");
		assertFalse(helper.checkNesessaryParam(doPay, app));
	}

	@Test
	public void themeImagesAreCheckedForTheScreenOrientation() throws Exception {
		assertTrue(helper.checkNesessaryImg(game));
		// The image check must pass both before and after the landscape setting is changed.
		SettingSPUtil.setIsLandScape(app, 6);
		assertTrue(helper.checkNesessaryImg(game));

		// A theme without the key tells the game which one is missing.
		assertFalse(helper.checkImg(new Properties(), "payment_top_img", game));
		// The missing key reaches the game as state code 106, with the key named in msg.
		JSONObject missing = result(106);
		assertTrue(missing.getString("msg").contains("payment_top_img"));
	}

	@Test
	public void anOrderTheGatewayCannotVerifyReaches104AfterTheRetries() throws Exception {
		// The first try is answered without success, the second is refused: both count as tries.
		server.route(HttpContants.VERIFY_ORDER, r -> server.requestsTo(HttpContants.VERIFY_ORDER).size() == 1
				? StubServer.Reply.json("{\"message\":\"fail\"}") : StubServer.Reply.status(400, "{}"));
		// paySuccess sends this goods item and the order id to VERIFY_ORDER; the reply routed
		// above makes each try fail.
		GoodsItem item = new GoodsItem();
		item.setGoods_register_id("com.twmj.gem60");
		item.setGoods_price(6.0);
		helper.setActivity(game);
		helper.paySuccess("u500", item, "not-an-order");

		JSONObject failed = result(104);
		assertEquals("not-an-order", failed.getJSONObject("data").getString("order_id"));
		// There are exactly two verify requests: the unsuccessful answer and the 400 both count,
		// and no third try comes before 104.
		assertEquals(2, server.requestsTo(HttpContants.VERIFY_ORDER).size());
	}
}
