/*
 * Builds the transport tab for one waybill. It inflates a layout, reverses the entity's trace and
 * defect lists in place, then adds a timeline block with one date and description row per trace,
 * plus one row per defect in a second container. All the work happens in initView during the base
 * constructor, and the two list fields keep references to the reversed lists.
 */
package com.calmevan.ui.homeUI.scanBillInfo.tab;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.SearchBillInfoModels;
import com.calmevan.ui.homeUI.scanBillInfo.controller.BaseController;
import com.calmevan.view.TimeLineView;

import java.util.Collections;
import java.util.List;

public class TransProtController extends BaseController {

    /**
     * These point to the same list objects as dataEntity, not to copies.
     */
    private List<SearchBillInfoModels.DataEntity.DefectEntity> defectViewList;
    private List<SearchBillInfoModels.DataEntity.WaybillTraceEntity> waybillTraceViewList;

    public TransProtController(Context context, SearchBillInfoModels.DataEntity dataEntity) {
        super(context, dataEntity);
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(mContext, R.layout.transport_info_item, null);

        LinearLayout trackLayout = (LinearLayout)view.findViewById(R.id.check_bill_track_layout);
        LinearLayout badLayout = (LinearLayout)view.findViewById(R.id.check_bill_bad_layout);
        //异常记录和轨迹记录均倒序排列
        defectViewList = dataEntity.DefectViewList;
        // The reversal is in place, so dataEntity itself ends up in reversed order. A second
        // controller built from the same entity would flip the lists back, for example turning [A,
        // B, C] into [C, B, A] and then into [A, B, C] again.
        Collections.reverse(defectViewList);
        waybillTraceViewList = dataEntity.WaybillTraceViewList;
        Collections.reverse(waybillTraceViewList);


        //运单轨迹时间轴
        View trackView = View.inflate(mContext, R.layout.waybill_trace_item, null);
        TimeLineView waybillPoint = (TimeLineView) trackView.findViewById(R.id.waybill_point);
        LinearLayout waybill_ll = (LinearLayout) trackView.findViewById(R.id.waybill_ll);

        // The dot count equals the number of trace rows added below, so each dot has one row to
        // pair with; an empty list gives zero dots and no rows.
        waybillPoint.setTimelineCount(waybillTraceViewList.size());
        waybillPoint.setTimelineRadiusDistance(140);
        waybillPoint.setTimelineRadius(16);
        waybillPoint.setMarginTop(20);
        //逐条添加轨迹的时间和描述
        for(int i=0; i<waybillTraceViewList.size(); i++){
            View vi = View.inflate(mContext, R.layout.waybill_trace_item1,null);
            TextView waybillDate = (TextView)vi.findViewById(R.id.waybill_date);
            TextView waybillLocation = (TextView)vi.findViewById(R.id.waybill_location);

            SearchBillInfoModels.DataEntity.WaybillTraceEntity entity = waybillTraceViewList.get(i);

            waybillDate.setText(entity.OccurDateTime);
            waybillLocation.setText(entity.Description);
            // Rows are appended in list order, so after the reversal the last trace entry appears
            // first.
            waybill_ll.addView(vi);
        }
        trackLayout.addView(trackView);

        //逐条添加异常记录
        for(int i=0; i<defectViewList.size(); i++){
            // Defect rows reuse the trace row layout and its ids but get no timeline, and they go
            // straight into badLayout.
            View vi = View.inflate(mContext, R.layout.waybill_trace_item1,null);
            TextView DefectDate = (TextView)vi.findViewById(R.id.waybill_date);
            TextView DefectLocation = (TextView)vi.findViewById(R.id.waybill_location);
            SearchBillInfoModels.DataEntity.DefectEntity entity = defectViewList.get(i);

            DefectDate.setText(entity.OccurDateTime);
            DefectLocation.setText(entity.Description);
            badLayout.addView(vi);
        }

        return view;
    }

    private class ViewHolder {
        TextView date;
        TextView time;
        TextView location;

    }
}
