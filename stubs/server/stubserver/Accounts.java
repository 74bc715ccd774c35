// Stand-in for the WCF service's account methods: IMobileSrv login, registration, areas, material items, my info and
// password change, and ICheck.GetAppID (the image handler and the app download are StubServer's).
package stubserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Accounts {

	static void register(final StubServer s) {
		final Data d = s.m_Data;

		// 登录：登录名和密码都对才通过；用户类型取自账户
		s.on("LoginValidate", p -> {
			Map<String, String> u = account(d, "LoginName", p.get("loginName"));
			String msg = u == null ? "登录名不存在" : !u.get("Password").equals(p.get("password")) ? "密码错误" : "";
			boolean ok = msg.isEmpty();
			return X.el("Validate", ok) + X.el("AppUserId", ok ? u.get("Id") : "0")
					+ X.el("AppUserType", ok ? u.get("AppUserType") : "")
					+ X.el("IsPlaceOrder", ok && "true".equals(u.get("IsPlaceOrder"))) + X.el("ValidateMessage", msg);
		});

		s.on("GetAreaListFSection", p -> list("AreaVDM", d.all("Area", "AreaDept", "1")));
		s.on("GetSubAreaList", p -> list("AreaVDM", d.all("Area", "ParentId", p.get("parentId"))));
		s.on("GetMaterialItemList", p -> list("MaterialItemView", d.table("MaterialItem")));

		// 注册卖家：登录名已被使用则拒绝
		s.on("CreateSeller", p -> {
			JSONObject j = new JSONObject(p.get("paras"));
			synchronized (d) {
				if (account(d, "LoginName", j.optString("LoginName")) != null) {
					return X.result(false, "登录名 " + j.optString("LoginName") + " 已被使用");
				}
				Map<String, String> r = new LinkedHashMap<String, String>();
				for (String col : d.table("Seller").get(0).keySet()) {
					r.put(col, "");
				}
				copy(j, r);
				r.put("Id", String.valueOf(Math.max(d.nextId("Seller"), d.nextId("Supplier"))));
				r.put("AppUserType", "Seller");
				r.put("IsPlaceOrder", "false");
				r.put("Enabled", "true");
				d.table("Seller").add(r);
			}
			return X.result(true, "");
		});

		s.on("GetSellerById", p -> {
			synchronized (d) {
				return profile(d.find("Seller", "Id", p.get("id")));
			}
		});
		// 工厂的原材料在表里是 id 列表，回复时给 "id=id;…" 和 "id=名称;…"
		s.on("GetSupplierById", p -> {
			synchronized (d) {
				Map<String, String> r = d.find("Supplier", "Id", p.get("id"));
				if (r == null) {
					return "";
				}
				r = new LinkedHashMap<String, String>(r);
				r.put("MaterialItemNM", pairs(d, r.get("MaterialItemIds"), "Name"));
				r.put("MaterialItemIds", pairs(d, r.get("MaterialItemIds"), "Id"));
				return profile(r);
			}
		});
		s.on("UpdateSeller", p -> update(d, "Seller", new JSONObject(p.get("paras"))));
		s.on("UpdateSupplier", p -> update(d, "Supplier", new JSONObject(p.get("paras"))));

		// 修改密码：先核对原密码
		s.on("ChangePasswordByOnwer", p -> {
			synchronized (d) {
				Map<String, String> u = account(d, "Id", p.get("appUserId"));
				if (u == null) {
					return X.result(false, "用户不存在");
				}
				if (!u.get("Password").equals(p.get("oldPassword"))) {
					return X.result(false, "原密码错误");
				}
				if (p.get("newPassword") == null || p.get("newPassword").isEmpty()) {
					return X.result(false, "新密码不能为空");
				}
				u.put("Password", p.get("newPassword"));
			}
			return X.result(true, "");
		});

		// ICheck.GetAppID: the download URL of the published app package
		s.on("GetAppID", p -> X.esc(s.getAppUrl()));
	}

	/** The seller or factory user whose column has the value, or null. */
	static Map<String, String> account(Data d, String col, String value) {
		Map<String, String> r = d.find("Seller", col, value);
		return r != null ? r : d.find("Supplier", col, value);
	}

	/** The rows as list items (shape L). */
	static String list(String item, List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rows) {
			sb.append(X.obj(item, X.fields(r)));
		}
		return sb.toString();
	}

	/** A seller's or factory's details (shape S), without the password. */
	static String profile(Map<String, String> r) {
		if (r == null) {
			return "";
		}
		Map<String, String> v = new LinkedHashMap<String, String>(r);
		v.remove("Password");
		return X.fields(v);
	}

	/** The material items of a comma list of ids as "id=value;id=value". */
	static String pairs(Data d, String ids, String col) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			Map<String, String> m = d.find("MaterialItem", "Id", id.trim());
			if (m != null) {
				sb.append(sb.length() == 0 ? "" : ";").append(m.get("Id")).append('=').append(m.get(col));
			}
		}
		return sb.toString();
	}

	/** Saves the sent values of an account's details; the login name stays. */
	static String update(Data d, String table, JSONObject j) throws Exception {
		synchronized (d) {
			Map<String, String> r = d.find(table, "Id", String.valueOf(j.opt("UpdateAppUserId")));
			if (r == null) {
				return X.result(false, "用户不存在");
			}
			j.remove("LoginName");
			copy(j, r);
		}
		return X.result(true, "");
	}

	/** The JSON values into the row's columns of the same name (null -> empty, array -> comma list). */
	static void copy(JSONObject j, Map<String, String> r) throws Exception {
		for (Iterator<String> it = j.keys(); it.hasNext();) {
			String k = it.next();
			if (r.containsKey(k) && !"Id".equals(k)) {
				Object v = j.get(k);
				r.put(k, j.isNull(k) ? "" : v instanceof JSONArray ? ((JSONArray) v).join(",") : String.valueOf(v));
			}
		}
	}
}
