// Stand-in service methods: a seller's shopping cart and favourites (tables Cart and Favorite: SellerId, ProductId,
// CreatedAt), listed last added first as product picture rows.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cart {

	static void register(final StubServer s) {
		s.on("AddProductToShoppingCar", p -> add(s.m_Data, "Cart", p));
		s.on("AddProductToFavorite", p -> add(s.m_Data, "Favorite", p));
		s.on("RemoveProductFromShoppingCar", p -> remove(s.m_Data, "Cart", p));
		s.on("RemoveProductFromFavorite", p -> remove(s.m_Data, "Favorite", p));
		s.on("GetSellerShoppingCar", p -> list(s, "Cart", p));
		s.on("GetSellerFavorite", p -> list(s, "Favorite", p));
	}

	/** The seller's row of the product, or null. */
	static Map<String, String> row(Data d, String table, String sellerId, String productId) {
		for (Map<String, String> r : d.all(table, "SellerId", sellerId)) {
			if (r.get("ProductId").equals(productId)) {
				return r;
			}
		}
		return null;
	}

	// 加入：已在其中（或没有这个产品）时 IsSucessed 为 false
	static String add(Data d, String table, Map<String, String> p) {
		synchronized (d) {
			Map<String, String> u = Accounts.account(d, "LoginName", p.get("actionBy"));
			if (u == null || d.find("Product", "Id", p.get("productId")) == null) {
				return X.result(false, "产品或用户不存在");
			}
			if (row(d, table, u.get("Id"), p.get("productId")) != null) {
				return X.result(false, "已经加入过了");
			}
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("SellerId", u.get("Id"));
			r.put("ProductId", p.get("productId"));
			r.put("CreatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			d.table(table).add(r);
		}
		return X.result(true, "");
	}

	static String remove(Data d, String table, Map<String, String> p) {
		synchronized (d) {
			Map<String, String> u = Accounts.account(d, "LoginName", p.get("actionBy"));
			Map<String, String> r = u == null ? null : row(d, table, u.get("Id"), p.get("productId"));
			if (r == null) {
				return X.result(false, "不在其中");
			}
			d.table(table).remove(r);
		}
		return X.result(true, "");
	}

	/** A page of the seller's rows as ProductImageView (Id = the product's). */
	static String list(StubServer s, String table, Map<String, String> p) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		synchronized (s.m_Data) {
			for (Map<String, String> r : s.m_Data.all(table, "SellerId", p.get("sellerId"))) {
				Map<String, String> pr = s.m_Data.find("Product", "Id", r.get("ProductId"));
				Map<String, String> v = new LinkedHashMap<String, String>();
				v.put("Id", pr.get("Id"));
				v.put("ProductName", pr.get("Name"));
				v.put("ProductWeight", pr.get("Weight"));
				v.put("ProductGoldWeight", pr.get("GoldWeight"));
				v.put("CaptialImageUrl", s.imageUrl(Products.capital(s.m_Data, pr.get("Id"))));
				rows.add(0, v);
			}
		}
		return X.page("ProductImageView", rows, Integer.parseInt(p.get("pageIndex")),
				Integer.parseInt(p.get("pageSize")), null, "Id", "ProductName", "ProductWeight", "ProductGoldWeight",
				"CaptialImageUrl");
	}
}
