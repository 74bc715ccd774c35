// Stand-in service methods: top categories, product pages (all and a factory's own), the product filter's navigation,
// product detail; the product pictures are the Image rows that name a product as ParentId.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Products {

	/** BaseInfo's elements (the product's own columns, plus names looked up in other tables). */
	static final String[] BASE = { "DepositSum", "SameID", "AllowSetBeyondType", "AllowSetFingerSizeArrage",
			"AllowSetLengthArrange", "AllowSetStandardFingerSize", "AllowSetStandardLength", "BeyondType",
			"BookingMinCount", "CertificateName", "CertificateProductionFee", "CertificateProductionPeriod",
			"CertificateTypeId", "CommonMakeListCharge", "CommonMakeOffCharge", "CreatedAt", "CreatedBy", "Description",
			"Enabled", "EveryOneMakeListCharge", "EveryOneMakeOffCharge", "GoldWeight", "Id", "LengthArrange",
			"MaterialId", "MaterialItemId", "MaterialItemName", "MaterialName", "Mould", "Name", "OffCount",
			"ProductOption", "ProductSubCategoryId", "ProductTopCategoryId", "ProductTopCategoryName",
			"ProductionPeriod", "ShortCode", "SortLayer", "StandardLength", "SupplierFullName", "SupplierId",
			"SupplierShortCode", "SupplierShortName", "UpdatedAt", "UpdatedBy", "Weight", "WeightMakeListCharge",
			"WeightMakeOffCharge", "WastageRate", "BeyondTypeDescription", "FingerSizeArrage", "StandardFingerSize" };
	static final String[] IMAGE = { "CreatedAt", "CreatedBy", "Description", "DownloadUrl", "FileSize", "Height", "Id",
			"IsCapital", "ItemIndex", "OrginalFilePath", "ParentId", "UpdatedAt", "UpdatedBy", "Width" };
	static final String[] INLAY_SETTING = { "Clarity", "CodeNO", "Color", "Cut", "InlaySum", "PriceSum",
			"WastageRate", "Weight", "WeightRange", "WeightUnit", "unit", "Description", "InlayId", "ItemIndex",
			"ProductId" };
	static final String[] INLAY = { "Remark", "CreatedAt", "Enabled", "Id", "Name", "ShortCode", "UpdatedAt" };
	static final String[] TAG = { "CreatedAt", "Enabled", "Id", "Name", "ShortCode", "UpdatedAt" };

	static void register(final StubServer s) {
		final Data d = s.m_Data;
		s.on("GetAllTopCategoryList", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> c : d.all("Category", "ParentId", "")) {
				sb.append(X.obj("SimpleData", X.fields(c, "Id", "Name")));
			}
			return sb.toString();
		});
		s.on("GetProductPageSource", p -> page(s, new JSONObject(p.get("filterValue")), null));
		s.on("GetProductPageSourceForSupplier",
				p -> page(s, new JSONObject(p.get("filterValue")), p.get("supplierId")));
		s.on("GetPrdouctNavigationTotalInfo", p -> {
			List<Map<String, String>> top = d.all("Category", "ParentId", "");
			List<Map<String, String>> sub = new ArrayList<Map<String, String>>(d.table("Category"));
			sub.removeAll(top);
			// Materials before material items: the app keeps both in one map by id, the later group wins
			return group("Inlays", "InlayMNavigation", d.table("Inlay"), "Id", "Id", "Name", "Name")
					+ group("Materials", "ProductMaterialNavigation", d.table("Material"), "MaterialId", "Id",
							"MaterialName", "Name")
					+ group("MaterialItems", "ProductMaterialItemNavigation", d.table("MaterialItem"),
							"MaterialItemId", "Id", "MaterialId", "MaterialId", "MaterialItemName", "Name")
					+ group("Tags", "ProductTagNavigation", d.table("Tag"), "Id", "Id", "Name", "Name")
					+ group("SubCategories", "ProductSubCategoryNavigation", sub, "CategoryId", "Id", "ParentId",
							"ParentId", "CategoryName", "Name", "OrderbyCode", "OrderbyCode")
					+ group("TopCategories", "ProductTopCategoryNavigation", top, "CategoryId", "Id", "CategoryName",
							"Name", "OrderbyCode", "OrderbyCode")
					+ group("Weights", "ProductWeightNavigation", d.table("WeightSection"), "StartValue",
							"StartValue", "EndValue", "EndValue", "SectionSpan", "SectionSpan");
		});
		s.on("GetProductNavigationFilterInfo", p -> {
			// The ids that the chosen products really have: sub-categories of a chosen category, else top ones
			JSONObject f = new JSONObject(p.get("filterValue"));
			List<Map<String, String>> rows = match(d, f, null);
			String col = val(f, "CategoryId") == null ? "ProductTopCategoryId" : "ProductSubCategoryId";
			StringBuilder cats = new StringBuilder(), items = new StringBuilder(), tags = new StringBuilder(),
					spans = new StringBuilder();
			for (Map<String, String> c : d.table("Category")) {
				if (any(rows, col, c.get("Id"))) {
					cats.append(X.el("int", c.get("Id")));
				}
			}
			for (Map<String, String> m : d.table("MaterialItem")) {
				if (any(rows, "MaterialItemId", m.get("Id"))) {
					items.append(X.el("int", m.get("Id")));
				}
			}
			for (Map<String, String> t : d.table("Tag")) {
				for (Map<String, String> r : rows) {
					if (has(d, "ProductTag", r.get("Id"), "TagId", t.get("Id"))) {
						tags.append(X.el("int", t.get("Id")));
						break;
					}
				}
			}
			for (Map<String, String> w : d.table("WeightSection")) {
				for (Map<String, String> r : rows) {
					if (in(r, w.get("StartValue"), w.get("EndValue"))) {
						spans.append(X.el("string", w.get("SectionSpan")));
						break;
					}
				}
			}
			return list("CategoryIds", cats.toString()) + list("MaterialItemIds", items.toString())
					+ list("ProductTagIds", tags.toString()) + list("WeightSectionSpans", spans.toString());
		});
		s.on("GetProductById", p -> product(s, p.get("id")));
		s.on("GetProductById_OEM", p -> product(s, p.get("id")));
	}

	/** A page of the products that the filter allows (a supplier's own when given), as ProductImageView rows. */
	static String page(StubServer s, JSONObject f, String supplierId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : match(s.m_Data, f, supplierId)) {
			Map<String, String> v = new LinkedHashMap<String, String>();
			v.put("Id", r.get("Id"));
			v.put("ProductName", r.get("Name"));
			v.put("ProductWeight", r.get("Weight"));
			v.put("ProductGoldWeight", r.get("GoldWeight"));
			v.put("CaptialImageUrl", s.imageUrl(capital(s.m_Data, r.get("Id"))));
			rows.add(v);
		}
		return X.page("ProductImageView", rows, f.optInt("PageIndex"), f.optInt("PageSize", 10), null);
	}

	/** The products that pass every given filter value (absent, null, empty or "ALL" values pass all). */
	static List<Map<String, String>> match(Data d, JSONObject f, String supplierId) {
		String cat = val(f, "CategoryId"), tag = val(f, "ProductTagId"), item = val(f, "MaterialItemId"),
				mat = val(f, "MaterialId"), option = val(f, "ProductOptionType"), inlay = val(f, "ProductInlayID"),
				same = val(f, "SameID");
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : d.table("Product")) {
			String id = r.get("Id");
			if ((supplierId == null || supplierId.equals(r.get("SupplierId")))
					&& (cat == null || cat.equals(r.get("ProductTopCategoryId")) || cat.equals(r.get("ProductSubCategoryId")))
					&& (tag == null || has(d, "ProductTag", id, "TagId", tag))
					// the product filter's material row sends the material's id as MaterialItemId
					&& (item == null || item.equals(r.get("MaterialItemId")) || item.equals(r.get("MaterialId")))
					&& (mat == null || mat.equals(r.get("MaterialId")))
					&& in(r, val(f, "StartWeight"), val(f, "EndWeight"))
					&& (option == null || option.equals(r.get("ProductOption")))
					&& (inlay == null || has(d, "ProductInlaySetting", id, "InlayId", inlay))
					&& (same == null || same.equals(r.get("SameID")))) {
				out.add(r);
			}
		}
		return out;
	}

	/** Product detail: BaseInfo's elements, then the pictures, inlay settings, tags and standard weights. */
	static String product(StubServer s, String id) {
		Data d = s.m_Data;
		Map<String, String> r = d.find("Product", "Id", id);
		if (r == null) {
			return "";
		}
		Map<String, String> b = new LinkedHashMap<String, String>(r);
		b.put("ProductTopCategoryName", name(d, "Category", r.get("ProductTopCategoryId")));
		b.put("MaterialName", name(d, "Material", r.get("MaterialId")));
		b.put("MaterialItemName", name(d, "MaterialItem", r.get("MaterialItemId")));
		Map<String, String> sup = d.find("Supplier", "Id", r.get("SupplierId"));
		if (sup != null) {
			b.put("SupplierFullName", sup.get("FullName"));
			b.put("SupplierShortName", sup.get("ShortName"));
			b.put("SupplierShortCode", sup.get("ShortCode"));
		}
		StringBuilder images = new StringBuilder(), inlays = new StringBuilder(), tags = new StringBuilder(),
				weights = new StringBuilder();
		for (Map<String, String> i : d.all("Image", "ParentId", id)) {
			Map<String, String> v = new LinkedHashMap<String, String>(i);
			v.put("DownloadUrl", s.imageUrl(i.get("Id")));
			images.append(X.obj("ProductImageVDM", X.fields(v, IMAGE)));
		}
		for (Map<String, String> i : d.all("ProductInlaySetting", "ProductId", id)) {
			inlays.append(X.obj("ProductInlaySettingVDM", X.fields(i, INLAY_SETTING)
					+ X.obj("Inlay", X.fields(d.find("Inlay", "Id", i.get("InlayId")), INLAY))));
		}
		for (Map<String, String> t : d.all("ProductTag", "ProductId", id)) {
			tags.append(X.obj("ProductTagVDM", X.fields(d.find("Tag", "Id", t.get("TagId")), TAG)));
		}
		for (Map<String, String> w : d.all("ProductWeight", "ProductID", id)) {
			weights.append(X.obj("ProductWeightVDM", X.fields(w, "ProductID", "Weight")));
		}
		return X.fields(b, BASE) + list("ProductImageList", images.toString())
				+ list("ProductInlaySettingList", inlays.toString()) + list("ProductTagList", tags.toString())
				+ list("ProductWeightALl", weights.toString());
	}

	/** The product's list picture: its capital Image row, else its first one. */
	static String capital(Data d, String productId) {
		List<Map<String, String>> all = d.all("Image", "ParentId", productId);
		for (Map<String, String> i : all) {
			if ("true".equals(i.get("IsCapital"))) {
				return i.get("Id");
			}
		}
		return all.isEmpty() ? "" : all.get(0).get("Id");
	}

	/** A filter value, or null when it is absent, null, empty or "ALL". */
	static String val(JSONObject f, String key) {
		String v = f.isNull(key) ? "" : f.optString(key).trim();
		return v.isEmpty() || "ALL".equalsIgnoreCase(v) ? null : v;
	}

	/** Whether the product's Weight lies in [start, end) (a missing bound does not limit). */
	static boolean in(Map<String, String> r, String start, String end) {
		double w = Double.parseDouble(r.get("Weight"));
		return (start == null || w >= Double.parseDouble(start)) && (end == null || w < Double.parseDouble(end));
	}

	static boolean any(List<Map<String, String>> rows, String col, String value) {
		for (Map<String, String> r : rows) {
			if (value.equals(r.get(col))) {
				return true;
			}
		}
		return false;
	}

	/** Whether the link table holds a row of the product with the column's value. */
	static boolean has(Data d, String table, String productId, String col, String value) {
		return any(d.all(table, "ProductId", productId), col, value);
	}

	static String name(Data d, String table, String id) {
		Map<String, String> r = d.find(table, "Id", id);
		return r == null ? "" : r.get("Name");
	}

	/** A list element; an empty one is written as an empty element (anyType{} in the app). */
	static String list(String name, String inner) {
		return inner.isEmpty() ? X.el(name, "") : X.obj(name, inner);
	}

	/** One navigation group: an item element per row, its elements read from columns (pairs element, column). */
	static String group(String name, String item, List<Map<String, String>> rows, String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rows) {
			StringBuilder f = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2) {
				f.append(X.el(pairs[i], r.get(pairs[i + 1])));
			}
			sb.append(X.obj(item, f.toString()));
		}
		return list(name, sb.toString());
	}
}
