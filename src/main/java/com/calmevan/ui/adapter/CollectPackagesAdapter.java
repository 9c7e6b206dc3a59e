/*
 * Lists collection work orders in a ListView, each row showing the waybill id, piece count, sender
 * and receiver. Views are recycled through a ViewHolder kept in the row's tag.
 */
package com.calmevan.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.Order;
import com.calmevan.utils.StringUtils;

import java.util.List;

public class CollectPackagesAdapter extends BaseAdapter {

    private List<Order.WorkOrder> list;

    private Context mContext;

    public CollectPackagesAdapter(Context mContext, List<Order.WorkOrder> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The conditional returns the size in both cases, so an empty list gives 0.
        return list.size() != 0 ? list.size() :0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null){
            convertView = View.inflate(mContext,R.layout.collect_package_list_item,null);
            mHolder = new ViewHolder();
            // The tag is set before the fields are filled, which works because the same holder
            // object is stored and then filled just after.
            convertView.setTag(mHolder);
            mHolder.tvBillCode = (TextView) convertView.findViewById(R.id.tv_billcode);
            mHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            mHolder.tvSendName = (TextView) convertView.findViewById(R.id.tv_send_name);
            // This holder field takes the receiver view and is bound to ReceivePerson.
            mHolder.tvSendPhone = (TextView) convertView.findViewById(R.id.tv_recive_name);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Order.WorkOrder order = list.get(position);
        // The id and count are always shown with their labels, unlike the names below.
        mHolder.tvBillCode.setText("单号："+order.WaybillID);
        mHolder.tvCount.setText("件数："+order.PackageCount);
        // A name is set only when it is not empty. When it is empty, the view is cleared
        // so it does not keep the text from its previous binding.
        if (!StringUtils.isEmpty(order.IntrustPerson)){
            mHolder.tvSendName.setText("发货人："+order.IntrustPerson);
        } else {
            mHolder.tvSendName.setText("");
        }
        if (!StringUtils.isEmpty(order.ReceivePerson)){
            mHolder.tvSendPhone.setText("收货人："+order.ReceivePerson);
        } else {
            mHolder.tvSendPhone.setText("");
        }

        return convertView;
    }

    private class ViewHolder{
        TextView tvBillCode;
        TextView tvCount;
        TextView tvSendName;
        TextView tvSendPhone;
    }

}
