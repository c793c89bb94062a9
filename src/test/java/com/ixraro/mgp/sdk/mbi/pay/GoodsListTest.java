/*
 * Checks that reqPaymentGoodsList reports to the game's callback with state code 801, carrying the
 * goods as a JSON array string in data, or with 802 and an empty array when the goods-list route
 * answers 500.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends PayTestBase {

	@Test
	public void goodsListReachesTheGameAs801() throws Exception {
		CYMGPlatform.getInstance().reqPaymentGoodsList(game, null);

		// data holds the array as a string, so it is parsed a second time.
		JSONArray goods = new JSONArray(result(801).getString("data"));
		assertEquals(2, goods.length());
		assertEquals("com.twmj.gem60", goods.getJSONObject(0).getString("goods_register_id"));
		assertEquals(6.0, goods.getJSONObject(0).getDouble("goods_price"), 0);
	}

	@Test
	public void aFailedGoodsListReachesTheGameAs802WithNoGoods() throws Exception {
		// Replaces the goods-list route for this test with a 500 reply that carries an error body.
		server.route(HttpContants.GOODSLIST, request -> new StubServer.Reply(500, "application/json",
				"{\"error_code\":40000,\"client_message\":\"busy\"}"));
		CYMGPlatform.getInstance().reqPaymentGoodsList(game, null);

		JSONObject failed = result(802);
		assertEquals("[]", failed.getString("data"));
	}
}
