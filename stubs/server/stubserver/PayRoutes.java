package stubserver;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.HttpContantsForeign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the CYMG pay gateway and the card / Tenpay gateways behind it: goods list, pay-way
 * list (cashier desk), server orders with their orderSign, order verification (domestic, foreign,
 * Google), the paged order list, the one-card, Junnet and Yee card pays, the Tenpay cashier page and
 * the WeChat order and sign. Every answer is computed from the request and from the orders this
 * stand-in created: only those orders can be paid and verified; a refused request gets HTTP 400 with
 * an ErrorInfo body {error_code, client_message}. A card pays only if a test issued its number and
 * it was not used before.
 */
public class PayRoutes {

	/** Order states (order_status) and their text (order_status_msg); tests may set others. */
	public static final int CREATED = 1, PAID = 2, DELIVERED = 3;
	private static final String[] STATUS_MSG = { "", "待支付", "已支付", "已到账" };
	/** Key the stand-in signs WeChat pay requests with. */
	private static final String WEIXIN_KEY = "standinweixinkey";

	public static class Order {
		public String id, uid, goodsId, goodsRegisterId, goodsName, channelId;
		public double price;
		public volatile int status = CREATED;
		public Date created = new Date();
	}

	/** Orders created, by id, oldest first. */
	public static final Map<String, Order> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<String, Order>());
	/** Goods the GOODSLIST route answers. */
	public static final List<JSONObject> goods = new CopyOnWriteArrayList<JSONObject>();
	/** Pay ways the PAYWAYLIST route answers. */
	public static final List<JSONObject> payWays = new CopyOnWriteArrayList<JSONObject>();
	private static final Set<String> issuedCards = ConcurrentHashMap.newKeySet();
	private static final Set<String> usedCards = ConcurrentHashMap.newKeySet();
	private static final Map<String, String> prepays = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger sequence = new AtomicInteger();

	/** Adds an order of {@code uid} in state {@code status}, created at "yyyy-MM-dd HH:mm:ss". */
	public static Order addOrder(String uid, int status, String created, double price) throws Exception {
		Order order = new Order();
		order.id = String.format("%018d", sequence.incrementAndGet());
		order.uid = uid;
		order.status = status;
		order.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created);
		order.price = price;
		orders.put(order.id, order);
		return order;
	}

	/** Issues a card (game card or phone card) that can pay one order. */
	public static void issueCard(String number) {
		issuedCards.add(number);
	}

	public static JSONObject payWay(String id, String name, int sort) throws Exception {
		return new JSONObject().put("payment_id", id).put("payment_name", name).put("sort", sort);
	}

	static void install(StubServer s) {
		try {
			reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.route(HttpContants.GOODSLIST, request -> StubServer.Reply.json(new JSONArray(goods)));
		s.route(HttpContants.PAYWAYLIST, request -> StubServer.Reply.json(new JSONObject().put("data", new JSONArray(payWays))));
		s.route(HttpContants.CREATE_ORDER_FROM_SERVER, PayRoutes::createOrder);
		s.route(HttpContants.VERIFY_ORDER, PayRoutes::verify);
		s.route(HttpContantsForeign.VERIFY_ORDER, PayRoutes::verify);
		s.route(HttpContants.GOOGLE_VERIFY_ORDER, PayRoutes::verify);
		s.route(HttpContants.ORDER_LIST, PayRoutes::orderList);
		s.route(HttpContants.ONE_CARD_PAY, request -> {
			Map<String, String> p = request.params();
			return cardPay(p.get("transactionId"), p.get("uid"), p.get("cardId"), p.get("password"));
		});
		s.route(HttpContants.JUN_PAY, request -> {
			String[] card = (request.params().get("card_data") + ",,").split(",");
			return cardPay(request.params().get("bill_id"), null, card[0], card[1]);
		});
		s.route(HttpContants.YEE_PAY, request -> {
			Map<String, String> p = request.params();
			return cardPay(p.get("orderNum"), p.get("userId"), p.get("cardNum"), p.get("cardPwd"));
		});
		s.route(HttpContants.TENPAY, PayRoutes::tenpay);
		s.route(HttpContants.WEIXIN_POST_ORDER, PayRoutes::weixinOrder);
		s.route(HttpContants.WEIXIN_SIGN, PayRoutes::weixinSign);
	}

	/** Forgets every order and card; the goods and pay ways go back to their defaults. */
	public static void reset() throws Exception {
		orders.clear();
		issuedCards.clear();
		usedCards.clear();
		prepays.clear();
		goods.clear();
		goods.add(new JSONObject().put("goods_id", "1").put("goods_register_id", "com.twmj.gem60").put("goods_number", "60")
				.put("goods_name", "60钻石").put("goods_price", 6.0).put("goods_describe", "60钻石").put("goods_icon", ""));
		goods.add(new JSONObject().put("goods_id", "2").put("goods_register_id", "com.twmj.gem300").put("goods_number", "300")
				.put("goods_name", "300钻石").put("goods_price", 30.0).put("goods_describe", "300钻石").put("goods_icon", ""));
		payWays.clear();
		payWays.add(payWay("p00004", "微信支付", 1));
		payWays.add(payWay("p00001", "充值中心", 2));
		payWays.add(payWay("p00002", "财付通", 3));
	}

	static StubServer.Reply error(int code, String message) throws Exception {
		return new StubServer.Reply(400, "application/json; charset=UTF-8",
				new JSONObject().put("error_code", code).put("client_message", message).toString());
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	static boolean empty(String value) {
		return value == null || value.length() == 0 || "null".equals(value);
	}

	private static StubServer.Reply createOrder(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		if (empty(p.get("user_id")) || empty(p.get("goods_register_id")) || empty(p.get("channel_id"))) {
			return error(40001, "缺少参数");
		}
		Order order = new Order();
		try {
			order.price = Double.parseDouble(p.get("goods_price"));
		} catch (Exception e) {
			return error(40001, "商品价格有误");
		}
		order.id = new SimpleDateFormat("yyyyMMddHHmmss").format(order.created) + String.format("%04d", sequence.incrementAndGet());
		order.uid = p.get("user_id");
		order.goodsId = p.get("goods_id");
		order.goodsRegisterId = p.get("goods_register_id");
		order.channelId = p.get("channel_id");
		for (JSONObject g : goods) {
			if (g.optString("goods_register_id").equals(order.goodsRegisterId)) {
				order.goodsName = g.optString("goods_name");
			}
		}
		orders.put(order.id, order);
		String sign = md5(md5(order.uid + "|" + order.id + "|" + order.channelId).substring(0, 10));
		return StubServer.Reply.json(new JSONObject().put("order_id", order.id).put("orderSign", sign));
	}

	/** The receipt is Base64 of {orderId, goodsPrice, goodsRegisterId}. */
	private static StubServer.Reply verify(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		JSONObject receipt;
		try {
			receipt = new JSONObject(new String(Base64.getDecoder().decode(p.get("receipt")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return error(40001, "凭证有误");
		}
		Order order = orders.get(receipt.optString("orderId"));
		if (order == null || !order.uid.equals(p.get("user_id"))
				|| !order.goodsRegisterId.equals(receipt.optString("goodsRegisterId"))
				|| !order.goodsRegisterId.equals(p.get("goods_register_id"))
				|| order.price != receipt.optDouble("goodsPrice")) {
			return error(40002, "订单不存在");
		}
		order.status = DELIVERED;
		return StubServer.Reply.json(new JSONObject().put("message", "success").put("order_id", order.id));
	}

	/** The user's orders, newest first, with status "" (all) or a comma list of states. */
	private static StubServer.Reply orderList(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		int page = Integer.parseInt(p.get("page_no"));
		int size = Integer.parseInt(p.get("page_size"));
		String status = p.get("status") == null ? "" : p.get("status");
		List<Order> mine = new ArrayList<Order>();
		synchronized (orders) {
			for (Order order : orders.values()) {
				if (order.uid.equals(p.get("user_id"))
						&& (status.length() == 0 || ("," + status + ",").contains("," + order.status + ","))) {
					mine.add(0, order);
				}
			}
		}
		JSONArray data = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			Order order = mine.get(i);
			data.put(new JSONObject().put("order_id", order.id).put("create_date", format.format(order.created))
					.put("goods_name", order.goodsName).put("goods_price", String.valueOf(order.price))
					.put("order_status", order.status)
					.put("order_status_msg", order.status < STATUS_MSG.length ? STATUS_MSG[order.status] : ""));
		}
		return StubServer.Reply.json(new JSONObject().put("data", data));
	}

	/** A card pays an unpaid order once, if it was issued; the password is an opaque credential. */
	private static StubServer.Reply cardPay(String orderId, String uid, String card, String password) throws Exception {
		Order order = orderId == null ? null : orders.get(orderId);
		if (order == null || (uid != null && !uid.equals(order.uid))) {
			return error(40002, "订单不存在");
		}
		if (order.status != CREATED) {
			return error(40003, "订单已支付");
		}
		if (empty(card) || empty(password) || !issuedCards.contains(card)) {
			return error(40004, "卡号或密码错误");
		}
		if (!usedCards.add(card)) {
			return error(40005, "该卡已使用");
		}
		order.status = PAID;
		return StubServer.Reply.json(new JSONObject().put("message", "success"));
	}

	/**
	 * GET: the cashier page, a form posting the order back; POST (the form): the order is paid and
	 * the page navigates on load to callback_url with the result.
	 */
	private static StubServer.Reply tenpay(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		Order order = orders.get(String.valueOf(p.get("sp_billno")));
		String callback = p.get("callback_url");
		if (order == null || empty(callback) || !String.valueOf(Math.round(order.price * 100)).equals(p.get("total_fee"))) {
			return new StubServer.Reply(400, "text/html; charset=UTF-8", "<html><body>订单信息有误</body></html>");
		}
		if ("GET".equals(request.method)) {
			return StubServer.Reply.html("<html><body><form method=\"post\" action=\"" + HttpContants.TENPAY + "\">"
					+ "<input type=\"hidden\" name=\"sp_billno\" value=\"" + order.id + "\"/>"
					+ "<input type=\"hidden\" name=\"total_fee\" value=\"" + p.get("total_fee") + "\"/>"
					+ "<input type=\"hidden\" name=\"callback_url\" value=\"" + callback + "\"/>"
					+ "<input type=\"submit\" value=\"确认支付\"/></form></body></html>");
		}
		if (order.status == CREATED) {
			order.status = PAID;
		}
		String target = callback + "?sp_billno=" + order.id + "&pay_result=0";
		return StubServer.Reply.html("<html><body onload=\"location.replace('" + target + "')\"></body></html>");
	}

	private static StubServer.Reply weixinOrder(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		Order order = orders.get(String.valueOf(p.get("out_trade_no")));
		if (empty(p.get("appid")) || empty(p.get("mch_id"))) {
			return error(40001, "缺少参数");
		}
		if (order == null) {
			return error(40002, "订单不存在");
		}
		if (!String.valueOf(Math.round(order.price * 100)).equals(p.get("total_fee"))) {
			return error(40006, "金额有误");
		}
		String prepayId = "wx" + md5(order.id + System.nanoTime()).substring(0, 16);
		prepays.put(prepayId, order.id);
		return StubServer.Reply.json(new JSONObject().put("prepay_id", prepayId));
	}

	/** Signs the pay request the client passes to the WeChat app. */
	private static StubServer.Reply weixinSign(StubServer.Request request) throws Exception {
		Map<String, String> p = request.params();
		if (!prepays.containsKey(String.valueOf(p.get("prepayid")))) {
			return error(40002, "订单不存在");
		}
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("appid", p.get("appid"));
		fields.put("noncestr", p.get("noncestr"));
		fields.put("package", p.get("wc_package"));
		fields.put("partnerid", p.get("partnerid"));
		fields.put("prepayid", p.get("prepayid"));
		fields.put("timestamp", p.get("timestamp"));
		// A field the request leaves out is signed here as key=null, while WeChat Pay leaves
		// parameters with empty values out of the signed text, so with a field missing the two
		// signs differ.
		StringBuilder text = new StringBuilder();
		for (String key : new java.util.TreeSet<String>(fields.keySet())) {
			text.append(key).append('=').append(fields.get(key)).append('&');
		}
		String sign = md5(text.append("key=").append(WEIXIN_KEY).toString()).toUpperCase();
		return StubServer.Reply.json(new JSONObject().put("sign", sign));
	}
}
