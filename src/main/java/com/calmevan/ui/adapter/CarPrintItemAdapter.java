/*
 * Lists waybills for a departure print, each row with a tick image for selection. The selection
 * state is kept in each data item. A tap on the image flips that flag and sends CHOOSE_ITEM
 * through the handler supplied by the owner. The adapter does not call notifyDataSetChanged
 * itself, so the icon changes only when rows are bound again.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.PrintDataServiceGet;

import java.util.List;

/**
 * 发车联单
 * 发车开单
 */
public class CarPrintItemAdapter extends BaseAdapter implements View.OnClickListener{

    private List<PrintDataServiceGet> mdatas;
    private Handler mHandler;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * This message code is sent on each selection toggle.
     */
    public static final int CHOOSE_ITEM = 1001;

    public CarPrintItemAdapter(List<PrintDataServiceGet> list, final Context c, Handler handler) {
        mdatas =list;
        mContext=c;
        mInflater=LayoutInflater.from(c) ;
        mHandler=handler;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mdatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int p, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.car_list_print_item, viewGroup, false);
            holder.mImageChoose = (ImageView) v.findViewById(R.id.iv_choice);
            holder.tvBillcode = (TextView) v.findViewById(R.id.tv_billcode);
            holder.tvCount = (TextView) v.findViewById(R.id.tv_count);
            holder.tvSendName = (TextView) v.findViewById(R.id.tv_send_name);
            holder.tvReciveName = (TextView) v.findViewById(R.id.tv_recive_name);
            holder.tvHint=(TextView)v.findViewById(R.id.tv_hint);
            holder.mLlBackground=(LinearLayout)v.findViewById(R.id.ll_background);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        PrintDataServiceGet item=mdatas.get(p);

        holder.tvBillcode.setText("单号：" + item.getWaybillID());
        holder.tvCount.setText("件数：" + item.getPackageCount());
        holder.tvSendName.setText("发货人：" + item.getIntrustPerson());
        holder.tvReciveName.setText("收货人：" + item.getReceivePerson());
        // Rows with a notification whose status is below 4 are locked: the hint is shown, the
        // background is grey, and the tick is disabled and unchecked. Example: status 3 is locked,
        // while status 4 follows the check flag.
        if(item.isIsNotification()&&item.getNotificationStatus()<4){
            holder.tvHint.setVisibility(View.VISIBLE);
            holder.mImageChoose.setEnabled(false);
            holder.mLlBackground.setBackgroundColor(Color.GRAY);
            holder.mImageChoose.setImageResource(R.drawable.fa_salse_report_re_select);
        }else {
            // Every field is reset in both branches, so a recycled view does not keep a locked
            // state from another item.
            holder.tvHint.setVisibility(View.GONE);
            holder.mImageChoose.setEnabled(true);
            holder.mLlBackground.setBackgroundColor(Color.WHITE);
            holder.mImageChoose.setImageResource(item.isCheckBoxIsCheck() ? R.drawable.fa_salse_report_selsect : R.drawable.fa_salse_report_re_select);
        }

        // The position is stored under a resource key on the image, so a recycled view always
        // toggles the item it currently shows.
        holder.mImageChoose.setTag(R.id.img,p);
        holder.mImageChoose.setOnClickListener(this);


        return v;
    }

    class ViewHolder {
        TextView tvBillcode;
        TextView tvCount;
        TextView tvSendName;
        TextView tvReciveName;
        ImageView mImageChoose;
        TextView tvHint;
        LinearLayout mLlBackground;

    }


    @Override
    public void onClick(View v) {
        // Only clicks on the tick image act, and that image is the only view this adapter listens
        // to.
        if(v.getId()==R.id.iv_choice){
            int p= (int) v.getTag(R.id.img);
            // A disabled image gets no clicks, so locked rows never flip their flag here.
            mdatas.get(p).setCheckBoxIsCheck(!mdatas.get(p).isCheckBoxIsCheck());
            mHandler.sendEmptyMessage(CHOOSE_ITEM);
        }
    }
}
