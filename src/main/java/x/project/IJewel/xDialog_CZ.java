/*
 * Shows a three-column grid of check boxes, one per material item, and hands the ticked items to
 * the listener when OK is pressed. show(String) turns a comma-separated id list into a preset set,
 * and show() re-ticks those presets on each opening. The item list is requested once through
 * DataServer_Register. The reply reaches Handler_List, which calls SetData to refill the list that
 * GridViewAdapter shares and to redraw the grid. m_CheckedList is the state that the check-box
 * listeners, CheckPresetItems and the OK button all read and write.
 */
package x.project.IJewel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import x.project.IJewel.Data.xMsgType;
import x.project.IJewel.WCF.Register.DataServer_Register;
import x.project.IJewel.WCF.Register.Data_MaterialItemView;
import x.project.IJewel.WCF.Register.MaterialItemView;

/**
 * this creates a xDialog_CZ
 */
public class xDialog_CZ extends Dialog {
    final static String TAG = "xDialog_CZ ";
    // UI Components
    private Button m_btnOK, m_btnCancel;
    private GridViewAdapter m_GridViewAdapter = null;
    private GridView m_GridView = null;
    /**
     * Created once in onCreate and handed to the adapter; SetData refills its m_List in place, so
     * the adapter and the dialog always read the same list.
     */
    Data_MaterialItemView m_Data_MaterialItemView = null;
    private Handler_List m_Handler_List;

    private OnCustomDialogListener customDialogListener;

    private Context m_Context;

    /**
     * Ticked items keyed by item id. OK passes this same map, not a copy, to the listener, so the
     * next show() clearing it also empties any reference the caller kept.
     */
    private HashMap<String, MaterialItemView> m_CheckedList;
    /**
     * Used as a set of preset ids, with every value an empty string. It stays null until
     * show(String) gets a non-null argument, and a later call with null keeps the earlier set.
     */
    private HashMap<String, String> m_hashMaterialItemIds;

    public xDialog_CZ(Context p_Context, OnCustomDialogListener customDialogListener) {
        super(p_Context);
        m_Context = p_Context;
        this.customDialogListener = customDialogListener;
    }

    public interface OnCustomDialogListener {
        void back(HashMap<String, MaterialItemView> checkedItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose ..");

        setContentView(R.layout.x_cz_view);

        m_GridView = (GridView) findViewById(R.id.x_cz_grid);
        m_GridView.setNumColumns(3);

        m_CheckedList = new HashMap<String, MaterialItemView>();

        m_btnOK = (Button) findViewById(R.id.btn_ok);
        m_btnCancel = (Button) findViewById(R.id.btn_cancel);

        m_btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialogListener.back(m_CheckedList);

                dismiss();
            }
        });

        m_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener; the ticks stay in m_CheckedList only until
                // the next show() clears them.
                dismiss();
            }
        });

        m_Handler_List = new Handler_List(this);

        m_Data_MaterialItemView = new Data_MaterialItemView();

        m_GridViewAdapter = new GridViewAdapter(m_Context, m_Data_MaterialItemView);
        m_GridView.setAdapter(m_GridViewAdapter);
    }

    private void InitViewData() {

        // The result does not come back as a return value; it arrives later as a message to
        // m_Handler_List.
        new DataServer_Register(m_Handler_List, null).GetMaterialItemList();

    }

    /**
     * Copies the fetched items into the list the adapter already holds, ticks the preset ones and
     * refreshes the grid; a null result leaves the grid unchanged.
     */
    private void SetData(Object dataObj) {
        if (dataObj == null) return;

        Data_MaterialItemView daobj = (Data_MaterialItemView) dataObj;

        m_Data_MaterialItemView.m_List.clear();
        m_Data_MaterialItemView.m_List.addAll(daobj.m_List);
        CheckPresetItems();
        m_GridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the loaded items whose ids were given to show(String) into m_CheckedList, whether or
     * not their rows are ever drawn.
     */
    private void CheckPresetItems() {
        if (m_hashMaterialItemIds == null) return;

        for (MaterialItemView item : m_Data_MaterialItemView.m_List) {
            if (m_hashMaterialItemIds.containsKey(item.getId())) {
                m_CheckedList.put(item.getId(), item);
            }
        }
    }

    public void show(String strMaterialItemIds) {

        if (strMaterialItemIds != null) {
            // Splitting "3,,7" gives "3", "" and "7", and the blank piece is skipped. Pieces are
            // stored untrimmed, so "3, 7" stores the key " 7", which matches only an id with that
            // leading space.
            String[] strArr = strMaterialItemIds.split(",");

            if (strArr != null && strArr.length > 0) {
                m_hashMaterialItemIds = new HashMap<String, String>();

                for (String str : strArr) {
                    if (str.trim().length() > 0) {
                        m_hashMaterialItemIds.put(str, "");
                    }
                }
            }
        }

        show();
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first opening it runs onCreate, which
        // creates m_CheckedList and m_Data_MaterialItemView used below.
        super.show();

        // Each opening starts from the preset ids alone; ticks left from an earlier opening are
        // dropped.
        m_CheckedList.clear();
        CheckPresetItems();

        // load the list only once
        if (m_Data_MaterialItemView.m_List.size() == 0) {
            // If the reply never comes or holds no items, the list stays empty and the next show()
            // asks again.
            InitViewData();
        }
    }

    class GridViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Data_MaterialItemView data_MaterialItemView;

        public GridViewAdapter(Context context, Data_MaterialItemView dmview) {
            mInflater = LayoutInflater.from(context);
            data_MaterialItemView = dmview;
        }

        public int getCount() {
            // The row count follows the shared list, so SetData's notifyDataSetChanged is what
            // makes newly loaded items appear.
            return data_MaterialItemView.m_List.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the item; getView reads items straight from the
            // list instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;

            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = mInflater.inflate(
                        R.layout.x_cz_view_item, null);

                holder._ckb = (CheckBox) convertView.findViewById(R.id.x_cz_v_ckb);

                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            final MaterialItemView item = data_MaterialItemView.m_List.get(position);

            holder._ckb.setText(item.getName());
            // The tag lets the listener below find the item this box currently shows, even after
            // the view is recycled for another position.
            holder._ckb.setTag(item);
            // A recycled view still holds the previous item's state and listener, so the listener
            // is removed before the box shows whether this item is in m_CheckedList, which already
            // holds the preset items.
            holder._ckb.setOnCheckedChangeListener(null);
            holder._ckb.setChecked(m_CheckedList.containsKey(item.getId()));

            holder._ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    MaterialItemView item = (MaterialItemView) v.getTag();
                    if (isChecked) {

                        if (!m_CheckedList.containsKey(item.getId())) {
                            m_CheckedList.put(item.getId(), item);
                        }

                    } else {

                        if (m_CheckedList.containsKey(item.getId())) {
                            m_CheckedList.remove(item.getId());
                        }

                    }
                }
            });

            return convertView;
        }

    }

    class GridViewHolder {
        public CheckBox _ckb;
    }

    /**
     * Holds the dialog only weakly, so a pending reply does not keep a closed dialog in memory;
     * once the dialog is collected, replies are dropped.
     */
    private static class Handler_List extends Handler {
        private final WeakReference<xDialog_CZ> mFg;

        public Handler_List(xDialog_CZ fg) {
            mFg = new WeakReference<xDialog_CZ>(fg);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            xDialog_CZ fg = mFg.get();
            // Only messages of this type that carry a non-null object reach SetData; all others
            // are ignored.
            if (msg.what == xMsgType.MsgType.ID_USR_TP_DATA_DATA_OBJ.Value()) {
                Object obj = msg.obj;
                if (obj != null && fg != null) {
                    fg.SetData(obj);
                }
            }
        }
    }

}
