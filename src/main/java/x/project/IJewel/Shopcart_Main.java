/*
 * Shows the signed-in user's shopping cart as a paged list in which each row has an image gallery,
 * a product detail table and buttons to order, delete or move the item to storage. GetShopcartData
 * asks the cart service for a page, and Handler_Shopcart appends the rows through
 * SetListImageData. SetListImageData then asks the product service for the details of that page's
 * Ids, and Handler_ShopcartDetail fills the per-product maps as details and image files arrive.
 * Each arrival refreshes ListImageAdapter, which binds only what is already present for each row.
 * Tapping a gallery image opens a full-screen gallery, and ShowXGallery closes it again.
 */
package x.project.IJewel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import x.project.IJewel.Ass.xGUIUtil;
import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_OP;
import x.project.IJewel.Data.Data_ImageVDMView;
import x.project.IJewel.Data.ImageIDM;
import x.project.IJewel.Data.ImageVDM;
import x.project.IJewel.Data.xMsgType.MsgType;
import x.project.IJewel.Gallery.xGallery;
import x.project.IJewel.Gallery.xGalleryS;
import x.project.IJewel.Gallery.xImageAdapter;
import x.project.IJewel.Gallery.xImageAdapterS;
import x.project.IJewel.Gallery.xImageVDM;
import x.project.IJewel.WCF.Product.BaseInfo;
import x.project.IJewel.WCF.Product.DataServer_Product_Detail;
import x.project.IJewel.WCF.Product.Data_Product;
import x.project.IJewel.WCF.Product.ProductImageVDM;
import x.project.IJewel.WCF.Product.ProductInlaySettingVDM;
import x.project.IJewel.WCF.ShopcartStorage.DataServer_ShopcartStorage;
import x.project.IJewel.xDialog_Info_Confirm.OnOkDialogListener;

public class Shopcart_Main extends Fragment {

	final static String TAG = "Shopcart_Shopcart ";

	private ListView m_ListView;

	private ListImageAdapter m_ListImageAdapter;

	private View m_TvNoProduct;

	private View m_ViewLoad;

	/**
	 * Holds every row loaded so far, across pages, plus the paging fields from the latest reply;
	 * the list adapter reads its rows directly from here.
	 */
	private Data_ImageVDMView m_ListImageData = null;

	/**
	 * Product details keyed by row Id; an entry is null from the moment its page arrives until its
	 * details arrive.
	 */
	private HashMap<String, Data_Product> m_HashMapDataProduct = null;
	/**
	 * Gallery adapter per product Id; stays null until the first image file of that product
	 * arrives, so getView can tell whether a gallery can be bound.
	 */
	private HashMap<String, xImageAdapter> m_HashMapxImageAdapter = null;
	/**
	 * Gallery items per product Id, built from the details in image order and given file names as
	 * the image files arrive.
	 */
	private HashMap<String, List<xImageVDM>> m_HashMapXImageList = null;

	/**
	 * Index of the last visible list item, counting the footer, so it equals m_nCount when the
	 * footer is on screen.
	 */
	private int m_nLastItem;
	private int m_nCount;
	private final int m_nPageSize = 10;
	/**
	 * Set while a page request is outstanding, so that scroll events do not send the same request
	 * twice.
	 */
	private boolean m_isDataProcessing = false;

	private xGalleryS m_XGalleryS;
	private View m_topMenu;
	private View m_frmLayout;

	/**
	 * Receives cart-service replies (page data, empty cart, add-to-storage, removal).
	 */
	private Handler_Shopcart m_Handler_Shopcart = null;
	/**
	 * Receives product-service replies (details and image files).
	 */
	private Handler_ShopcartDetail m_Handler_ShopcartDetail = null;

	private xDialog_Info_Confirm m_xDialog_Info_Confirm;
	private xDialog_Info m_xDialog_Info;
	private xDialog_Inlay m_xDialog_Inlay;
	private ProgressBar m_pgbX = null;

	View m_ViewContainer = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		m_ViewContainer = inflater.inflate(R.layout.shopcart_main, container,
				false);

		// Loading footer placed after the last row; it is shown while the next page is requested
		// and hidden once rows arrive or the cart is empty.
		m_ViewLoad = inflater.inflate(R.layout.load, null);

		View v = m_ViewContainer.findViewById(R.id.ic_shopcart_topbar);
		xGUIUtil.GetBarHeight(v, 0);

		InitView(m_ViewContainer);
		return m_ViewContainer;
	}

	private void InitView(View parentView) {
		
		m_xDialog_Info = new xDialog_Info(getActivity());
		
		m_xDialog_Inlay = new xDialog_Inlay(getActivity());

		m_topMenu = parentView.findViewById(R.id.ic_shopcart_topbar);
		m_frmLayout = parentView.findViewById(R.id.fl_sc_detail);

		m_XGalleryS = (xGalleryS) parentView.findViewById(R.id.v_xGalleryS);
		m_XGalleryS.SetOnclickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowXGallery();
			}
		});

		m_TvNoProduct = parentView.findViewById(R.id.tv_no_product);
		m_pgbX = (ProgressBar) parentView.findViewById(R.id.pgbX_shopcartMain);

		TextView tv_title = (TextView) parentView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.shopcart);

		m_Handler_Shopcart = new Handler_Shopcart(this);
		m_Handler_ShopcartDetail = new Handler_ShopcartDetail(this);

		m_ListImageData = new Data_ImageVDMView();

		m_HashMapDataProduct = new HashMap<String, Data_Product>();
		m_HashMapxImageAdapter = new HashMap<String, xImageAdapter>();
		m_HashMapXImageList = new HashMap<String, List<xImageVDM>>();

		m_ListView = (ListView) parentView.findViewById(R.id.List_shopcart_main);

		// Fetches the next page when scrolling stops with the footer in view. With 10 rows loaded,
		// the footer has index 10, so a last visible index of 10 triggers a request for PageIndex
		// + 1 while fewer than TotalRecordCount rows are loaded.
		m_ListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (m_nLastItem == m_nCount
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE && !m_isDataProcessing) {
					int totalCount = Integer
							.parseInt(m_ListImageData.TotalRecordCount);
					if (m_nCount < totalCount) {
						m_ViewLoad.setVisibility(View.VISIBLE);
						int nPageIndex = Integer
								.parseInt(m_ListImageData.PageIndex);
						nPageIndex++;
						GetShopcartData(nPageIndex);
					} else {
						Toast.makeText(getActivity(),
								R.string.stat_pull_nomoredata,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with first visible 5 and 6 visible items, this gives 10.
				m_nLastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// The confirm dialog hands back the xParams built by the row's delete button; removal is
		// only sent for a logged-in user, and the reply arrives on m_Handler_Shopcart.
		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(getActivity(),
				new OnOkDialogListener() {
					@Override
					public void back(xParams xparams) {
						if (IJHelper.m_nLoginType != xType_Login.NoLogin) {
							DataServer_ShopcartStorage dataServer_ShopcartStorage = new DataServer_ShopcartStorage(
									m_Handler_Shopcart, null);
							dataServer_ShopcartStorage.RemoveShopcart(xparams
									.getID(), IJHelper.m_strLoginName,
									xparams.getPos());
						}
					}
				});

		m_ListImageAdapter = new ListImageAdapter(getActivity());

		// The footer is added before setAdapter, because older platform versions accept header and
		// footer views only before an adapter is set.
		m_ListView.addFooterView(m_ViewLoad);
		m_ListView.setAdapter(m_ListImageAdapter);
	}

	/**
	 * Undoes what a gallery item tap does: hides the full-screen gallery and restores the top bar,
	 * detail frame and tab bar, and leaves full screen.
	 */
	public void ShowXGallery() {
		m_XGalleryS.setVisibility(View.GONE);
		m_topMenu.setVisibility(View.VISIBLE);
		m_frmLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).ShowTabbar(View.VISIBLE);
		((MainActivity) getActivity()).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Drops the loaded rows and cached products and adapters, then reloads from page 0.
	 */
	public void InitGUI() {
		m_ListImageData = new Data_ImageVDMView();
		m_HashMapDataProduct.clear();
		m_HashMapxImageAdapter.clear();
		GetShopcartData(0);
	}

	/**
	 * The progress bar and busy flag set here are cleared by Handler_Shopcart when the reply comes
	 * back.
	 */
	private void GetShopcartData(int p_nPageIndex) {
		m_pgbX.setVisibility(View.VISIBLE);
		m_isDataProcessing = true;
		DataServer_ShopcartStorage dataServer_ShopcartStorage = new DataServer_ShopcartStorage(
				m_Handler_Shopcart, null);
		dataServer_ShopcartStorage.GetShopcartPageSource(p_nPageIndex,
				m_nPageSize);
	}

	/**
	 * Called after the server confirms a removal. Lowering the server's TotalRecordCount by one
	 * together with m_nCount keeps the "more pages" test in the scroll listener consistent. The row
	 * is removed at the position captured when its delete button was bound.
	 */
	private void SetRemoveData(xParams param) {
		m_nCount--;
		m_ListImageData.TotalRecordCount = String.format("%d",
				xParseFormat.ParseInt(m_ListImageData.TotalRecordCount) - 1);
		m_ListImageData.m_List.remove(param.getPos());
		m_ListImageAdapter.notifyDataSetChanged();

		// The "no product" text is shown only when the last row is removed; the row count is
		// lowered together with the server total above.
		if (m_nCount == 0) {
			m_TvNoProduct.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs when one image file of a product arrives. It is ignored while that product's details
	 * are still missing (the entry is null) and when the image Id is not in the product's image
	 * list.
	 */
	private void SetDataProductListImageData(ImageIDM didbj) {
		Data_Product dpobj = m_HashMapDataProduct
				.get(didbj.PId);
		if (dpobj != null) {
			for (Object ii : dpobj.m_ProductImageList) {
				ProductImageVDM objItem = (ProductImageVDM) ii;
				String strItemId = objItem.getId();
				// The reference test also accepts the case where both Ids are null.
				if (strItemId == didbj.Id
						|| (strItemId != null && strItemId.equals(didbj.Id))) {
					List<xImageVDM> listXImageVDM = m_HashMapXImageList
							.get(didbj.PId);
					for (xImageVDM iii : listXImageVDM) {
						// Ids are matched without regard to case; only the first matching gallery
						// item gets the file name.
						if (iii.Id.compareToIgnoreCase(didbj.Id) == 0) {
							iii.m_SDCardFileName = didbj.m_SDCardFileName;
							break;
						}
					}

					xImageAdapter xiaAdapter = m_HashMapxImageAdapter
							.get(didbj.PId);
					// The adapter is created on the first image of a product only; getView binds
					// it on the refresh below, and later images reach the gallery through the same
					// item list.
					if (xiaAdapter == null) {
						xiaAdapter = new xImageAdapter(getActivity(),
								listXImageVDM);
						m_HashMapxImageAdapter.put(didbj.PId, xiaAdapter);
					}

					m_ListImageAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Stores a product's details under its BaseInfo Id, which must match the ImageVDM Id used as
	 * the cart row key. It also builds one gallery item per product image, in the same order, with
	 * no file name yet, and redraws the rows, so the details show even if no picture arrives.
	 */
	private void InitDataProductItem(Object p_Obj) {
		if (p_Obj != null) {
			Data_Product dpobj = (Data_Product) p_Obj;
			String strID = dpobj.m_BaseInfo.getId();
			// Replaces the null entry put in place by SetListImageData, so getView now fills this
			// row's detail table.
			m_HashMapDataProduct.put(strID, dpobj);

			List<xImageVDM> listXImageVDM = new ArrayList<xImageVDM>();
			for (Object ii : dpobj.m_ProductImageList) {
				ProductImageVDM pobj = (ProductImageVDM) ii;
				xImageVDM xvdm = new xImageVDM();
				xvdm.Id = pobj.getId();
				listXImageVDM.add(xvdm);
			}
			m_HashMapXImageList.put(strID, listXImageVDM);
			m_ListImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends one page of rows and asks for their product details in one request. Because
	 * placeholders are put by Id, a duplicate Id resets any details already held for it, and those
	 * details are fetched again.
	 */
	public void SetListImageData(Data_ImageVDMView dvobj) {
		m_ListImageData.m_List.addAll(dvobj.m_List);

		ArrayList<String> listIds = new ArrayList<String>();
		for (ImageVDM did : dvobj.m_List) {
			// Null placeholders mark the details and gallery of this Id as not loaded yet.
			m_HashMapDataProduct.put(did.Id, null);
			m_HashMapxImageAdapter.put(did.Id, null);
			listIds.add(did.Id);
		}
		DataServer_Product_Detail dataServer_Product_Detail = new DataServer_Product_Detail(
				m_Handler_ShopcartDetail, null);
		dataServer_Product_Detail.GetProductByIds(listIds, false);

		m_ListImageData.PageIndex = dvobj.PageIndex;
		m_ListImageData.PageSize = dvobj.PageSize;
		m_ListImageData.TotalRecordCount = dvobj.TotalRecordCount;

		// m_nCount counts all rows loaded across pages, which is what the scroll listener compares
		// with the footer index and with TotalRecordCount.
		m_nCount = m_ListImageData.m_List.size();
		m_ListImageAdapter.notifyDataSetChanged();

		m_ViewLoad.setVisibility(View.GONE);
	}

	/**
	 * Only a weak reference to the fragment is held, so pending server replies do not keep a
	 * destroyed fragment alive. Every branch checks for null before using it.
	 */
	private static class Handler_Shopcart extends Handler {
		private final WeakReference<Shopcart_Main> mFg;

		public Handler_Shopcart(Shopcart_Main fg) {
			mFg = new WeakReference<Shopcart_Main>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Shopcart_Main fg = mFg.get();
			Object obj = msg.obj;

			// The operation type travels in the reply's xParams object, so one message code serves
			// add-to-storage and removal.
			if (msg.what == MsgType.ID_USR_DATA_OK.Value() && fg != null) {
				xParams param = (xParams) obj;
				xType_OP opType = (xType_OP) param.getObj();
				if (opType == xType_OP.AddStorage) {
					Toast.makeText(fg.getActivity(), R.string.info_storage_added,
							Toast.LENGTH_SHORT).show();
				} else if (opType == xType_OP.RemoveShopcart) {
					Toast.makeText(fg.getActivity(), R.string.info_shopcart_removed,
							Toast.LENGTH_SHORT).show();
					fg.SetRemoveData(param);
				}
			} else if (msg.what == MsgType.ID_USR_DATA_EXIST.Value() && fg != null) {
				xParams param = (xParams) obj;
				xType_OP opType = (xType_OP) param.getObj();
				if (opType == xType_OP.AddStorage) {
					Toast.makeText(fg.getActivity(), R.string.info_storage_exist,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
				if (obj != null && fg != null) {
					fg.m_TvNoProduct.setVisibility(View.GONE);
					fg.m_isDataProcessing = false;
					Data_ImageVDMView dvobj = (Data_ImageVDMView) obj;
					fg.SetListImageData(dvobj);
				}
			} else if (msg.what == MsgType.ID_USR_DATA_EMPTY.Value()) {
				if (fg != null) {
					fg.m_TvNoProduct.setVisibility(View.VISIBLE);
					fg.m_ViewLoad.setVisibility(View.GONE);
					fg.m_isDataProcessing = false;
				}
			}
			// The progress bar is hidden after every message while the fragment is still alive.
			if (fg != null)
				fg.m_pgbX.setVisibility(View.GONE);
		}
	}

	/**
	 * Also holds the fragment weakly, and drops any message that arrives after the fragment is
	 * gone.
	 */
	private static class Handler_ShopcartDetail extends Handler {
		private final WeakReference<Shopcart_Main> mFg;

		public Handler_ShopcartDetail(Shopcart_Main fg) {
			mFg = new WeakReference<Shopcart_Main>(fg);
		}

		@Override
		public void handleMessage(Message msg) {
			Shopcart_Main fg = mFg.get();
			Object obj = msg.obj;
			if (fg != null) {
				// Product details; InitDataProductItem ignores a null object itself.
				if (msg.what == MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
					fg.InitDataProductItem(obj);
				} else if (msg.what == MsgType.ID_USR_TP_DATA_IMG_OBJ.Value()) {
					if (obj != null && fg != null) {
						ImageIDM didobj = (ImageIDM) obj;
						fg.SetDataProductListImageData(didobj);
					}
				}
			}
		}
	}

	/**
	 * Caches a row's buttons and gallery in the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	public final class ListViewHolder {
		public Button _btnOrder;
		public Button _btnDel;
		public Button _btnStorage;
		public xGallery _xGallery;
	}

	/**
	 * Rows come from m_ListImageData; each row looks up its details and gallery adapter by Id on
	 * every bind, so later arrivals appear after notifyDataSetChanged.
	 */
	public class ListImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListImageAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_ListImageData.m_List.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ListViewHolder holder;
			// A new row is inflated only when there is no recycled view; a recycled view brings
			// its holder along in its tag.
			if (convertView == null) {
				holder = new ListViewHolder();

				convertView = mInflater.inflate(R.layout.x_img_ext_shopcart,
						null);
				View v_xGallery = convertView
						.findViewById(R.id.v_xGallery_shopcart);
				holder._xGallery = (xGallery) v_xGallery;
				xGUIUtil.SetCtlHeight(v_xGallery, 0.6f);

				holder._btnOrder = (Button) convertView
						.findViewById(R.id.btn_sc_order);
				holder._btnDel = (Button) convertView
						.findViewById(R.id.btn_sc_del);
				holder._btnStorage = (Button) convertView
						.findViewById(R.id.btn_sc_addstorage);

				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}

			final ImageVDM item = m_ListImageData.m_List
					.get(position);

			final String strId = item.Id;
			final Data_Product dpobj = m_HashMapDataProduct.get(strId);

			// A recycled row keeps its gallery adapter if it is already linked to this product, so
			// its current position is not reset. Rows whose adapter does not exist yet get an empty
			// gallery and are bound again on the refresh after the first image arrives.
			if (!holder._xGallery.isSetAdapter()
					|| !holder._xGallery.IsLinkID(strId)) {

				xImageAdapter xiaAdapter = m_HashMapxImageAdapter.get(strId);

				if (xiaAdapter != null) {
					holder._xGallery.setAdapter(xiaAdapter, strId);
					// A tap copies this product's gallery data into the full-screen gallery,
					// selects the tapped image, and hides the other bars and goes full screen;
					// ShowXGallery reverses this.
					holder._xGallery.setOnItemClickListener(new OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							xImageAdapterS xiaAdapterS = new xImageAdapterS(
									getActivity(), m_HashMapxImageAdapter.get(strId).GetData());
							m_XGalleryS.setAdapter(xiaAdapterS);
							m_XGalleryS.setSelection(position);
							m_XGalleryS.setVisibility(View.VISIBLE);
							m_topMenu.setVisibility(View.GONE);
							m_frmLayout.setVisibility(View.GONE);
							((MainActivity) getActivity()).ShowTabbar(View.GONE);
							((MainActivity) getActivity()).getWindow()
									.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}
					});
					
				} else {
					// An empty adapter with no link Id makes the next bind try again, so the real
					// adapter is attached once it exists.
					holder._xGallery.setAdapter(new xImageAdapter(getActivity(),
							new ArrayList<xImageVDM>()), null);
					holder._xGallery.setOnItemClickListener(null);
				}
			}

			// Listeners are set again on every bind so that they capture this row's Id, position
			// and details. Ordering does nothing until details have loaded, and then passes
			// BaseInfo to the cart container's FG_GFPO page.
			holder._btnOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dpobj != null) {
						xParams param = new xParams();
						param.setObj(dpobj.m_BaseInfo);
						((MainActivity) getActivity()).m_Shopcart
								.SetCurrentItem(Shopcart.FG_GFPO, param);
					}
				}
			});

			holder._btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					xParams xparams = new xParams();
					xparams.setID(strId);
					// The position is kept so that SetRemoveData can remove this row once the
					// server confirms the deletion.
					xparams.setPos(position);
					m_xDialog_Info_Confirm
							.show(
									getString(R.string.info_confirm_del),
									xparams);
				}
			});

			// The service answers on m_Handler_Shopcart with either an "added" or an "already
			// exists" reply for AddStorage.
			holder._btnStorage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataServer_ShopcartStorage dataServer_ShopcartStorage = new DataServer_ShopcartStorage(
							m_Handler_Shopcart, null);
					dataServer_ShopcartStorage.AddToStorage(strId,IJHelper.m_strLoginName);
				}
			});

			// Detail fields are filled only once the product's details have arrived; until then
			// the table is hidden, so a recycled row shows none of another product's details.
			View tbl_sc_info = convertView.findViewById(R.id.tbl_sc_info);
			if (dpobj != null) {
				InitInfo(convertView, dpobj.m_BaseInfo,
						dpobj.m_ProductInlaySettingList);
				tbl_sc_info.setVisibility(View.VISIBLE);
			} else {
				tbl_sc_info.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * The inlay link is tagged with the inlay list and opens the inlay dialog; every other
		 * view using this listener must carry a tag, whose text is shown in the description
		 * dialog.
		 */
		public View.OnClickListener MyShowInfoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.tv_sc_inlay_detail) {
					m_xDialog_Inlay.show(v.getTag());
				} else {
					m_xDialog_Info.show(getString(R.string.nm_product_desc_s), v
							.getTag().toString());
				}
			}
		};

		/**
		 * Fills the detail table of one row and shows or hides each optional table row from the
		 * product's flags and values. Rows hidden here stay hidden on recycled views until a later
		 * bind shows them again.
		 */
		private void InitInfo(View p_View, BaseInfo p_Info,
				ArrayList<Object> p_List) {
			TextView tv_sc_nm = (TextView) p_View.findViewById(R.id.tv_sc_nm);
			tv_sc_nm.setText(p_Info.getName());

			TextView tv_sc_no = (TextView) p_View.findViewById(R.id.tv_sc_no);
			tv_sc_no.setText(p_Info.getShortCode());

			TextView tv_sc_jweight = (TextView) p_View
					.findViewById(R.id.tv_sc_jweight);
			tv_sc_jweight.setText(p_Info.getGoldWeight()
					+ getString(R.string.nm_unit_k));

			TextView tv_sc_hweight = (TextView) p_View
					.findViewById(R.id.tv_sc_hweight);
			tv_sc_hweight.setText(p_Info.getWeight()
					+ getString(R.string.nm_unit_k));

			TextView tv_sc_qdl = (TextView) p_View.findViewById(R.id.tv_sc_qdl);
			tv_sc_qdl.setText(p_Info.getBookingMinCount()
					+ getString(R.string.nm_unit_j));

			TextView tv_sc_depositsum = (TextView) p_View
					.findViewById(R.id.tv_sc_depositsum);
			// The deposit is read as a fraction and truncated to a whole percent; for example
			// "0.5" gives 50%.
			double fDepositsum = xParseFormat.ParseFloat(p_Info.getDepositSum());
			int nDepositsum = (int) (100.0 * fDepositsum);
			tv_sc_depositsum.setText(nDepositsum + "%");

			TextView tv_sc_chqx = (TextView) p_View.findViewById(R.id.tv_sc_chqx);
			tv_sc_chqx.setText(p_Info.getProductionPeriod()
					+ getString(R.string.nm_unit_t));

			TextView tv_sc_kgf = (TextView) p_View.findViewById(R.id.tv_sc_kgf);
			TableRow tr_sc_kgf = (TableRow) p_View.findViewById(R.id.tr_sc_kgf);

			TextView tv_sc_wastage = (TextView) p_View
					.findViewById(R.id.tv_sc_wastage);
			TableRow tr_sc_wastage = (TableRow) p_View
					.findViewById(R.id.tr_sc_wastage);
			
			// Same fraction-to-percent truncation; the row is hidden at 0, so any rate below 0.01
			// hides it too.
			double fPercent = xParseFormat.ParseFloat(p_Info.getWastageRate());
			int nPercent = (int) (100.0 * fPercent);
			if (nPercent > 0) {
				tv_sc_wastage.setText(nPercent + "%");
				tr_sc_wastage.setVisibility(View.VISIBLE);
			} else {
				tr_sc_wastage.setVisibility(View.GONE);
			}

			// A trimmed off-charge of "0" hides the row. Otherwise two tiers are shown: with
			// OffCount 5, list charge 12 and off charge 10, the text reads below 5 pieces 12 per
			// gram, and 5 or more 10 per gram.
			String kgfPrice = p_Info.getWeightMakeOffCharge().trim();
			if (kgfPrice.compareToIgnoreCase("0") == 0) {
				tr_sc_kgf.setVisibility(View.GONE);
			} else {
				String strKgf = "<" + p_Info.getOffCount() + "件,"
						+ p_Info.getWeightMakeListCharge() + "元/克;\n≥"
						+ p_Info.getOffCount() + "件," + kgfPrice + "元/克";

				tv_sc_kgf.setText(strKgf);
				tr_sc_kgf.setVisibility(View.VISIBLE);
			}

			TextView tv_sc_jgf = (TextView) p_View.findViewById(R.id.tv_sc_jgf);
			TableRow tr_sc_jgf = (TableRow) p_View.findViewById(R.id.tr_sc_jgf);
			// Same two-tier text, priced per piece.
			String jgfPrice = p_Info.getEveryOneMakeOffCharge().trim();
			if (jgfPrice.compareToIgnoreCase("0") == 0) {
				tr_sc_jgf.setVisibility(View.GONE);
			} else {
				String strJgf = "<" + p_Info.getOffCount() + "件,"
						+ p_Info.getEveryOneMakeListCharge() + "元/件;\n≥"
						+ p_Info.getOffCount() + "件," + jgfPrice + "元/件";
				tv_sc_jgf.setText(strJgf);
				tr_sc_jgf.setVisibility(View.VISIBLE);
			}

			TextView tv_sc_dpjg = (TextView) p_View.findViewById(R.id.tv_sc_dpjg);
			TableRow tr_sc_dpjg = (TableRow) p_View.findViewById(R.id.tr_sc_dpjg);
			// Same two-tier text, priced per piece.
			String dpjgPrice = p_Info.getCommonMakeOffCharge().trim();
			if (dpjgPrice.compareToIgnoreCase("0") == 0) {
				tr_sc_dpjg.setVisibility(View.GONE);
			} else {
				String strDpjg = "<" + p_Info.getOffCount() + "件,"
						+ p_Info.getCommonMakeListCharge() + "元/件;\n≥"
						+ p_Info.getOffCount() + "件," + dpjgPrice + "元/件";
				tv_sc_dpjg.setText(strDpjg);
				tr_sc_dpjg.setVisibility(View.VISIBLE);
			}

			TextView tv_sc_length = (TextView) p_View
					.findViewById(R.id.tv_sc_length);
			TextView tv_sc_lenrange = (TextView) p_View
					.findViewById(R.id.tv_sc_lenrange);
			TextView tv_sc_sc = (TextView) p_View.findViewById(R.id.tv_sc_sc);
			TextView tv_sc_scrange = (TextView) p_View
					.findViewById(R.id.tv_sc_scrange);
			TextView tv_sc_qklx = (TextView) p_View
					.findViewById(R.id.tv_sc_qklx);

			TableRow tr_sc_length = (TableRow) p_View
					.findViewById(R.id.tr_sc_length);
			TableRow tr_sc_lenrange = (TableRow) p_View
					.findViewById(R.id.tr_sc_lenrange);
			TableRow tr_sc_sc = (TableRow) p_View.findViewById(R.id.tr_sc_sc);
			TableRow tr_sc_scrange = (TableRow) p_View
					.findViewById(R.id.tr_sc_scrange);
			TableRow tr_sc_qklx = (TableRow) p_View
					.findViewById(R.id.tr_sc_qklx);

			if (p_Info.isAllowSetBeyondType()) {
				tv_sc_qklx.setText(p_Info.getBeyondTypeDescription());
				tr_sc_qklx.setVisibility(View.VISIBLE);
				// Finger size rows are set only when the type contains "Fixed"; each is shown only
				// when its own flag allows it.
				if (p_Info.getBeyondType().contains("Fixed")) {
					if (p_Info.isAllowSetStandardFingerSize()) {
						tr_sc_sc.setVisibility(View.VISIBLE);
						tv_sc_sc.setText(p_Info.getStandardFingerSize());
					} else
						tr_sc_sc.setVisibility(View.GONE);

					if (p_Info.isAllowSetFingerSizeArrage()) {
						tr_sc_scrange.setVisibility(View.VISIBLE);
						tv_sc_scrange.setText(p_Info.getFingerSizeArrage());
					} else
						tr_sc_scrange.setVisibility(View.GONE);
				}
			} else {
				tr_sc_qklx.setVisibility(View.GONE);
				tr_sc_sc.setVisibility(View.GONE);
				tr_sc_scrange.setVisibility(View.GONE);
			}

			if (p_Info.isAllowSetStandardLength()) {
				tr_sc_length.setVisibility(View.VISIBLE);
				tv_sc_length.setText(p_Info.getStandardLength()
						+ getString(R.string.nm_unit_cm));
			} else {
				tr_sc_length.setVisibility(View.GONE);
			}

			if (p_Info.isAllowSetLengthArrange()) {
				tr_sc_lenrange.setVisibility(View.VISIBLE);
				tv_sc_lenrange.setText(p_Info.getLengthArrange()
						+ getString(R.string.nm_unit_cm));
			} else {
				tr_sc_lenrange.setVisibility(View.GONE);
			}

			TableRow tr_sc_inlay = (TableRow) p_View
					.findViewById(R.id.tr_sc_inlay);
			TextView tv_sc_inlay = (TextView) p_View
					.findViewById(R.id.tv_sc_inlay);
			String strInlay = "";
			// Inlay names are joined, each followed by a space; an empty list hides the row.
			if (p_List.size() > 0) {
				for (Object piobj : p_List) {
					ProductInlaySettingVDM vdmobj = (ProductInlaySettingVDM) piobj;
					strInlay += vdmobj.m_Inlay.getName() + " ";
				}
				tv_sc_inlay.setText(strInlay);
				tr_sc_inlay.setVisibility(View.VISIBLE);
			} else {
				tr_sc_inlay.setVisibility(View.GONE);
			}

			TableRow tr_sc_zs_t = (TableRow) p_View
					.findViewById(R.id.tr_sc_zs_t);
			TableRow tr_sc_zs_p = (TableRow) p_View
					.findViewById(R.id.tr_sc_zs_p);
			TableRow tr_sc_zs_f = (TableRow) p_View
					.findViewById(R.id.tr_sc_zs_f);

			TextView tv_sc_zs_t = (TextView) p_View
					.findViewById(R.id.tv_sc_zs_t);
			TextView tv_sc_zs_p = (TextView) p_View
					.findViewById(R.id.tv_sc_zs_p);
			TextView tv_sc_zs_f = (TextView) p_View
					.findViewById(R.id.tv_sc_zs_f);

			String strCertName = p_Info.getCertificateName().trim();
			// A name of one character or less, after trimming, hides all three certificate rows.
			if (strCertName.length() > 1) {
				tv_sc_zs_t.setText(strCertName);
				tv_sc_zs_p.setText(p_Info.getCertificateProductionPeriod()
						+ getString(R.string.nm_unit_t));
				tv_sc_zs_f.setText(p_Info.getCertificateProductionFee()
						+ getString(R.string.nm_unit_y) + "/"
						+ getString(R.string.nm_unit_j));
				tr_sc_zs_t.setVisibility(View.VISIBLE);
				tr_sc_zs_p.setVisibility(View.VISIBLE);
				tr_sc_zs_f.setVisibility(View.VISIBLE);
			} else {
				tr_sc_zs_t.setVisibility(View.GONE);
				tr_sc_zs_p.setVisibility(View.GONE);
				tr_sc_zs_f.setVisibility(View.GONE);
			}

			TableRow tr_sc_desc = (TableRow) p_View
					.findViewById(R.id.tr_sc_desc);
			TextView tv_sc_desc = (TextView) p_View
					.findViewById(R.id.tv_sc_desc);
			String strDesc = p_Info.getDescription().trim();
			// The row shows at most the first 10 characters; the full trimmed text goes in the
			// detail link's tag for the dialog.
			if (strDesc.length() > 1) {
				if (strDesc.length() > 10)
					tv_sc_desc.setText(strDesc.substring(0, 10));
				else
					tv_sc_desc.setText(strDesc);
				tr_sc_desc.setVisibility(View.VISIBLE);
			} else {
				tr_sc_desc.setVisibility(View.GONE);
			}

			TextView tv_sc_desc_detail = (TextView) p_View
					.findViewById(R.id.tv_sc_desc_detail);
			TextView tv_sc_inlay_detail = (TextView) p_View
					.findViewById(R.id.tv_sc_inlay_detail);

			// Tags carry the data that MyShowInfoListener shows when a detail link is tapped.
			tv_sc_desc_detail.setTag(strDesc);
			tv_sc_inlay_detail.setTag(p_List);
			tv_sc_desc_detail.setOnClickListener(MyShowInfoListener);
			tv_sc_inlay_detail.setOnClickListener(MyShowInfoListener);
		}
	}
}
