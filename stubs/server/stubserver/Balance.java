// Stand-in service methods: metal list prices, account balances and the running account of a seller or factory.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Balance {

	/** The record types (IORecordType) and the balance fields they make. */
	static final String[] TYPES = { "99", "1", "2", "3", "4" };
	static final String[] ODD = { "OddMoney", "OddGoldWeight", "OddPlatinumWeight", "OddSilverWeight",
			"OddPalladiumWeight" };

	static void register(final StubServer s) {
		final Data d = s.m_Data;

		// 金价：按时间最新的在前
		s.on("GetIMPriceView", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> r : prices(d)) {
				sb.append(X.obj("IMPriceView", X.fields(r, "PriceTime", "GoldListPrice", "PlatinumListPrice",
						"SilverListPrice", "PalladiumListPrice")));
			}
			return sb.toString();
		});

		// 余额：每种记录类型的流水结余
		StubServer.Method balance = p -> {
			Map<String, String> v = new LinkedHashMap<String, String>();
			for (int i = 0; i < TYPES.length; i++) {
				List<Map<String, String>> rows = running(d, p.get("Id"), TYPES[i]);
				v.put(ODD[i], rows.isEmpty() ? "0" : rows.get(rows.size() - 1).get("OddValue"));
			}
			return X.obj("BalanceView", X.fields(v));
		};
		s.on("GetBalanceListForSeller", balance);
		s.on("GetBalanceListForManufacturer", balance);

		// 流水账：一种记录类型，日期在 SDate..EDate 之内（空为不限），分页
		StubServer.Method list = p -> {
			String from = p.get("SDate"), to = p.get("EDate");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> r : running(d, p.get("Id"), p.get("RecordType"))) {
				LocalDate day = LocalDate.parse(r.get("CreatedAt").substring(0, 10));
				if ((empty(from) || !day.isBefore(date(from))) && (empty(to) || !day.isAfter(date(to)))) {
					rows.add(r);
				}
			}
			return X.page("BalanceRunningView", rows, Integer.parseInt(p.get("pageIndex")),
					Integer.parseInt(p.get("pageSize")), null, "Id", "CreatedAt", "IOType", "IORecordType", "IOValue",
					"OddValue", "FinanceITemNM");
		};
		s.on("GetBalanceRunningListForSeller", list);
		s.on("GetBalanceRunningListForManufacturer", list);
	}

	/** The price rows, latest first. */
	static List<Map<String, String>> prices(Data d) {
		List<Map<String, String>> rows;
		synchronized (d) {
			rows = new ArrayList<Map<String, String>>(d.table("IMPrice"));
		}
		rows.sort((a, b) -> b.get("PriceTime").compareTo(a.get("PriceTime")));
		return rows;
	}

	/**
	 * The account's records of one type in time order, each with the balance after it (OddValue): income (1),
	 * wrapped metal received (3) and the opening value (5) add, sending out (2) and wrapped metal returned (4)
	 * take away.
	 */
	static List<Map<String, String>> running(Data d, String accountId, String recordType) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		synchronized (d) {
			for (Map<String, String> r : d.all("BalanceRecord", "AccountId", accountId)) {
				if (r.get("IORecordType").equals(recordType)) {
					rows.add(new LinkedHashMap<String, String>(r));
				}
			}
		}
		Collections.sort(rows, (a, b) -> a.get("CreatedAt").compareTo(b.get("CreatedAt")));
		double odd = 0;
		for (Map<String, String> r : rows) {
			double v = Double.parseDouble(r.get("IOValue"));
			String t = r.get("IOType");
			odd += "2".equals(t) || "4".equals(t) ? -v : v;
			r.put("OddValue", String.format("%.2f", odd));
		}
		return rows;
	}

	/** A date as the date dialog sends it ("2024-3-5"). */
	static LocalDate date(String text) {
		return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
	}

	static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
