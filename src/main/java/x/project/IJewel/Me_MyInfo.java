/*
 * Shows and edits the logged-in account's profile. One form serves two login types: FAC accounts
 * see extra rows and send a SupplierVDM, while SAL accounts send a SellerVDM. InitGUI starts the
 * load through DataServer_MyInfo, and Handler_MyInfo passes the reply to SetMyInfo, which fills
 * the form and asks DataServer_Register for area lists that Handler_AreaList hands to SetData for
 * the three cascading spinners. Saving goes through a confirm dialog, a required-field check and
 * Modify_FAC or Modify_SAL, which write the form back into the loaded object and send it; the
 * reply reaches SetActionResultMsg. Saving depends on the load having finished first.
 */
package x.project.IJewel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import x.project.IJewel.Ass.xParams;
import x.project.IJewel.Ass.xParseFormat;
import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Order.OrderActionResult;
import x.project.IJewel.WCF.Register.AreaVDM;
import x.project.IJewel.WCF.Register.DataServer_MyInfo;
import x.project.IJewel.WCF.Register.DataServer_Register;
import x.project.IJewel.WCF.Register.Data_AreaVDMView;
import x.project.IJewel.WCF.Register.MaterialItemView;
import x.project.IJewel.WCF.Register.SellerVDM;
import x.project.IJewel.WCF.Register.SupplierVDM;

public class Me_MyInfo extends Fragment {
	static final String TAG = "Me_MyInfo ";
	View m_ViewContainer = null;
	int m_nCurStep = 0;
	/**
	 * Both handlers keep only a weak reference to this fragment; area-list replies go to this one,
	 * profile load and save replies to the next.
	 */
	private Handler_AreaList m_Handler_AreaList = null;	
	private Handler_MyInfo m_Handler_MyInfo = null;
	/**
	 * The three area lists as last given to the spinners, each with a blank prompt entry inserted
	 * at index 0, so spinner position n matches list index n.
	 */
	private List<AreaVDM> m_ListAreaVDM_1 = null;	
	private List<AreaVDM> m_ListAreaVDM_2 = null;	
	private List<AreaVDM> m_ListAreaVDM_3 = null;
	private Spinner m_Spinner_Area_1 = null;
	private Spinner m_Spinner_Area_2 = null;
	private Spinner m_Spinner_Area_3 = null;	
	private ProgressBar m_pgbX = null;	
	private Button m_btnMyinfo;
	private Button m_btnCz;
	private Button m_btnLeft;
	private TextView m_tvTitle;
	private xDialog_CZ m_xDialog_CZ;
	private xDialog_Info m_xDialog_Info;
	private xDialog_Info_Return m_xDialog_Info_Return;
	private xDialog_Info_Confirm m_xDialog_Info_Confirm;
	/**
	 * Held from the load so Modify_FAC and Modify_SAL can send it back with only the form's fields
	 * changed; each stays null until a reply of the matching type arrives.
	 */
	private SupplierVDM m_supplierVDM;
	private SellerVDM m_sellerVDM;
	/**
	 * Rows shown only for FAC logins; InitGUI hides them for SAL logins.
	 */
	int[] FAC_IDS={
		R.id.tr_me_inf_depositsum,
		R.id.tr_me_inf_sccz,
		R.id.tr_me_inf_sccz_2,
		R.id.tr_me_inf_tccp,
		R.id.tr_me_inf_gzsd,
		R.id.tr_me_inf_fjsj
	};
	/**
	 * Labels of the required fields, in the same order as CHK_IDS: the check on save uses the
	 * index of the first empty field to pick the label named in its message.
	 */
	int[] STAR_IDS={
		R.id.tv_inf_login_name,
		R.id.tv_nm_mc,
		R.id.tv_nm_xxdz,
		R.id.tv_nm_lxr,
		R.id.tv_edt_me_inf_lxrdh
	};	
	int[] CHK_IDS = {
		R.id.edt_me_inf_login_name,
		R.id.edt_me_inf_qc,
		R.id.edt_me_inf_xxdz,
		R.id.edt_me_inf_lxr,
		R.id.edt_me_inf_lxrdh
	};
	
	//所在省，市，区
	String m_strFSection = "";
    /**
     * Filled by InitFACInfo or InitSALInfo from the saved area id and used by SetData to preselect
     * the matching spinner entry; while a code is empty nothing is preselected at that level, and
     * a level whose part of the id is "00" keeps its earlier value.
     */
    String m_strSSection = "";
    String m_strTSection = "";
	/**
	 * m_ViewContainer must be inflated first because AddRedSTAR and every lookup below search it.
	 * Fields read inside listeners, such as m_xDialog_Info_Confirm, are read at click time, so
	 * they only need to exist before the first click.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		m_ViewContainer = inflater.inflate(R.layout.me_myinfo, container, false);
		m_pgbX = (ProgressBar)m_ViewContainer.findViewById(R.id.pgbX_Me_MyInfo);
	    m_xDialog_Info = new xDialog_Info((MainActivity)getActivity());	    
	    // Marks the required labels before any check reads their text, so the empty-field toast
	    // shows the label with its marker.
	    for(int id : STAR_IDS){
	    	AddRedSTAR(id);
	    }
	    m_tvTitle = (TextView)m_ViewContainer.findViewById(R.id.tv_title);
	    m_tvTitle.setText(R.string.nm_myinfo);
		m_btnLeft = (Button)m_ViewContainer.findViewById(R.id.btn_left);
		m_btnLeft.setText(getString(R.string.op_left) + getString(R.string.op_return));
		m_btnLeft.setVisibility(View.VISIBLE);
		// Back shows the tab bar again and switches the parent Me screen to FG_Nav; the return
		// dialog below reuses this through performClick.
		m_btnLeft.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				((MainActivity)getActivity()).ShowTabbar(View.VISIBLE);
				((MainActivity)getActivity()).m_Me.SetCurrentItem(Me.FG_Nav, null);
			}
		});
		
		
	    // The material dialog returns the chosen items; their names become the button text and
	    // their ids its tag, which Modify_FAC later sends. Example: items A (id 3) and B (id 7)
	    // give text "A,B" and tag "3,7", and an empty map gives "" for both. Names and ids are
	    // built in the same pass over the map, so their orders match.
	    m_xDialog_CZ = new xDialog_CZ((MainActivity)getActivity(), 
				new xDialog_CZ.OnCustomDialogListener(){
					@SuppressWarnings("unchecked")
					@Override
					public void back(HashMap<String, MaterialItemView> obj) {
						String strName = "";
						String strVal ="";
						for(MaterialItemView item : obj.values()){
							if(strName != ""){
								strName += "," + item.getName();
								strVal += "," + item.getId();
							}else{
								strName += item.getName();
								strVal += item.getId();
							}
						}
						m_btnCz.setText(strName);
						m_btnCz.setTag(strVal);
					}
				});
	    
		m_Handler_AreaList = new Handler_AreaList(this);	
		m_Handler_MyInfo = new Handler_MyInfo(this);
		m_Spinner_Area_1 = (Spinner)m_ViewContainer.findViewById(R.id.spin_me_inf_qy_1);
		m_Spinner_Area_2 = (Spinner)m_ViewContainer.findViewById(R.id.spin_me_inf_qy_2);
		m_Spinner_Area_3 = (Spinner)m_ViewContainer.findViewById(R.id.spin_me_inf_qy_3);
		// Choosing a real area (position above 0) requests its sub-area list; SetData places the
		// reply in whichever spinner matches the reply's level.
		m_Spinner_Area_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@SuppressWarnings("unused")
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					String strID = m_ListAreaVDM_1.get(position).getId();
					if(position != 0){
						DataServer_Register dsr = new DataServer_Register(m_Handler_AreaList,null);
						dsr.GetSubAreaList(strID);
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}			
		});
		
		m_Spinner_Area_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the blank prompt entry added in SetData; any other choice asks for
				// the third-level list of the chosen area. The prompt (also where a new province's
				// list puts this spinner) sets the third spinner to its prompt, so a district of
				// another city is not saved.
				String strID = m_ListAreaVDM_2.get(position).getId();	
				if(position != 0){
					DataServer_Register dsr = new DataServer_Register(m_Handler_AreaList,null);
					dsr.GetSubAreaList(strID);
				}else{
					m_Spinner_Area_3.setSelection(0);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}			
	     });
		
		m_btnCz = (Button)m_ViewContainer.findViewById(R.id.btn_me_inf_cz);		
		m_btnCz.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The layout gives the tag an empty value, so before InitFACInfo or the dialog has
				// set it the dialog opens with nothing ticked.
				m_xDialog_CZ.show(m_btnCz.getTag().toString());						
			}
		});
		
		m_btnMyinfo = (Button)m_ViewContainer.findViewById(R.id.btn_info);		
		m_btnMyinfo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Saving only goes through the confirm dialog; its OK listener below does the
				// checks.
				m_xDialog_Info_Confirm.show(getString(R.string.info_confirm_modify), null);
			}
		});
		
		// When a result message is dismissed, the screen is left the same way as with the back
		// button.
		m_xDialog_Info_Return = new xDialog_Info_Return(this.getActivity(), new xDialog_Info_Return.OnReturnDialogListener() {						
			@Override
			public void back(xParams xparam) {
				m_btnLeft.performClick();
			}
		});
		
		m_xDialog_Info_Confirm = new xDialog_Info_Confirm(this.getActivity(), new xDialog_Info_Confirm.OnOkDialogListener() {			
			@Override
			public void back(xParams xparams) {
				// Checks CHK_IDS in order and stops at the first empty field, which gets focus and
				// a long toast naming its label from STAR_IDS at the same index; nothing is sent
				// in that case.
				boolean bChkOK = true;
				int index = 0;
				for(int id : CHK_IDS){
					EditText edt = (EditText)m_ViewContainer.findViewById(id);
					if(edt.getText().length() == 0){
						edt.requestFocus();
						TextView tv = (TextView)m_ViewContainer.findViewById(STAR_IDS[index]);
						Toast.makeText(getActivity(), tv.getText() + getString(R.string.reg_chk_empty), Toast.LENGTH_LONG).show();
						bChkOK = false;
						break;
					}
					index++;
				}
				
				if(bChkOK){
					// FAC accounts also have the deposit field checked: a value above 100, e.g.
					// 150, clears the field, refocuses it and shows an info dialog instead of
					// saving, while 100 or less goes on to Modify_FAC.
					if(IJHelper.m_nLoginType == xType_Login.FAC){
						EditText tdsum = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_depositsum);
						String strNVal = tdsum.getText().toString();
						int iVal = xParseFormat.ParseInt(strNVal);
						if (iVal > 100) {
							tdsum.setText("");
							tdsum.requestFocus();
							String str = getString(R.string.info_input_dj);
							m_xDialog_Info.show(null,str);
						} else {
							Modify_FAC();
						}
					}else{
						Modify_SAL();
					}					
				}
			}
		});
		
		return m_ViewContainer;
	}
	
	/**
	 * Returns the entry of the deepest spinner that is past its prompt entry: with spinner 3 at 0
	 * and spinner 2 at 4, the result is m_ListAreaVDM_2.get(4). A spinner with no adapter reports
	 * position -1 and also falls through. Returns null when all three are at the prompt or empty.
	 */
	private AreaVDM GetAreaVDM(){
		AreaVDM avd = null;
		int pos = m_Spinner_Area_3.getSelectedItemPosition();
		if(pos > 0){
			avd = m_ListAreaVDM_3.get(pos);
		}else{
			pos = m_Spinner_Area_2.getSelectedItemPosition();
			if(pos > 0){
				avd = m_ListAreaVDM_2.get(pos);
			}else{
				pos = m_Spinner_Area_1.getSelectedItemPosition();
				if(pos > 0){
					avd = m_ListAreaVDM_1.get(pos);					
				}
			}
		}
		return avd;
	}
	
	/**
	 * Copies the FAC form into the loaded m_supplierVDM, so SetMyInfo must already have set it;
	 * fields not on the form keep their loaded values. Ends with UpdateFAC, whose reply reaches
	 * Handler_MyInfo.
	 */
	private void Modify_FAC(){
		EditText edtGzsd = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_gzsd);  
		m_supplierVDM.setWorkTimeDescription(edtGzsd.getText().toString());		//工作时间
		
		EditText edtFjsj = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_fjsj); 
		m_supplierVDM.setHolidayDescription(edtFjsj.getText().toString());		//非工作时间
				
		EditText edt_me_inf_depositsum = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_depositsum); 
		m_supplierVDM.setDepositSum(edt_me_inf_depositsum.getText().toString());			//定金
		
		EditText edtTccp = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_tccp); 
		m_supplierVDM.setAdeptDescription(edtTccp.getText().toString());		//特长产品
		
		// Always sent as "0", whatever value was loaded.
		m_supplierVDM.setLogisticalStationId("0");
		
		EditText edtQc = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qc);  		
		m_supplierVDM.setFullName(edtQc.getText().toString());	
		
		// When no area is chosen, the loaded area id is kept rather than cleared.
		AreaVDM avd = GetAreaVDM();
		if(avd != null){
			String strAreaID = avd.getId();		
			m_supplierVDM.setAreaId(strAreaID);				
		}
		
		EditText edtAddr = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_xxdz);  		
		m_supplierVDM.setAddressDescription(edtAddr.getText().toString());	//详细地址	
		
		EditText edt_me_inf_frdb = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frdb);  		
		m_supplierVDM.setCorporation(edt_me_inf_frdb.getText().toString()); //法人代表	
		
		EditText edt_me_inf_frlxdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frlxdh);  		
		m_supplierVDM.setCorporationContactTelNo(edt_me_inf_frlxdh.getText().toString()); //法人联系电话	
		
		EditText edt_me_inf_khyy = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy);  		
		m_supplierVDM.setCorpAccountBankName(edt_me_inf_khyy.getText().toString()); //开户银行	
		
		EditText edt_me_inf_khzh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khzh);  		
		m_supplierVDM.setCorpAccountBankNo(edt_me_inf_khzh.getText().toString()); //开户账号	
		
		EditText edt_me_inf_khyy_cl = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy_cl);  		
		m_supplierVDM.setMCorpAccountBankName(edt_me_inf_khyy_cl.getText().toString());
		
		EditText edt_me_inf_lxr = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxr);  		
		m_supplierVDM.setMasterContactPerson(edt_me_inf_lxr.getText().toString()); //联系人	
		
		EditText edt_me_inf_lxrdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxrdh);  		
		m_supplierVDM.setMasterContactTelNo(edt_me_inf_lxrdh.getText().toString()); //联系人电话	
		
		// The tag holds the comma-joined material ids set by InitFACInfo or by the material
		// dialog.
		String strSZCZVal = m_btnCz.getTag().toString();
		m_supplierVDM.setMaterialItemIds(strSZCZVal);	
		CheckBox ckbInlay = (CheckBox)m_ViewContainer.findViewById(R.id.ckb_me_inf_inlay);
		CheckBox ckbSJ = (CheckBox)m_ViewContainer.findViewById(R.id.ckb_me_inf_sj);
		m_supplierVDM.setIsInlay(ckbInlay.isChecked());
		m_supplierVDM.setIsSimple(ckbSJ.isChecked());
				
		EditText edt_me_inf_email = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_email);  		
		m_supplierVDM.setMailAddress(edt_me_inf_email.getText().toString()); //email
		
		EditText edt_me_inf_qq = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qq);  		
		m_supplierVDM.setQQ(edt_me_inf_qq.getText().toString());		
		
		DataServer_MyInfo dsi = new DataServer_MyInfo(m_Handler_MyInfo, null);
		dsi.UpdateFAC(m_supplierVDM);		
	}
	
	/**
	 * Does the same as Modify_FAC for sellers, without the FAC-only fields (work time, holidays,
	 * deposit, products, materials and check boxes); m_sellerVDM must already be loaded.
	 */
	private void Modify_SAL(){
		EditText edtQc = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qc);  		
		m_sellerVDM.setFullName(edtQc.getText().toString());		
		
		AreaVDM avd = GetAreaVDM();
		if(avd != null){
			String strAreaID = avd.getId();		
			m_sellerVDM.setAreaId(strAreaID);
		}
		
		EditText edtAddr = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_xxdz);  		
		m_sellerVDM.setAddressDescription(edtAddr.getText().toString());	//详细地址	
		
		EditText edt_me_inf_frdb = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frdb);  		
		m_sellerVDM.setCorporation(edt_me_inf_frdb.getText().toString()); //法人代表			
		
		EditText edt_me_inf_frlxdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frlxdh);  		
		m_sellerVDM.setCorporationContactTelNo(edt_me_inf_frlxdh.getText().toString()); //法人联系电话	
		
		EditText edt_me_inf_khyy = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy);  		
		m_sellerVDM.setCorpAccountBankName(edt_me_inf_khyy.getText().toString()); //开户银行	
		
		EditText edt_me_inf_khzh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khzh);  		
		m_sellerVDM.setCorpAccountBankNo(edt_me_inf_khzh.getText().toString()); //开户账号	
		
		EditText edt_me_inf_khyy_cl = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy_cl);  		
		m_sellerVDM.setMCorpAccountBankName(edt_me_inf_khyy_cl.getText().toString());
		
		EditText edt_me_inf_lxr = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxr);  		
		m_sellerVDM.setMasterContactPerson(edt_me_inf_lxr.getText().toString()); //联系人	
		
		EditText edt_me_inf_lxrdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxrdh);  		
		m_sellerVDM.setMasterContactTelNo(edt_me_inf_lxrdh.getText().toString()); //联系人电话
		
		EditText edt_me_inf_email = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_email);  		
		m_sellerVDM.setMailAddress(edt_me_inf_email.getText().toString()); //email
		
		EditText edt_me_inf_qq = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qq);  		
		m_sellerVDM.setQQ(edt_me_inf_qq.getText().toString());		
		
		DataServer_MyInfo dsi = new DataServer_MyInfo(m_Handler_MyInfo, null);
		dsi.UpdateSAL(m_sellerVDM);
	}
	
	/**
	 * Accepts the reply only if its type matches the current login type; otherwise the form is
	 * left as it was, but the progress bar is hidden either way.
	 */
	private void SetMyInfo(Object p_Obj){
		if(IJHelper.m_nLoginType == xType_Login.FAC){
			if(p_Obj instanceof SupplierVDM){
				m_supplierVDM = (SupplierVDM)p_Obj;
				InitFACInfo(m_supplierVDM);				
			}
		}else{
			if(p_Obj instanceof SellerVDM){
				m_sellerVDM = (SellerVDM)p_Obj;
				InitSALInfo(m_sellerVDM);					
			}			
		}
		m_pgbX.setVisibility(View.GONE);	
	}
	
	/**
	 * Fills the FAC form from the loaded supplier and starts the area-list requests whose replies
	 * SetData applies to the spinners.
	 */
	private void InitFACInfo(SupplierVDM supplierVDM){
		String strAreaID = supplierVDM.getAreaId();						
		// Reads the area id as three two-character parts: "110105" gives F "110000", S "110100"
		// and T "110105", while "110000" sets only F and leaves S and T as they were. The id needs
		// at least four characters, or substring throws.
		m_strFSection = strAreaID.substring(0, 2) + "0000";				
        if(strAreaID.substring(2,4).compareToIgnoreCase("00") != 0){
        	m_strSSection = strAreaID.substring(0, 4) + "00";
        }
        if(strAreaID.substring(4).compareToIgnoreCase("00") != 0){
        	m_strTSection = strAreaID;
        }
        
		// Each request uses a new DataServer_Register bound to the same handler; SetData routes
		// replies by the level of their first entry, so arrival order does not decide which
		// spinner is filled.
		DataServer_Register dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetAreaListFSection();
		dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetSubAreaList(m_strSSection);
		dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetSubAreaList(m_strTSection);
		
		EditText edt_me_inf_fjsj = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_fjsj); 
		edt_me_inf_fjsj.setText(supplierVDM.getHolidayDescription());	
		
		EditText edt_me_inf_gzsd = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_gzsd); 
		edt_me_inf_gzsd.setText(supplierVDM.getWorkTimeDescription());	
				
		EditText edt_me_inf_depositsum = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_depositsum); 
		edt_me_inf_depositsum.setText(supplierVDM.getDepositSum());	
		
		EditText edt_me_inf_tccp = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_tccp); 
		edt_me_inf_tccp.setText(supplierVDM.getAdeptDescription());	
		
		EditText edt_me_inf_login_name = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_login_name); 
		edt_me_inf_login_name.setText(supplierVDM.getLoginName());	
		
		EditText edt_me_inf_qc = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qc); 
		edt_me_inf_qc.setText(supplierVDM.getFullName());	
		
		EditText edt_me_inf_xxdz = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_xxdz); 
		edt_me_inf_xxdz.setText(supplierVDM.getAddressDescription());	//详细地址
		
		EditText edt_me_inf_frdb = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frdb); 
		edt_me_inf_frdb.setText(supplierVDM.getCorporation());	//法人代表
		
		EditText edt_me_inf_frlxdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frlxdh); 
		edt_me_inf_frlxdh.setText(supplierVDM.getCorporationContactTelNo());	//法人联系电话
		
		EditText edt_me_inf_khyy = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy); 
		edt_me_inf_khyy.setText(supplierVDM.getCorpAccountBankName());	//开户银行
		
		EditText edt_me_inf_khzh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khzh); 
		edt_me_inf_khzh.setText(supplierVDM.getCorpAccountBankNo());	//开户账号
		
		EditText edt_me_inf_khyy_cl = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy_cl); 
		edt_me_inf_khyy_cl.setText(supplierVDM.getMCorpAccountBankName());
		
		EditText edt_me_inf_lxr = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxr); 
		edt_me_inf_lxr.setText(supplierVDM.getMasterContactPerson());	//联系人
		
		EditText edt_me_inf_lxrdh = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxrdh); 
		edt_me_inf_lxrdh.setText(supplierVDM.getMasterContactTelNo());	//联系人电话		
				
		// Both strings are read as ";"-separated "key=value" pairs, keeping only the values.
		// Pieces without exactly one "=" are skipped, and a string whose first "=" is not past
		// index 0 yields "". Example: "a=Gold;b=Silver" becomes "Gold,Silver".
		String strMat = supplierVDM.getMaterialItemIds();      //原材料ids
		String strMatName = supplierVDM.getMaterialItemNM();   //原材料NM		
		String strMatNameVal = "";
		if(strMatName.indexOf("=")>0){
			String[] strMatArr = strMatName.split(";");
			for(String str : strMatArr){
				String[] strMatItemArr = str.split("=");
				if(strMatItemArr.length == 2){
					if(strMatNameVal != ""){
						strMatNameVal += "," + strMatItemArr[1];
					}else{
						strMatNameVal += strMatItemArr[1];
					}
				}
			}
		}
		String strMatVal = "";
		if(strMat.indexOf("=")>0){
			String[] strMatArr = strMat.split(";");
			for(String str : strMatArr){
				String[] strMatItemArr = str.split("=");
				if(strMatItemArr.length == 2){
					if(strMatVal != ""){
						strMatVal += "," + strMatItemArr[1];
					}else{
						strMatVal += strMatItemArr[1];
					}
				}
			}
		}
		// Names become the button text and ids its tag, in the same form the material dialog
		// produces, so the dialog receives the saved ids when opened and Modify_FAC sends them
		// back unchanged.
		m_btnCz.setText(strMatNameVal);
		m_btnCz.setTag(strMatVal);	
		
		CheckBox ckbInlay = (CheckBox)m_ViewContainer.findViewById(R.id.ckb_me_inf_inlay);
		CheckBox ckbSJ = (CheckBox)m_ViewContainer.findViewById(R.id.ckb_me_inf_sj);
		ckbInlay.setChecked(supplierVDM.isIsInlay());
		ckbSJ.setChecked(supplierVDM.isIsSimple());
		
		EditText edt_me_inf_email = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_email); 
		edt_me_inf_email.setText(supplierVDM.getMailAddress());
		
		EditText edt_me_inf_qq = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qq); 
		edt_me_inf_qq.setText(supplierVDM.getQQ());		
	}
	
	/**
	 * Does the same filling as InitFACInfo for a seller, including the area split and area-list
	 * requests, but without the FAC-only fields.
	 */
	private void InitSALInfo(SellerVDM sellerVDM){
		EditText edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_login_name);  		
		edtTxt.setText(sellerVDM.getLoginName());	
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qc);  		
		edtTxt.setText(sellerVDM.getFullName());	
		
		String strAreaID = sellerVDM.getAreaId();
		m_strFSection = strAreaID.substring(0, 2) + "0000";				
        if(strAreaID.substring(2,4).compareToIgnoreCase("00") != 0){
        	m_strSSection = strAreaID.substring(0, 4) + "00";
        }
        if(strAreaID.substring(4).compareToIgnoreCase("00") != 0){
        	m_strTSection = strAreaID;
        }		
		DataServer_Register dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetAreaListFSection();
		dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetSubAreaList(m_strSSection);
		dsr = new DataServer_Register(m_Handler_AreaList, null);
		dsr.GetSubAreaList(m_strTSection);
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_xxdz);  		
		edtTxt.setText(sellerVDM.getAddressDescription());	//详细地址
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frdb);  		
		edtTxt.setText(sellerVDM.getCorporation());	//法人代表
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_frlxdh);  		
		edtTxt.setText(sellerVDM.getCorporationContactTelNo());	//法人联系电话
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy);  		
		edtTxt.setText(sellerVDM.getCorpAccountBankName());	//开户银行		
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khzh);  		
		edtTxt.setText(sellerVDM.getCorpAccountBankNo());	//开户账号
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_khyy_cl);  		
		edtTxt.setText(sellerVDM.getMCorpAccountBankName());
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxr);  		
		edtTxt.setText(sellerVDM.getMasterContactPerson());	//联系人	
		
		edtTxt = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_lxrdh);  		
		edtTxt.setText(sellerVDM.getMasterContactTelNo());	//联系人电话
		
		EditText edt_me_inf_email = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_email); 
		edt_me_inf_email.setText(sellerVDM.getMailAddress());
		
		EditText edt_me_inf_qq = (EditText) m_ViewContainer.findViewById(R.id.edt_me_inf_qq); 
		edt_me_inf_qq.setText(sellerVDM.getQQ());				
	}		

	
	/**
	 * Starts a load: shows the progress bar, requests the profile by login id for FAC or SAL, and
	 * shows or hides the FAC rows. Must run after onCreateView, because it uses the inflated
	 * views. For any other login type nothing is requested.
	 */
	public void InitGUI() {					
		m_nCurStep = 0;		
		m_pgbX.setVisibility(View.VISIBLE);	
		if(IJHelper.m_nLoginType == xType_Login.FAC){
			DataServer_MyInfo dsi = new DataServer_MyInfo(m_Handler_MyInfo, null);
			// The login id is sent as its decimal string, e.g. 42 becomes "42".
			dsi.GetSupplierById(String.format("%d",IJHelper.m_nLoignId));	
						
			for(int id: FAC_IDS){
				View v = m_ViewContainer.findViewById(id);
				v.setVisibility(View.VISIBLE);
			}
		}else if(IJHelper.m_nLoginType == xType_Login.SAL){
			DataServer_MyInfo dsi = new DataServer_MyInfo(m_Handler_MyInfo, null);
			dsi.GetSellerById(String.format("%d",IJHelper.m_nLoignId));
			
			for(int id: FAC_IDS){
				View v = m_ViewContainer.findViewById(id);
				v.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Prefixes the label with a marker character, colours the marker red and the text after it
	 * #94c3bd, then puts the styled text back on the same TextView.
	 */
	private void AddRedSTAR(int id){
		TextView tv = (TextView)m_ViewContainer.findViewById(id);		
		String str = "\u2749" + tv.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(str); 
	    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED); 
	    ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#94c3bd"));
	    builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    builder.setSpan(greenSpan, 1, tv.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}		
	
	@SuppressWarnings("unchecked")
	public void SetData(Object dataObj) {		
		Data_AreaVDMView daobj = (Data_AreaVDMView)dataObj;	
		if(daobj.m_List.size() > 0){
			AreaVDM avdObj = daobj.m_List.get(0);
			String strDept = avdObj.getAreaDept().trim();			
			if(strDept.compareToIgnoreCase("1") == 0){
				m_ListAreaVDM_1 = daobj.m_List;
				// The blank entry at index 0 is the prompt row drawn by SpAdapter; it is inserted
				// into the received list itself, so list index and spinner position stay equal.
				m_ListAreaVDM_1.add(0, new AreaVDM());
				SpAdapter m_spa1 = new SpAdapter(this.getActivity(),m_ListAreaVDM_1);
				m_Spinner_Area_1.setAdapter(m_spa1);
				// The count includes the prompt, so a match at list index 5 selects spinner
				// position 5; entries with no id are skipped.
				int position = 0;
				if(m_strFSection != ""){
					for(AreaVDM vdmitem : m_ListAreaVDM_1){
						if(vdmitem.getId() != null && vdmitem.getId().compareToIgnoreCase(m_strFSection) == 0){
							m_Spinner_Area_1.setSelection(position);
							break;
						}
						position++;
					}	
				}		
			}else if(strDept.compareToIgnoreCase("2") == 0){
				m_ListAreaVDM_2 = daobj.m_List;	
				// Same prompt insertion and preselection as level 1, matched against
				// m_strSSection.
				m_ListAreaVDM_2.add(0, new AreaVDM());
				SpAdapter m_spa2 = new SpAdapter(this.getActivity(),m_ListAreaVDM_2);
				m_Spinner_Area_2.setAdapter(m_spa2);	
				int position = 0;
				if(m_strSSection != ""){
					for(AreaVDM vdmitem : m_ListAreaVDM_2){
						if(vdmitem.getId() != null && vdmitem.getId().compareToIgnoreCase(m_strSSection) == 0){
							m_Spinner_Area_2.setSelection(position);
							break;
						}
						position++;
					}	
				}	
			}else if(strDept.compareToIgnoreCase("3") == 0){
				m_ListAreaVDM_3 = daobj.m_List;
				// Same prompt insertion and preselection again, matched against m_strTSection.
				m_ListAreaVDM_3.add(0, new AreaVDM());
				SpAdapter m_spa3 = new SpAdapter(this.getActivity(),m_ListAreaVDM_3);
				m_Spinner_Area_3.setAdapter(m_spa3);	
				int position = 0;
				if(m_strTSection != ""){
					for(AreaVDM vdmitem : m_ListAreaVDM_3){
						if(vdmitem.getId() != null && vdmitem.getId().compareToIgnoreCase(m_strTSection) == 0){
							m_Spinner_Area_3.setSelection(position);
							break;
						}
						position++;
					}					
				}
			}
		}	
	}	
	
	/**
	 * A null result, from a failed request or an OK message without an object, gives a failure
	 * toast. Otherwise the return dialog shows the success text or the server's own message, and
	 * closing it leaves the screen.
	 */
	public void SetActionResultMsg(Object p_Obj){
		if(p_Obj == null){
			Toast.makeText(this.getActivity(), R.string.info_upd_fail, Toast.LENGTH_LONG).show();
		}else{
			OrderActionResult obj = (OrderActionResult)p_Obj;
			if(obj.isIsSucessed()){
				m_xDialog_Info_Return.show(null, getString(R.string.info_upd_ok));
			}else{
				m_xDialog_Info_Return.show(null, obj.getMessage());
			}			
		}
	}
	
	/**
	 * Static with a weak reference so a pending message does not keep the fragment alive; replies
	 * that arrive after the fragment is gone are dropped. Only non-null data objects reach
	 * SetData, and empty replies are ignored.
	 */
	private static class Handler_AreaList extends Handler {
		private final WeakReference<Me_MyInfo> mFg;    
      
        public Handler_AreaList(Me_MyInfo fg) {    
            mFg = new WeakReference<Me_MyInfo>(fg);    
        }    
        
        public void handleMessage(Message msg) {     	
            Me_MyInfo fg = mFg.get();
            if(msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()){
            	Object obj = msg.obj;
            	if(obj != null){
            		if(fg != null){
            			fg.SetData(obj);
            		}
            	}
            }else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()){
            	
            }
        }
	}	
	
	/**
	 * Routes profile replies: a data object goes to SetMyInfo, OK passes its object to
	 * SetActionResultMsg, FAIL passes null, and EMPTY only hides the progress bar.
	 */
	private static class Handler_MyInfo extends Handler {
		private final WeakReference<Me_MyInfo> mFg;    
      
        public Handler_MyInfo(Me_MyInfo fg) {    
            mFg = new WeakReference<Me_MyInfo>(fg);    
        }    
        
        public void handleMessage(Message msg) { 
        	Me_MyInfo fg = mFg.get();
            if(msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()){
            	Object obj = msg.obj;
            	if(obj != null){
            		if(fg != null){
            			fg.SetMyInfo(obj);
            		}
            	}
            }else if(msg.what == xMsgType.MsgType.ID_USR_DATA_OK.Value()){
            	Object obj = msg.obj;
            	if(fg != null){
            		fg.SetActionResultMsg(obj);
            	}
            }else if(msg.what == xMsgType.MsgType.ID_USR_DATA_FAIL.Value()){
            	if(fg != null){
            		fg.SetActionResultMsg(null);
            	}
            }else if(msg.what == xMsgType.MsgType.ID_USR_DATA_EMPTY.Value()){	
            	if(fg != null){
            		fg.m_pgbX.setVisibility(View.GONE);
            	}
            }
        }
	}	

    /**
     * View holder kept in each row's tag, so recycled rows skip findViewById.
     */
    public final class ListAreaHolder {  
        public TextView _name;                  //地区名 
    }  	    
    
    /**
     * Spinner adapter over an area list whose index 0 is the prompt entry; item ids are simply
     * positions.
     */
    public class SpAdapter extends BaseAdapter{
    	private List<AreaVDM> mList;    
        private LayoutInflater mInflater;
        
        public SpAdapter(Context context,List<AreaVDM> pList){
        	mInflater = LayoutInflater.from(context); 
            mList = pList; 
        }
        
        @Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListAreaHolder holder = null;
			// A row is inflated only when no recycled view is given; otherwise its holder comes
			// back from the tag.
			if(convertView == null){  
                holder=new ListAreaHolder();   
                convertView = mInflater.inflate(R.layout.x_lst_area_item, null);	                              
                holder._name = (TextView)convertView.findViewById(R.id.s_area_name);
                convertView.setTag(holder);     
            }else{     
                holder = (ListAreaHolder)convertView.getTag();     
            }   
			AreaVDM avObj = mList.get(position);			
			// Position 0 always shows the prompt text with an empty tag, whatever that entry
			// holds; other rows show the area name and keep its id in the tag.
			if(position == 0){
				holder._name.setText(getString(R.string.nm_pls_select));
				holder._name.setTag("");
			}else{
				String strID = avObj.getId();
				holder._name.setText(avObj.getName());	
				holder._name.setTag(strID);	
			}
			return convertView;
		}      
    }   
}
