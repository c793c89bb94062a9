package stubserver;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;

/**
 * Stand-in for the CYMG gateway's customer-service routes and the screenshot upload server:
 * work-order types (WORK_ORDER_TYPE), screenshot upload (CTS_PIC_UPLOAD, multipart), work-order
 * submit (WORK_ORDER_IMPORT) and list (WORK_ORDER_LIST, by reply state, paged), and the user's
 * orders (ORDER_LIST, by status, paged). Work orders, orders and pictures are kept in memory; a
 * submitted work order is listed afterwards. Tests may add orders and work orders and reply to
 * work orders.
 */
public class CtsRoutes {

	/** Work-order types as the gateway serves them: {order_type_id, order_type_name}. */
	public static final List<String[]> types = new CopyOnWriteArrayList<String[]>();
	/** Work orders received or added, oldest first. */
	public static final List<JSONObject> workOrders = new CopyOnWriteArrayList<JSONObject>();
	/** Orders of all users, oldest first (ORDER_LIST). */
	public static final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();
	/** Pictures uploaded, oldest first. */
	public static final List<StubServer.Part> pictures = new CopyOnWriteArrayList<StubServer.Part>();

	static void install(StubServer s) {
		types.clear();
		types.addAll(Arrays.asList(new String[] { "1", "充值问题" }, new String[] { "2", "账号问题" },
				new String[] { "3", "游戏问题" }, new String[] { "4", "投诉建议" }, new String[] { "5", "其他问题" }));
		workOrders.clear();
		orders.clear();
		pictures.clear();

		s.route(HttpContants.WORK_ORDER_TYPE, request -> {
			JSONArray list = new JSONArray();
			for (String[] type : types) {
				list.put(new JSONObject().put("order_type_id", type[0]).put("order_type_name", type[1]));
			}
			return StubServer.Reply.json(list);
		});

		s.route(URI.create(HttpContants.CTS_PIC_UPLOAD).getPath(), request -> {
			if (!"POST".equals(request.method) || !request.isMultipart()) {
				return StubServer.Reply.status(400, "multipart POST expected");
			}
			StubServer.Part file = null;
			for (StubServer.Part part : request.parts()) {
				if ("files".equals(part.name) && part.fileName != null && part.data.length > 0) {
					file = part;
				}
			}
			if (file == null || !"service".equals(request.params().get("type"))) {
				return StubServer.Reply.json(new JSONObject().put("code", 1).put("rows", new JSONArray()));
			}
			pictures.add(file);
			String url = s.url() + "/cts/pic/" + pictures.size() + "_" + file.fileName;
			return StubServer.Reply.json(new JSONObject().put("code", 0)
					.put("rows", new JSONArray().put(new JSONObject().put("f", url))));
		});

		s.route(HttpContants.WORK_ORDER_IMPORT, request -> {
			Map<String, String> p = request.params();
			for (String key : new String[] { "order_type", "order_content", "user_account", "order_channel" }) {
				if (p.get(key) == null || p.get(key).length() == 0) {
					return StubServer.Reply.json(new JSONObject().put("message", "fail").put("client_message", key + " missing"));
				}
			}
			JSONObject order = new JSONObject(p);
			order.put("image_url", new JSONArray(p.containsKey("image_url") ? p.get("image_url") : "[]"));
			addWorkOrder(order, p.get("user_account"), p.get("order_content"), 0, now());
			return StubServer.Reply.json(new JSONObject().put("message", "success"));
		});

		s.route(HttpContants.WORK_ORDER_LIST, request -> {
			Map<String, String> p = request.params();
			int status = Integer.parseInt(p.get("order_status"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject order : workOrders) {
				if (order.getString("user_account").equals(p.get("user_account"))
						&& (status == 9 || order.getInt("order_status") == status)) {
					found.add(order);
				}
			}
			// newest first; the later of two orders from the same second first
			Collections.reverse(found);
			found.sort((a, b) -> b.optString("create_date").compareTo(a.optString("create_date")));
			return StubServer.Reply.json(page(found, p));
		});

		s.route(HttpContants.ORDER_LIST, request -> {
			Map<String, String> p = request.params();
			List<String> statuses = Arrays.asList(p.get("status").split(","));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject order : orders) {
				if (order.getString("user_id").equals(p.get("user_id"))
						&& statuses.contains(String.valueOf(order.getInt("status")))) {
					found.add(order);
				}
			}
			Collections.reverse(found);
			return StubServer.Reply.json(page(found, p));
		});
	}

	/** Adds an order of {@code userId} with order status {@code status}. */
	public static JSONObject addOrder(String userId, int status, String createDate, String price, String statusMsg) throws Exception {
		JSONObject order = new JSONObject().put("user_id", userId).put("status", status).put("create_date", createDate)
				.put("goods_price", price).put("order_status_msg", statusMsg);
		orders.add(order);
		return order;
	}

	/** Adds a work order of {@code account}; status 0 not replied, 2 replied. */
	public static JSONObject addWorkOrder(String account, String content, int status, String createDate) throws Exception {
		return addWorkOrder(new JSONObject(), account, content, status, createDate);
	}

	private static JSONObject addWorkOrder(JSONObject order, String account, String content, int status, String createDate) throws Exception {
		order.put("order_id", String.valueOf(workOrders.size() + 1)).put("user_account", account)
				.put("order_content", content).put("order_status", status).put("create_date", createDate);
		workOrders.add(order);
		return order;
	}

	private static JSONArray page(List<JSONObject> all, Map<String, String> p) {
		int size = p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 10;
		int no = p.containsKey("page_no") ? Integer.parseInt(p.get("page_no")) : 1;
		JSONArray page = new JSONArray();
		for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
			page.put(all.get(i));
		}
		return page;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
