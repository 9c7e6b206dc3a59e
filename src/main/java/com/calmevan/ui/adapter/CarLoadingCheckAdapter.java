/*
 * Shows the load check for a vehicle, one row per waybill with its loaded count, package count and
 * the number of pieces still in the warehouse. The row colour shows the state. Tapping a row opens
 * a dialog that lists the missed, other-shift and other-station piece indexes. The adapter keeps
 * the activity itself because a dialog needs an Activity context, while row views are inflated
 * from the application context.
 */
package com.calmevan.ui.adapter;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.CarLoadCheckEntity;
import com.calmevan.ui.homeUI.useCar.CarLoadingCheckActivity;
import com.calmevan.utils.UIUtils;

import java.util.List;

public class CarLoadingCheckAdapter extends BaseAdapter {
    private List<CarLoadCheckEntity> dataset;

    private CarLoadingCheckActivity mContext;

    public CarLoadingCheckAdapter(List<CarLoadCheckEntity> dataset, CarLoadingCheckActivity mContext) {
        this.dataset = dataset;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // This returns the list size in both branches, so an empty list gives 0.
        if (dataset.size() > 0) {
            return dataset.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView == null){
            // Rows are inflated with a null parent from the application context; the activity
            // context is kept for the dialog only.
            convertView = View.inflate(BaseApplication.getContext(), R.layout.carloading_check_item, null);
            viewHolder = new ViewHolder();
            viewHolder.waybillId = (TextView) convertView.findViewById(R.id.carloading_item_waybillid);
            viewHolder.loadCount = (TextView) convertView.findViewById(R.id.carloading_item_loadCount);
            viewHolder.InWareHouseGoodIndex = (TextView) convertView.findViewById(R.id.carloading_item_InWareHouseGoodIndex);
            viewHolder.packageCount=(TextView) convertView.findViewById(R.id.carloading_item_packageCount);
            // The layout's background is saved once per view, so a recycled row can be reset
            // before the colour rules run.
            viewHolder.defaultBackground = convertView.getBackground();
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CarLoadCheckEntity carLoadCheckEntity = dataset.get(position);
        viewHolder.waybillId.setText(carLoadCheckEntity.getWaybillId()+"");
        viewHolder.loadCount.setText(carLoadCheckEntity.getLoadCount()+"");
        viewHolder.InWareHouseGoodIndex.setText(carLoadCheckEntity.getInWareHouseGoodIndex().size()+"");
        viewHolder.packageCount.setText(carLoadCheckEntity.getPackageCount()+"");
        // Colour rules run in order, so a later one wins. Green means loaded equals packages. Red
        // means pieces were missed or fewer pieces were loaded than packages. If none of these
        // hold, the row keeps its layout background.
        convertView.setBackgroundDrawable(viewHolder.defaultBackground);
        // Example: 5 loaded of 5 packages turns green, but one index left in the warehouse then
        // turns the row red.
        if (carLoadCheckEntity.getLoadCount()==carLoadCheckEntity.getPackageCount()){
            convertView.setBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.green_800));
        }
        if (carLoadCheckEntity.getInWareHouseGoodIndex().size()>0){
            convertView.setBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.red_800));
        }
        // Example: 3 loaded of 5 packages is red even when nothing was missed in the warehouse.
        if (carLoadCheckEntity.getLoadCount()<carLoadCheckEntity.getPackageCount()){
            convertView.setBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.red_800));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showChooseDialog(carLoadCheckEntity);
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Builds a dialog from the bill info layout with the OK button hidden and the cancel button
     * relabelled as done. Taps outside the dialog do not close it, so that button is the visible
     * way out.
     */
    private void showChooseDialog(CarLoadCheckEntity carLoadCheckEntity){
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        View view_inflate= View.inflate(mContext,R.layout.bill_info_popuwindow,null);
        TextView textView_title=(TextView)view_inflate.findViewById(R.id.popupw_title);
        LinearLayout linearLayout=(LinearLayout)view_inflate.findViewById(R.id.bill_info_layout);
        Button button_ok=(Button)view_inflate.findViewById(R.id.dialog_btn_ok);
        Button button_cancel=(Button)view_inflate.findViewById(R.id.dialog_btn_cancel);
        button_ok.setVisibility(View.GONE);
        button_cancel.setText("完成");
        builder.setView(view_inflate);
        final AlertDialog dialog=builder.create();
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        textView_title.setText("单号："+carLoadCheckEntity.getWaybillId());
        TextView textView=new TextView(mContext);
        textView.setPadding(5,5,5,5);
        textView.setTextSize(18);
        // Each non-empty list adds a header with its count and a comma-joined line. Empty lists
        // add nothing, so the text is blank when all three lists are empty and the counts differ.
        StringBuilder stringBuilder=new StringBuilder();
        List listHouseBar=carLoadCheckEntity.getInWareHouseGoodIndex();
        List listOtherBar=carLoadCheckEntity.getInOtherShiftGoodIndex();
        List listOhterStation=carLoadCheckEntity.getInOtherStationGoodIndex();

        if (listHouseBar.size()>0){
            String houseBar="";
            // The last element is appended without a trailing comma. Example: indexes 1, 2 and 3
            // give "1,2,3" under a header ending in "(3)".
            for (int i = 0; i <listHouseBar.size() ; i++) {
                if (listHouseBar.size()-1==i){
                    houseBar+=listHouseBar.get(i);
                }else {
                    houseBar+=listHouseBar.get(i)+",";
                }

            }
            stringBuilder.append("在库漏扫("+listHouseBar.size()+")\r\n"+houseBar+"\r\n");
        }

        if (listOtherBar.size()>0){
            String otherBar="";
            for (int i = 0; i < listOtherBar.size(); i++) {
                if (listOtherBar.size()-1==i){
                    otherBar+=listOtherBar.get(i);
                }else{
                    otherBar+=listOtherBar.get(i)+",";
                }

            }
            stringBuilder.append("已装其他车次("+listOtherBar.size()+")\r\n"+otherBar+"\r\n");
        }

        if (listOhterStation.size()>0){
            String otherStation="";
            for (int i = 0; i < listOhterStation.size(); i++) {
                if (listOhterStation.size()-1==i){
                    otherStation+=listOhterStation.get(i);
                }else{
                    otherStation+=listOhterStation.get(i)+",";
                }

            }
            stringBuilder.append("其他站点/车次("+listOhterStation.size()+")\r\n"+otherStation+"\r\n");
        }

        // Marks the whole waybill as on the vehicle, using the same equality test as the green row
        // colour; it can follow the miss lists.
        if (carLoadCheckEntity.getLoadCount()==carLoadCheckEntity.getPackageCount()){
            stringBuilder.append("整票在车");
        }
        textView.setText(stringBuilder.toString());
        // A new TextView and a freshly inflated layout are made for each dialog, so text from an
        // earlier dialog never builds up.
        linearLayout.addView(textView);
        button_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Holds the row's views plus the layout's original background, which is read once when the
     * view is first inflated.
     */
    private class ViewHolder{
        TextView waybillId;
        TextView loadCount;
        TextView InWareHouseGoodIndex;
        TextView packageCount;
        Drawable defaultBackground;
    }
}
