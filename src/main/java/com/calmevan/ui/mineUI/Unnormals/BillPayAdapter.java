/*
 * Backs a list of waybills awaiting payment, one row per PayBillInfoModels.DataEntity, and lets
 * the user tick rows, open a detail screen, or edit a row's freight and "other" charge in a
 * dialog. getView fills recycled rows and tags each clickable child with its position, and the
 * single onClick reads those tags back to act on the right entry. Dialog edits flow into
 * modifyMoney, which validates them and writes ActualAmount into the row's BillList, and may call
 * sendAmoutToSercive so the server creates a missing "other" charge entry. The owning screen's
 * Handler receives the MESSAGE_* codes to show or hide progress and to react to selection or
 * amount changes.
 */
package com.calmevan.ui.mineUI.Unnormals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.PayBillInfoModels;
import com.calmevan.ui.homeUI.createWaybill.BillPayDetailActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.wechatimageselector.utils.MyToast;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPayAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private Handler mHandler;
	private LayoutInflater mLayoutInflater;
	private List<PayBillInfoModels.DataEntity> detailBill_list;
	/**
	 * These dialog fields are rebuilt on every text_change click, so the OK and cancel listeners
	 * dismiss whichever dialog the field holds at that moment.
	 */
	private AlertDialog dialog;
	private Button btnOk;
	private Button dialog_btn_cancel;
	private View view;
	private android.app.AlertDialog.Builder builder;
	/**
	 * Codes sent as empty messages to the Handler passed in: one for a change in ticked rows or
	 * amounts, and one each to show and to dismiss a progress dialog.
	 */
	public static final int MESSAGE_CHOICE_ITEM = 10010;
	public static final int MESSAGE_SHOW_DIALOG = 10020;
	public static final int MESSAGE_DISMISS_DIALOG = 10030;
	/**
	 * Only set at its declaration, so isEnabled reports every row as enabled.
	 */
	private boolean flag=false;
	public BillPayAdapter(Context context,
						  List<PayBillInfoModels.DataEntity> list_detail, Handler handler) {
		mLayoutInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so ischeck flips, ActualAmount edits and entries
		// appended by the server call all show up in that same list.
		detailBill_list = list_detail;
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return detailBill_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;
		// A null convertView means no recycled row, so the layout is inflated once and its child
		// views are cached in a ViewHolder stored as the tag; later calls reuse that holder.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.bill_pay_item, arg2,
					false);
			holder = new ViewHolder();
			holder.text_WaybillID = (TextView) convertView
					.findViewById(R.id.text_WaybillID);
			holder.text_sendPeople = (TextView) convertView
					.findViewById(R.id.text_sendPeople);
			holder.text_receivePeople = (TextView) convertView
					.findViewById(R.id.text_receivePeople);
			holder.text_count = (TextView) convertView
					.findViewById(R.id.text_count);
			holder.text_startStation = (TextView) convertView
					.findViewById(R.id.text_startStation);
			holder.text_endStation = (TextView) convertView
					.findViewById(R.id.text_endStation);
			holder.text_billBuildTime = (TextView) convertView
					.findViewById(R.id.text_billBuildTime);
			holder.text_freightCount = (TextView) convertView
					.findViewById(R.id.text_freightCount);
			holder.text_change = (TextView) convertView
					.findViewById(R.id.text_change);
			holder.iv_choice = (ImageView) convertView
					.findViewById(R.id.iv_choice);
			holder.ll_more = (LinearLayout) convertView
					.findViewById(R.id.ll_more);
			holder.real_money = (TextView) convertView
					.findViewById(R.id.real_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "0.00" always prints two decimals, e.g. 12.5 becomes "12.50".
		final DecimalFormat df2 = new DecimalFormat("0.00");
		holder.text_WaybillID.setText("单号: "
				+ detailBill_list.get(position).WaybillID);
		holder.text_sendPeople.setText("发货人: "
				+ detailBill_list.get(position).IntrustPerson);
		holder.text_receivePeople.setText("收货人: "
				+ detailBill_list.get(position).ReceivePerson);
		holder.text_count
				.setText("件数: " + detailBill_list.get(position).PackageCount);
		holder.text_startStation.setText("始发站: "
				+ CommonUtils.getDeliveryStation(detailBill_list
				.get(position).CreateStationID));
		holder.text_endStation.setText("目的站: "
				+ CommonUtils.getDestination(detailBill_list.get(position).ReceiveAreaID));
		holder.text_billBuildTime
				.setText("开单日期: "
						+ detailBill_list.get(position).BuildDateTime);
		holder.text_freightCount.setText("总计金额: " + df2.format(Double.valueOf(detailBill_list.get(position).totalMoney)));

		// The paid amount shown is the sum of ActualAmount over the row's BillList, e.g. entries
		// of 30.0 and 12.5 give "42.50". A null or empty list shows "0.00".
		if (detailBill_list.get(position).BillList != null
				&& detailBill_list.get(position).BillList.size() > 0) {
			double realMoney = 0;
			for (int i = 0; i < detailBill_list.get(position).BillList.size(); i++) {
				realMoney += detailBill_list.get(position).BillList
						.get(i).ActualAmount;
			}
			holder.real_money.setText(df2.format(realMoney));
		}else{
			holder.real_money.setText("0.00");
		}
		
		
		
		// A recycled view may have belonged to another row, so the position tags are rewritten on
		// every call. Three distinct tag keys let onClick look up the position for each kind of
		// view.
		holder.ll_more.setTag(R.id.llayout, position);
		holder.iv_choice.setTag(R.id.img, position);
		holder.text_change.setTag(R.id.text_change, position);


		holder.iv_choice.setOnClickListener(this);
		holder.ll_more.setOnClickListener(this);
		holder.text_change.setOnClickListener(this);


		// The check icon is recomputed from ischeck each time, so toggling the flag and then
		// calling notifyDataSetChanged is enough to redraw it.
		holder.iv_choice
				.setImageResource((detailBill_list.get(position).ischeck ? R.drawable.fa_salse_report_selsect
						: R.drawable.fa_salse_report_re_select));

		return convertView;
	}
	/**
	 * Separate formatter used when the edit dialog is prefilled in onClick.
	 */
	DecimalFormat df2 = new DecimalFormat("0.00");
	
	/**
	 * Applies the dialog's freight amount (ed_workMoney) and "other" amount (ed_otherMoney) to the
	 * entry at position. Any rejected input shows a toast and leaves the data unchanged.
	 */
	private void modifyMoney(int position, final EditText ed_workMoney,
                                             final EditText ed_otherMoney) {
		String money_1 = ed_workMoney.getText().toString();
		// An empty freight field counts as 0.00, which always passes the cannot-raise check below.
		if (StringUtils.isEmpty(money_1)) {
			money_1 = "0.00";
		}

		String money_2 = ed_otherMoney.getText().toString();
		// An empty "other" field is not defaulted, so it falls through to the two-decimals toast
		// in the final else.
		if (!StringUtils.isEmpty(money_1) && !StringUtils.isEmpty(money_2)) {
			// Parses both strings only to reject non-numeric text before any entry is touched.
			try {
				Double.valueOf(money_1);
				Double.valueOf(money_2);
			} catch (NumberFormatException e) {
				MyToast.show(mContext, "金额请保留两位小数");
				return;
			}
			// Each value is turned back into a string by Double.toString before
			// CommonUtils.doubleCheck2 tests it. Failing either test gives the two-decimals toast.
			if (CommonUtils.doubleCheck2(Double.valueOf(money_1).toString())
					&& CommonUtils.doubleCheck2(Double.valueOf(money_2)
					.toString())) {
				if (!detailBill_list.isEmpty()) {
					boolean result = false;
					// This first pass checks every freight entry before anything is written, so a
					// refused edit leaves none of the amounts half changed. For example, with
					// UnpaidAmount 100, typing 80 passes and typing 120 stops here.
					for (PayBillInfoModels.DataEntity.BillList billlist : detailBill_list.get(position).BillList) {
						if (StringUtils.isEquals("工作单", billlist.Type)
								&& billlist.UnpaidAmount < Double.valueOf(money_1)) {
							MyToast.show(mContext, "运费总额只能改小不能改大");
							return;
						}
					}
					// Second pass writes the values: freight entries take money_1, "other" entries
					// take money_2, and result records whether an "other" entry existed.
					for (PayBillInfoModels.DataEntity.BillList billlist : detailBill_list.get(position).BillList) {
						if (StringUtils.isEquals("工作单", billlist.Type)) {
							// the work-order freight may only be lowered below this row's own
							// freight, never raised
							if (billlist.UnpaidAmount < Double.valueOf(money_1)) {
								MyToast.show(mContext, "运费总额只能改小不能改大");
								// A raised amount refuses the whole edit: nothing is sent.
								return;
							} else{
								
								billlist.ActualAmount = Double.valueOf(money_1);
							}
						} else if (StringUtils.isEquals("工作单-补其他",
								billlist.Type)) {
							billlist.ActualAmount = Double.valueOf(money_2);
							result = true;
						}
						
						// The message is sent inside the loop, so a ticked row sends one for each
						// entry in its BillList.
						if (detailBill_list.get(position).ischeck) {
							mHandler.sendEmptyMessage(MESSAGE_CHOICE_ITEM);
						}
					}
					// no "other" charge entry yet: ask the server to create one
					if (!result) {
						sendAmoutToSercive(position, Double.valueOf(money_2));
					}
				}
				// Redraws the list so the paid total computed in getView reflects the new
				// ActualAmount values.
				notifyDataSetChanged();
			} else {
				MyToast.show(mContext, "金额请保留两位小数");
			}
		} else {
			MyToast.show(mContext, "金额请保留两位小数");
		}
	}
	
	

	/**
	 * Calls the ApplyBillOtherAmount SOAP method for the row's waybill. On a Status of 200, the
	 * returned entry is appended to that row's BillList.
	 */
	private void sendAmoutToSercive(final int position, final Double moneys) {
		// Progress is shown before the request and dismissed in every callback path.
		mHandler.sendEmptyMessage(MESSAGE_SHOW_DIALOG);
		long WaybillID = detailBill_list.get(position).WaybillID;
		SOAPHttpUtils mSOAPHttpUtils = new SOAPHttpUtils();
		mSOAPHttpUtils.send(new SOAPRequestCallBack<String>() {
			@Override
			public void onSuccess(SOAPResponseInfo<String> responseInfo) {
				mHandler.sendEmptyMessage(MESSAGE_DISMISS_DIALOG);
				Log.i("BillPayAdapter", responseInfo.result.toString());
				PayBillInfoModels.DataEntity.BillList billList = new PayBillInfoModels.DataEntity.BillList();
				try {
					JSONObject jsonResult = new JSONObject(responseInfo.result);
					int code = jsonResult.optInt("Status");
					// Any other status appends nothing and gives the user no message.
					if (code == 200) {
						JSONObject jsonData = jsonResult
								.getJSONObject("Data");
						billList.ID = jsonData.optInt("ID");
						billList.Type = jsonData
								.optString("Type");
						billList.Amount = jsonData
								.optDouble("Amount");
						billList.ReceiveAmount = jsonData
								.optDouble("ReceiveAmount");
						// The new entry's ActualAmount is seeded from the server's UnpaidAmount,
						// the same source as UnpaidAmount itself.
						billList.ActualAmount = jsonData
								.optDouble("UnpaidAmount");
						billList.UnpaidAmount = jsonData
								.optDouble("UnpaidAmount");
						
						// The entry is appended to the shared list without a notifyDataSetChanged
						// here, so the row's paid total shows it on the next redraw.
						detailBill_list.get(position).BillList.add(billList);
						
						if(detailBill_list.get(position).ischeck){
							
							mHandler.sendEmptyMessage(MESSAGE_CHOICE_ITEM);
						}

					}
					UIUtils.post(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(MESSAGE_DISMISS_DIALOG);
						}
					});
				} catch (JSONException e) {
					// A malformed response is only logged. Progress was already dismissed at the
					// start of onSuccess.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(SOAPHttpException error, final String msg) {
				// Posted through UIUtils so the dismiss and the toast run on the UI thread,
				// whichever thread the callback arrives on.
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(MESSAGE_DISMISS_DIALOG);
						MyToast.show(mContext, "修改金额失败");
					}
				});
			}

			@Override
			public void onTimeout(final String msg) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(MESSAGE_DISMISS_DIALOG);
						MyToast.show(mContext, msg);
					}
				});
			}
		}, "ApplyBillOtherAmount", "WaybillID", "" + WaybillID, "Amount", ""+moneys);

	}
	
	@Override
	public boolean isEnabled(int position) {
		return !flag;
	}

	@Override
	public void onClick(View view) {
		// Every clickable child in every row uses this adapter as its listener, so the view id
		// picks the action and the matching tag key gives the row position.
		switch (view.getId()) {
		case R.id.iv_choice:
			int pos_parent = (Integer) view.getTag(R.id.img);
			// Flips the row's selection, redraws the icon, and tells the Handler that the set of
			// ticked rows changed.
			if(detailBill_list.get(pos_parent).ischeck){
				detailBill_list.get(pos_parent).ischeck = false;
			}else{
				detailBill_list.get(pos_parent).ischeck = true;
			}
			notifyDataSetChanged();
			mHandler.sendEmptyMessage(MESSAGE_CHOICE_ITEM);
			break;

		case R.id.ll_more:
			int pos_parent1 = (Integer) view.getTag(R.id.llayout);
			Intent intent = new Intent(mContext,
					BillPayDetailActivity.class);
			// Hands the whole DataEntity to BillPayDetailActivity under the key "detailBill".
			intent.putExtra("detailBill", detailBill_list.get(pos_parent1));
			mContext.startActivity(intent);
			break;

		case R.id.text_change:
			final int position = (Integer) view.getTag(R.id.text_change);
			// Builds and shows a new dialog on each click, then prefills its fields from the row's
			// BillList.
			builder = new AlertDialog.Builder(mContext);
			this.view = View.inflate(mContext, R.layout.bill_info_popuwindow_pay,
					null);
			btnOk = (Button) this.view.findViewById(R.id.dialog_btn_ok);
			dialog_btn_cancel = (Button) this.view
					.findViewById(R.id.dialog_btn_cancel);
			builder.setView(this.view);
			dialog = builder.create();
			dialog.show();
			final EditText edit_1 = (EditText) this.view
					.findViewById(R.id.edit_1);
			final EditText edit_2 = (EditText) this.view
					.findViewById(R.id.edit_2);
			final EditText edit_3 = (EditText) this.view
					.findViewById(R.id.edit_3);
			final EditText edit_4 = (EditText) this.view
					.findViewById(R.id.edit_4);
			final EditText edit_xx = (EditText) this.view
					.findViewById(R.id.edit_xx);
			final EditText edit_yy = (EditText) this.view
					.findViewById(R.id.edit_yy);
			final LinearLayout ll_edit_1 = (LinearLayout)this.view.findViewById(R.id.ll_edit_1);
			final LinearLayout ll_edit_2 = (LinearLayout)this.view.findViewById(R.id.ll_edit_2);
			final LinearLayout ll_edit_3 = (LinearLayout)this.view.findViewById(R.id.ll_edit_3);
			final LinearLayout ll_edit_4 = (LinearLayout)this.view.findViewById(R.id.ll_edit_4);
			final LinearLayout ll_edit_xx = (LinearLayout)this.view.findViewById(R.id.ll_edit_xx);
			final LinearLayout ll_edit_yy = (LinearLayout)this.view.findViewById(R.id.ll_edit_yy);
			
			if(detailBill_list.get(position).BillList !=null){
				for(int i=0;i<detailBill_list.get(position).BillList.size();i++){
					// Each known Type fills its own field with that entry's ActualAmount. Entries
					// of any other type are not shown. If two entries share a type, the later
					// one's value is the one kept.
					if(detailBill_list.get(position).BillList.get(i).Type.equals("工作单")){
						edit_1.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}else if(detailBill_list.get(position).BillList.get(i).Type.equals("工作单-仓储费")){
						edit_2.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}else if(detailBill_list.get(position).BillList.get(i).Type.equals("代收货款")){
						edit_xx.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}else if(detailBill_list.get(position).BillList.get(i).Type.equals("代收改单费")){
						edit_yy.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}else if(detailBill_list.get(position).BillList.get(i).Type.equals("工作单-补其他")){
						edit_3.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}else if(detailBill_list.get(position).BillList.get(i).Type.equals("代收手续费")){
						edit_4.setText("" +df2.format(detailBill_list.get(position).BillList.get(i).ActualAmount));
					}
				}
				
				// Fields left empty after the loop have their rows hidden.
				if(edit_1.getText().toString().length()>0){
					ll_edit_1.setVisibility(View.VISIBLE);
				}else{
					ll_edit_1.setVisibility(View.GONE);
				}

				if(edit_2.getText().toString().length()>0){
					ll_edit_2.setVisibility(View.VISIBLE);
				}else{
					ll_edit_2.setVisibility(View.GONE);
				}
				
				// The "other" field is handled differently: when no entry exists, its row is not
				// hidden but is set to "0". Pressing OK then sends 0 through modifyMoney to
				// sendAmoutToSercive.
				if(edit_3.getText().toString().length()>0){
					ll_edit_3.setVisibility(View.VISIBLE);
				}else{
					edit_3.setText("0");
				}

				if(edit_4.getText().toString().length()>0){
					ll_edit_4.setVisibility(View.VISIBLE);
				}else{
					ll_edit_4.setVisibility(View.GONE);
				}

				if(edit_xx.getText().toString().length()>0){
					ll_edit_xx.setVisibility(View.VISIBLE);
				}else{
					ll_edit_xx.setVisibility(View.GONE);
				}

				if(edit_yy.getText().toString().length()>0){
					ll_edit_yy.setVisibility(View.VISIBLE);
				}else{
					ll_edit_yy.setVisibility(View.GONE);
				}
			}
			
			// Only edit_1 (freight) and edit_3 ("other") are passed to modifyMoney. The remaining
			// fields are for display only.
			btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							modifyMoney(position, edit_1, edit_3);
							dialog.dismiss();
						}
					});
			dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
			notifyDataSetChanged();
			break;


		default:
			break;
		}

	}

	

	/**
	 * Caches a row's child views so getView avoids repeated findViewById lookups on recycled rows.
	 */
	class ViewHolder {
		TextView text_WaybillID;
		TextView text_sendPeople;
		TextView text_receivePeople;
		TextView text_count;
		TextView text_startStation;
		TextView text_endStation;
		TextView text_billBuildTime;
		TextView text_freightCount;
		TextView text_change;
		ImageView iv_choice;
		TextView real_money;
		LinearLayout ll_more;
	}

}
