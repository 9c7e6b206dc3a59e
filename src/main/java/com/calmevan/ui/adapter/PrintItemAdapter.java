/*
 * Fills four text views of print_sign_item per record with a labelled waybill id, package count,
 * receiver and print count.
 */
package com.calmevan.ui.adapter;

import android.content.Context;

import com.calmevan.R;
import com.calmevan.data.model.PrintDataServiceGet;

import java.util.List;

/**
 * Waybills collected for batch printing of sign slips, each with the times it was printed here.
 */
public class PrintItemAdapter extends MyBaseAdapter<PrintDataServiceGet> {

    public PrintItemAdapter(Context context, List<PrintDataServiceGet> datas) {
        super(context, datas, R.layout.print_sign_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, PrintDataServiceGet item) {
        // Each getTextView call sets one view's text and returns an object that allows the next
        // call, so all four are set in one expression.
        viewHolder.getTextView(R.id.tv_billcode, "单号：" + item.getWaybillID())
                .getTextView(R.id.tv_count, "件数：" + item.getPackageCount())
                .getTextView(R.id.tv_recive_name, "收货人：" + item.getReceivePerson())
                .getTextView(R.id.tv_print_count, "已打印：" + item.getPrintCount() + "次");
    }
}
