// Stand-in service methods: placing and cancelling purchase orders, the orders and delivery items of each status
// for the seller or factory that asks, and the product of an order. Charges, periods, materials and pictures come
// from the order's product; deposits are priced at the latest metal list price.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Orders {

	/** Order status: to be confirmed, confirmed, cancelled, completed. */
	static final String TOBECONFIRMED = "1", CONFIRMED = "2", CANCELLED = "3";

	static final String[] CONFIRM = { "IsNeedCertificate", "IsNeedLabel", "OrderCount", "DeliveryCountSum",
			"WeightMakeCharge", "EveryOneMakeCharge", "CommonMakeCharge", "FingerSize", "Length",
			"ProductionPeriodMinDay", "ProductionPeriodMaxDay", "CreateOrderTime", "Remark", "DepositMaterialSum",
			"DepositMoneySum", "ProductionUnitCount", "WastageRate", "Status", "SupplierProcessStatus",
			"SupplierRejectReason", "MaterialName", "MaterialId", "ProductId", "SupplierId", "SellerId", "OrderId",
			"OrderNo", "CapitalImageID", "ImgID", "ImgDescription" };
	static final String[] SUBSCRIPTION = { "AllDepositMoneySum", "AllDepositGoldSum", "AllDepositGoldMoneySum",
			"AllDepositPtSum", "AllDepositPtMoneySum", "AllDepositSilverSum", "AllDepositSilverMoneySum",
			"AllDepositPdSum", "AllDepositPdMoneySum" };
	/** GoodsTBReceivedView and OrderHistoryView. */
	static final String[] RECEIVED = { "Length", "ImgID", "ImgDescription", "OrderSubItemNo", "Status",
			"DeliveryCount", "GoldWeightSum", "DeliveryDate", "OrderCount", "IsNeedCertificate", "IsNeedLabel",
			"FingerSize", "ProductionPeriodMinDay", "ProductionPeriodMaxDay", "Remark", "LogisticalStationDocumentNo",
			"CompanyName", "ProductId", "Id", "CapitalImageID", "OrderID" };
	static final String[] WAITING = { "Fineness", "Length", "ImgID", "ImgDescription", "GoldWeightDiff",
			"GoldWeightDiffClear", "OrderID", "Id", "OrderSubItemNo", "Status", "DeliveryCount", "GoldWeightSum",
			"WeightMakeChargeSum", "EveryOneMakeChargeSum", "CommonMakeChargeSum", "WastageWeightSum", "OrderCount",
			"WeightMakeCharge", "EveryOneMakeCharge", "CommonMakeCharge", "IsNeedCertificate", "IsNeedLabel",
			"FingerSize", "ProductionPeriodMinDay", "ProductionPeriodMaxDay", "CreatedAt", "Remark", "MaterialName",
			"MaterialID", "ProductId", "CapitalImageID" };
	static final String[] RETURN = { "OrderSubItemNo", "Length", "ImgID", "ImgDescription", "GoldWeightDiff",
			"ParentId", "BackCount", "GoldWeightSum", "SuttleGoldWeightSum", "RefundEveryOneMakeFee",
			"RefundWeightMakeFee", "RefundCommonMakeFee", "Remark", "CreatedAt", "FingerSize",
			"ProductionPeriodMinDay", "ProductionPeriodMaxDay", "ProductId", "Id", "CapitalImageID", "OrderID" };

	static void register(final StubServer s) {
		final Data d = s.m_Data;

		// 下单：产品要存在，数量不少于起订量；新单待确认、待工厂受理
		s.on("CreatePurchaseOrder", p -> {
			JSONObject j = new JSONObject(p.get("submitValue"));
			synchronized (d) {
				Map<String, String> pr = d.find("Product", "Id", String.valueOf(j.optInt("ProductId")));
				if (pr == null) {
					return X.result(false, "产品不存在");
				}
				if (j.optInt("OrderCount") < Integer.parseInt(pr.get("BookingMinCount"))) {
					return X.result(false, "下单数量少于起订量 " + pr.get("BookingMinCount"));
				}
				Date now = new Date();
				int id = d.nextId("Order");
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("Id", String.valueOf(id));
				o.put("OrderNo", "PO" + new SimpleDateFormat("yyMMdd").format(now) + String.format("%03d", id));
				o.put("SellerId", String.valueOf(j.optInt("SellerId")));
				o.put("ProductId", pr.get("Id"));
				o.put("OrderCount", String.valueOf(j.optInt("OrderCount")));
				o.put("Length", "0".equals(text(j, "Length")) ? "" : text(j, "Length"));
				o.put("FingerSize", text(j, "FingerSize"));
				o.put("IsNeedCertificate", String.valueOf(j.optBoolean("IsNeedCertificate")));
				o.put("IsNeedLabel", String.valueOf(j.optBoolean("IsNeedLabel")));
				o.put("Weight", text(j, "Weight"));
				o.put("ImgID", text(j, "ImageID"));
				o.put("Remark", text(j, "Remark"));
				o.put("CreatedAt", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now));
				o.put("Status", TOBECONFIRMED);
				o.put("SupplierProcessStatus", "1");
				o.put("SupplierRejectReason", "");
				d.table("Order").add(o);
			}
			return X.result(true, "");
		});

		// 取消：只有下单的卖家能取消，且订单还在待确认
		s.on("CancelPurchaseOrder", p -> {
			synchronized (d) {
				Map<String, String> o = d.find("Order", "Id", p.get("purchaseOrderId"));
				Map<String, String> u = Accounts.account(d, "LoginName", p.get("actionBy"));
				if (o == null || u == null || !u.get("Id").equals(o.get("SellerId"))) {
					return X.result(false, "订单不存在");
				}
				if (!TOBECONFIRMED.equals(o.get("Status"))) {
					return X.result(false, "只能取消待确认的订单");
				}
				o.put("Status", CANCELLED);
			}
			return X.result(true, "");
		});

		// 待确认：一页（页大小为 0 时只要合计），合计是工厂已受理的订单的定金
		s.on("GetOrder_TobeconfirmedPageSource", p -> orders(d, p, TOBECONFIRMED, false));
		s.on("GetOrder_TobeconfirmedPageSourceForSupplierProcessStatus", p -> orders(d, p, TOBECONFIRMED, true));
		s.on("GetOrder_ConfirmedPageSource", p -> orders(d, p, CONFIRMED, false));

		// 分单：待发货（待结算、待发货）、待收货（已发货）、历史（已完成）
		s.on("GetOrder_WaitingForDeliveryPageSource", p -> page(p, "WaitingForDeliveryOrderView",
				items(d, p, null, "1", "2"), WAITING));
		s.on("GetOrder_GoodsTBReceivedPageSource", p -> page(p, "GoodsTBReceivedView", items(d, p, null, "3"),
				RECEIVED));
		s.on("GetOrder_GoodsTBReceivedPageSource2", p -> page(p, "GoodsTBReceivedView",
				items(d, p, p.get("filter"), "3"), RECEIVED));
		s.on("GetOrder_HistoryPageSource", p -> page(p, "OrderHistoryView", items(d, p, null, "4"), RECEIVED));

		// 退货：卖家的分单上的退货
		s.on("GetOrder_GoodsReturnPageSource", p -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			synchronized (d) {
				for (Map<String, String> r : d.table("GoodsReturn")) {
					Map<String, String> v = item(d, d.find("OrderItem", "Id", r.get("ItemId")));
					if (v.get("SellerId").equals(p.get("sellerId"))) {
						double gold = num(r.get("GoldWeightSum")), back = num(r.get("BackCount"));
						v.putAll(r);
						v.put("ParentId", r.get("ItemId"));
						v.put("GoldWeightDiff", fmt(gold - num(r.get("SuttleGoldWeightSum"))));
						v.put("RefundEveryOneMakeFee", fmt(back * num(v.get("EveryOneMakeCharge"))));
						v.put("RefundWeightMakeFee", fmt(gold * num(v.get("WeightMakeCharge"))));
						v.put("RefundCommonMakeFee", fmt(back * num(v.get("CommonMakeCharge"))));
						rows.add(v);
					}
				}
			}
			rows.sort((a, b) -> id(b, "Id") - id(a, "Id"));
			return page(p, "GoodsReturnView", rows, RETURN);
		});

		// 订单的产品详情（id 是订单的 Id）
		StubServer.Method product = p -> {
			Map<String, String> o = d.find("Order", "Id", p.get("id"));
			return o == null ? "" : Products.product(s, o.get("ProductId"));
		};
		s.on("GetProductById_SaleOrder", product);
		s.on("GetProductById_FactoryOrder", product);
	}

	/** Whether the order belongs to the seller or factory that asks (sellerId, else supplierId). */
	static boolean mine(Map<String, String> p, Map<String, String> v) {
		return "-1".equals(p.get("sellerId")) ? v.get("SupplierId").equals(p.get("supplierId"))
				: v.get("SellerId").equals(p.get("sellerId"));
	}

	/**
	 * The asker's orders of the status (newest first), with the deposit sums of those the factory has accepted;
	 * accepted: only those.
	 */
	static String orders(Data d, Map<String, String> p, String status, boolean accepted) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(), due = new ArrayList<Map<String, String>>();
		synchronized (d) {
			for (Map<String, String> o : d.table("Order")) {
				Map<String, String> v = view(d, o);
				if (mine(p, v) && o.get("Status").equals(status)) {
					if ("2".equals(o.get("SupplierProcessStatus"))) {
						due.add(v);
					}
					if (!accepted || "2".equals(o.get("SupplierProcessStatus"))) {
						rows.add(v);
					}
				}
			}
		}
		rows.sort((a, b) -> id(b, "Id") - id(a, "Id"));
		Map<String, String> sum = new LinkedHashMap<String, String>();
		double[] money = new double[5], metal = new double[5];
		for (Map<String, String> v : due) {
			int m = Integer.parseInt(v.get("MaterialId"));
			money[0] += num(v.get("DepositMoneySum"));
			money[m] += num(v.get("DepositMoneySum"));
			metal[m] += num(v.get("DepositMaterialSum"));
		}
		String[] metals = { "Gold", "Pt", "Silver", "Pd" };
		sum.put("AllDepositMoneySum", fmt(money[0]));
		for (int m = 1; m <= 4; m++) {
			sum.put("AllDeposit" + metals[m - 1] + "Sum", fmt(metal[m]));
			sum.put("AllDeposit" + metals[m - 1] + "MoneySum", fmt(money[m]));
		}
		return page(p, "OrderConfirmView", rows, X.obj("OrderSubscriptionView", X.fields(sum, SUBSCRIPTION)), CONFIRM);
	}

	/** The asker's delivery items of the given statuses (newest order first), narrowed by the filter text. */
	static List<Map<String, String>> items(Data d, Map<String, String> p, String filter, String... statuses) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		synchronized (d) {
			for (Map<String, String> i : d.table("OrderItem")) {
				Map<String, String> v = item(d, i);
				if (mine(p, v) && Arrays.asList(statuses).contains(i.get("Status")) && (filter == null
						|| matches(filter.trim(), v, "OrderSubItemNo", "ProductName", "CompanyName",
								"LogisticalStationDocumentNo"))) {
					rows.add(v);
				}
			}
		}
		rows.sort((a, b) -> id(b, "OrderId") != id(a, "OrderId") ? id(b, "OrderId") - id(a, "OrderId")
				: id(b, "Id") - id(a, "Id"));
		return rows;
	}

	/** Whether one of the row's columns holds the text. */
	static boolean matches(String text, Map<String, String> v, String... cols) {
		for (String c : cols) {
			if (v.get(c) != null && v.get(c).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A delivery item with its order's values: its metal weight against the ordered one, and its charges. */
	static Map<String, String> item(Data d, Map<String, String> i) {
		Map<String, String> v = view(d, d.find("Order", "Id", i.get("OrderId")));
		double count = num(i.get("DeliveryCount")), gold = num(i.get("GoldWeightSum"));
		v.put("OrderID", i.get("OrderId"));
		v.putAll(i);
		v.put("GoldWeightDiff", fmt(gold - count * num(v.get("PieceGoldWeight"))));
		v.put("GoldWeightDiffClear", "0");
		v.put("WeightMakeChargeSum", fmt(gold * num(v.get("WeightMakeCharge"))));
		v.put("EveryOneMakeChargeSum", fmt(count * num(v.get("EveryOneMakeCharge"))));
		v.put("CommonMakeChargeSum", fmt(count * num(v.get("CommonMakeCharge"))));
		v.put("WastageWeightSum", fmt(gold * num(v.get("WastageRate"))));
		return v;
	}

	/**
	 * An order with the values taken from its product: factory, material and fineness (from the material item's
	 * code, Au999 -> 0.999), charges, production days (a certificate adds its days), pictures, the pieces
	 * delivered, and the deposit: the product's deposit share of the order's price at the latest list price, or
	 * its weight in the metal.
	 */
	static Map<String, String> view(Data d, Map<String, String> o) {
		Map<String, String> pr = d.find("Product", "Id", o.get("ProductId"));
		Map<String, String> v = new LinkedHashMap<String, String>(o);
		v.put("OrderId", o.get("Id"));
		v.put("CreateOrderTime", o.get("CreatedAt"));
		v.put("ProductName", pr.get("Name"));
		v.put("SupplierId", pr.get("SupplierId"));
		v.put("MaterialId", pr.get("MaterialId"));
		v.put("MaterialID", pr.get("MaterialId"));
		v.put("MaterialName", Products.name(d, "Material", pr.get("MaterialId")));
		String code = d.find("MaterialItem", "Id", pr.get("MaterialItemId")).get("ShortCode");
		v.put("Fineness", "0." + code.replaceAll("\\D", ""));
		v.put("WeightMakeCharge", pr.get("WeightMakeOffCharge"));
		v.put("EveryOneMakeCharge", pr.get("EveryOneMakeOffCharge"));
		v.put("CommonMakeCharge", pr.get("CommonMakeOffCharge"));
		v.put("WastageRate", pr.get("WastageRate"));
		v.put("ProductionUnitCount", o.get("OrderCount"));
		int days = Integer.parseInt(pr.get("ProductionPeriod"));
		v.put("ProductionPeriodMinDay", String.valueOf(days));
		v.put("ProductionPeriodMaxDay", String.valueOf("true".equals(o.get("IsNeedCertificate"))
				? days + Integer.parseInt(pr.get("CertificateProductionPeriod")) : days));
		v.put("CapitalImageID", Products.capital(d, pr.get("Id")));
		Map<String, String> img = d.find("Image", "Id", o.get("ImgID"));
		v.put("ImgDescription", img == null ? "" : img.get("Description"));
		int delivered = 0;
		for (Map<String, String> i : d.all("OrderItem", "OrderId", o.get("Id"))) {
			delivered += Integer.parseInt(i.get("DeliveryCount"));
		}
		v.put("DeliveryCountSum", String.valueOf(delivered));
		// 单件金重：选了标准重量时多出的重量都算金
		double gold = num(pr.get("GoldWeight"))
				+ (o.get("Weight").isEmpty() ? 0 : num(o.get("Weight")) - num(pr.get("Weight")));
		v.put("PieceGoldWeight", fmt(gold));
		String[] prices = { "GoldListPrice", "PlatinumListPrice", "SilverListPrice", "PalladiumListPrice" };
		double price = num(Balance.prices(d).get(0).get(prices[Integer.parseInt(pr.get("MaterialId")) - 1]));
		double piece = gold * (price + num(pr.get("WeightMakeOffCharge"))) + num(pr.get("EveryOneMakeOffCharge"))
				+ num(pr.get("CommonMakeOffCharge"));
		double deposit = piece * num(o.get("OrderCount")) * num(pr.get("DepositSum"));
		v.put("DepositMoneySum", fmt(deposit));
		v.put("DepositMaterialSum", fmt(deposit / price));
		return v;
	}

	/** A page of the rows (paging from the request). */
	static String page(Map<String, String> p, String rowName, List<Map<String, String>> rows, String[] names) {
		return page(p, rowName, rows, null, names);
	}

	static String page(Map<String, String> p, String rowName, List<Map<String, String>> rows, String extra,
			String[] names) {
		return X.page(rowName, rows, Integer.parseInt(p.get("pageIndex")), Integer.parseInt(p.get("pageSize")), extra,
				names);
	}

	/** A JSON value as text ("" for absent or null). */
	static String text(JSONObject j, String key) {
		return j.isNull(key) ? "" : j.optString(key).trim();
	}

	static int id(Map<String, String> r, String col) {
		return Integer.parseInt(r.get(col));
	}

	static double num(String text) {
		return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	static String fmt(double v) {
		return String.format("%.2f", v);
	}
}
