/*
 * Shows a recharge bill's details as label/value rows built from a JSONObject. setData reads seven
 * known keys and turns each into a label plus its string value through addItem. addItem appends to
 * two parallel lists that onBindViewHolder reads at the same index. Nothing here calls notify, so
 * the caller refreshes the view after filling the data.
 */
package com.gm88.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.views.OnRecyclerItemClickListener;
import com.jalravex.utils.GMLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADBillsDetailRecyclerAdapter extends RecyclerView.Adapter<ADBillsDetailRecyclerAdapter.BillDetailViewHolder> {

    private static final String TAG = ADBillsDetailRecyclerAdapter.class.getName();

    private Context mContext;
    /**
     * mKeyList and mValueList are parallel: addItem grows both together, so index i in each
     * belongs to row i. Both stay null until the first addItem.
     */
    private List<String> mKeyList;
    private List<String> mValueList;
    private OnRecyclerItemClickListener mClickListener;

    public ADBillsDetailRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates both lists so an adapter with no data reports 0 rows instead of throwing.
     */
    public void addItem(String key , String value) {
        if (mKeyList == null) mKeyList = new ArrayList<>();
        if (mValueList == null) mValueList = new ArrayList<>();

        mKeyList.add(key);
        mValueList.add(value);
    }

    /**
     * Appends rows and never clears, so calling it twice yields fourteen rows. A missing key gives
     * an empty value but still adds its label row.
     */
    public void setData(JSONObject jsonObject) {
        try {
            addItem("充值订单号：" , jsonObject.has("order_sn") ? jsonObject.getString("order_sn") : "");
            addItem("充值账单ID：" , jsonObject.has("record_id") ? jsonObject.getString("record_id") : "");
            addItem("充值方式："  ,jsonObject.has("pay_type") ? jsonObject.getString("pay_type") : "");
            addItem("商品名称："  ,jsonObject.has("remark") ? jsonObject.getString("remark") : "");
            addItem("充值时间："  ,jsonObject.has("time") ? jsonObject.getString("time") : "");
            addItem("活动奖励："  ,jsonObject.has("activity_name") ? jsonObject.getString("activity_name") : "");
            addItem("使用优惠券："  ,jsonObject.has("coupon_name") ? jsonObject.getString("coupon_name") : "");
        }catch (Exception e) {
            // A getString failure stops parsing there. Rows added before the failure remain, and
            // later keys are skipped.
            GMLog.e(TAG , "解析出错",e);
        }
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener lintener) {
        mClickListener = lintener;
    }

    @Override
    public BillDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_bill_detail_item, null);
        // Inflating with a null parent drops the XML root's layout params, so full width and
        // content height are set explicitly.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BillDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillDetailViewHolder holder, int position) {
        // Key and value at the same position come from the parallel lists, which addItem keeps
        // equal in length.
        holder.txtKey.setText(mKeyList.get(position));
        holder.txtValue.setText(mValueList.get(position));
    }

    @Override
    public int getItemCount() {
        return mKeyList == null ? 0 : mKeyList.size();
    }

    class BillDetailViewHolder extends RecyclerView.ViewHolder {

        TextView txtKey;
        TextView txtValue;

        public BillDetailViewHolder(View itemView) {
            super(itemView);

            txtKey = (TextView) itemView.findViewById(R.id.txt_key);
            txtValue = (TextView) itemView.findViewById(R.id.txt_value);
        }
    }
}
