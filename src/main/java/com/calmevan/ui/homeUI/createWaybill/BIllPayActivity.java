/*
 * Lets a user look up bills by a typed, camera-scanned or broadcast number, gathers them into a
 * checkable list with a running total, and hands the checked bills to a payment screen. Each
 * lookup goes through searchForNet, whose response entry is merged into a set, copied into
 * dataList and shown by BillPayAdapter. The adapter reports checkbox changes back through
 * mHandler, which recomputes the total and swaps the select-all and deselect-all controls. The pay
 * button validates the checked entries with checkGathering, serializes their bills and starts
 * PayActivity, and returning from it clears the list and the station flag.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.PayBillInfoModels;
import com.calmevan.ui.PayActivity;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.mineUI.Unnormals.BillPayAdapter;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MyAlertDialog;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BIllPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for PayActivity; onActivityResult clears the list on any return with it,
	 * whatever the result code.
	 */
	private static final int REQUEST_CODE_TO_PAY = 666;
	private EditText mInputText;

	private LinearLayout ll_notALl;
	private LinearLayout ll_all;

	private TextView mTitleTvBack;

	private LinearLayout mTabBtnBack;

	private TextView mTvTitle;
	private MRecever mRecever;
	/**
	 * Holds the most recent successful lookup response; the no-argument checkGathering checks its
	 * Data.
	 */
	private PayBillInfoModels detailBill = new PayBillInfoModels();


	private ListView listview_pay;
	private BillPayAdapter mBillPayAdapter;

	/**
	 * Entries from every lookup so far, with duplicates decided by DataEntity's own equality;
	 * dataList is rebuilt from it after each lookup, so list order follows set iteration order,
	 * not scan order.
	 */
	private Set<PayBillInfoModels.DataEntity> detailBill_list = new HashSet<PayBillInfoModels.DataEntity>();//用来装去重复的订单实体

	private RelativeLayout rl_money;
	private TextView text_show_money;
	/**
	 * Backing list shared with BillPayAdapter, so ischeck flags set here and in the adapter are
	 * seen by both.
	 */
	private List<PayBillInfoModels.DataEntity> dataList = new ArrayList<>();
	private AlertDialog mDialog;
	/**
	 * Only ever switched to false by a lookup and back to true after payment; while false, paying
	 * asks for confirmation first.
	 */
	private boolean isStationPay = true;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case BillPayAdapter.MESSAGE_CHOICE_ITEM:
					//点击一个按钮之后，计算总金额
					calculationAmount();

					// ll_notALl acts as "deselect all" and is shown only while every entry is
					// checked; an empty list counts as all checked.
					if (checkCheckBox()) {//描述所有的item都是选中的
						ll_notALl.setVisibility(View.VISIBLE);
						ll_all.setVisibility(View.GONE);
					} else {//描述有没选中的item
						ll_notALl.setVisibility(View.GONE);
						ll_all.setVisibility(View.VISIBLE);
					}

					break;
				case BillPayAdapter.MESSAGE_SHOW_DIALOG:
					if (mDialog != null) {
						mDialog.setMessage("加载中...");
					}
					break;
				case BillPayAdapter.MESSAGE_DISMISS_DIALOG:
					if (mDialog != null) {
						mDialog.dismiss();
					}
					break;
			}
		}
	};
	/**
	 * Formats totals with exactly two decimals, e.g. 12.5 becomes "12.50".
	 */
	DecimalFormat df2  = new DecimalFormat("0.00");



	boolean totalMoneyisZero = false;//标记是否有订单合计金额为 0.00

	/**
	 * 判断列表中的数据是不是都选中
	 * @return
	 */
	private boolean checkCheckBox() {
		// Stops at the first unchecked entry; with an empty list the loop never runs and the
		// result is true.
		boolean flag = true;
		for (PayBillInfoModels.DataEntity dataEntity : dataList) {
			if (!dataEntity.ischeck) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	/**
	 * 判断列表中的数据是不是都没有选中
	 * @return
	 */
	private boolean checkAnyCheckBox() {
		// Also true for an empty list, so the pay button rejects an empty list with the "select
		// orders first" toast.
		boolean flag = true;
		for (PayBillInfoModels.DataEntity dataEntity : dataList) {
			if (dataEntity.ischeck) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 计算金额
	 */
	private void calculationAmount() {
		// Only checked entries count; e.g. a checked entry with bills of 10.5 and 2 plus an
		// unchecked one of 7 shows "12.50".
		double moneyTotal = 0.0;
		for (PayBillInfoModels.DataEntity dataEntity : dataList) {
			if (dataEntity.ischeck) {
				for (PayBillInfoModels.DataEntity.BillList billEntity : dataEntity.BillList) {
					moneyTotal = moneyTotal+billEntity.ActualAmount;
				}
			}
		}
		text_show_money.setText(df2.format(moneyTotal));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_pay);
		AppManager.getAppManager().addActivity(this);
		// initViews must run first because setListeners and the adapter use the views and dialog
		// it sets up.
		initViews();
		setListeners();
		mBillPayAdapter = new BillPayAdapter(this, dataList,mHandler);
		listview_pay.setAdapter(mBillPayAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh receiver for scanner broadcasts is registered at highest priority on each resume
		// and unregistered in onPause, keeping registrations paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.ACTION_DECODE_DATA");
		filter.setPriority(Integer.MAX_VALUE);
		mRecever = new MRecever();
		registerReceiver(mRecever, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mRecever != null)
			unregisterReceiver(mRecever);
	}

	@Override
	protected void onDestroy() {
		mDialog.dismiss();
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	private void searchForNet(String inputMessage) {
		// Blank numbers never reach the network; typed input is trimmed before it gets here.
		if (StringUtils.isEmpty(inputMessage)) {
			MyToast.show(this, "单号不能为空");
			return;
		}

		mDialog.show();

		// Sends "SearchBill" with the number; every callback routes its UI changes through
		// UIUtils.post or postDelayed.
		SOAPHttpUtils mHttpUtils = new SOAPHttpUtils();
		mHttpUtils.send(new SOAPRequestCallBack<String>() {
			@Override
			public void onSuccess(SOAPResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject json = new JSONObject(result);
					// Only Status 200 updates the list; a parse failure anywhere in this block
					// dismisses the dialog and shows the information-error toast.
					if (json.getInt("Status") == 200) {
						Gson gson = new Gson();
						Log.i("guoqing",json.toString());
						detailBill = gson.fromJson(result, PayBillInfoModels.class);

						// Only a false flag is copied, so one non-station bill keeps the flag
						// false until the list is cleared after payment.
						if (!detailBill.Data.IsStationPay) {
							isStationPay = detailBill.Data.IsStationPay;
						}

						UIUtils.postDelayed(new Runnable() {
							@Override
							public void run() {
								mDialog.dismiss();
								ll_all.setVisibility(View.VISIBLE);
								ll_notALl.setVisibility(View.GONE);
								rl_money.setVisibility(View.VISIBLE);
								// The new entry is merged into the set, then dataList is rebuilt
								// from the whole set.
								detailBill_list.add(detailBill.Data);

								dataList.clear();
								Iterator it = detailBill_list.iterator();
								while(it.hasNext()){
									dataList.add((PayBillInfoModels.DataEntity) it.next());
								}

								//将所有item选中
								//并处理合计的金额
								for (PayBillInfoModels.DataEntity dataEntity : dataList) {
									dataEntity.ischeck = true;
									double totalMoney = 0.0;
									for (PayBillInfoModels.DataEntity.BillList billEntity : dataEntity.BillList) {
										//默认是设置为未收款的金额
										billEntity.ActualAmount = billEntity.UnpaidAmount;
										totalMoney = totalMoney+billEntity.UnpaidAmount;
									}
									dataEntity.totalMoney = totalMoney;
									if (totalMoney == 0) {
										totalMoneyisZero = true;
									}
								}
								//将刚刚扫描到的item选中上色
								mBillPayAdapter.notifyDataSetChanged();
								// Its result is ignored here; it only warns with a toast about the
								// newly looked-up bill.
								checkGathering();
								// Delayed so the total and controls are recomputed after the
								// adapter has redrawn the rechecked entries.
								mHandler.sendEmptyMessageDelayed(BillPayAdapter.MESSAGE_CHOICE_ITEM, 200);
							}
						}, 500);
					}
				}catch (Exception e){
					UIUtils.post(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							MyToast.show(BIllPayActivity.this, "信息异常");
						}
					});
				}
			}
			@Override
			public void onFailure(SOAPHttpException error, String msg) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						UIUtils.post(new Runnable() {
							@Override
							public void run() {
								mDialog.dismiss();
								MyToast.show(BIllPayActivity.this, "无此单号信息");
							}
						});
					}
				});
			}
			@Override
			public void onTimeout(final String where) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						UIUtils.post(new Runnable() {
							@Override
							public void run() {
								mDialog.dismiss();
								MyToast.show(BIllPayActivity.this, where);
							}
						});
					}
				});
			}
		}, "SearchBill", inputMessage);
	}

	/**
	 * 收款之前的判断
	 */
	private boolean checkGathering() {
		return checkGathering(detailBill.Data);
	}

	/**
	 * 收款之前的判断
	 */
	private boolean checkGathering(PayBillInfoModels.DataEntity data) {
		//判断指定的单
		if (!data.IsFull) {
			MyToast.show(this, "该单未补录，请补录后再进行收款");
			return false;
		}
		//工作单补录是否为零
		int isZero = 1;
		for (PayBillInfoModels.DataEntity.BillList billList : data.BillList) {
			if (StringUtils.isEquals(billList.Type, "工作单")) {
				if (billList.Amount != 0) {
					isZero = 0;
				}
			}
		}
		//没有签收日期、付款类型为 3 且工作单金额为零时,不允许收款
		if (StringUtils.isEmpty(data.SignDateTime) && data.PayTypeID == 3 && isZero != 0) {
			MyToast.show(this, "应收款未挂入本站点，请先签收后再操作收款!");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_iv_scan:
				CommonUtils.initCam(this);
				break;
			case R.id.tab_btn_back:

				finish();
				break;
			case R.id.pay_btn:
				if (checkAnyCheckBox()) {
					MyToast.show(this, "请先勾选订单");
					return;
				}

				// One JSON object per bill of each checked entry, with the type name turned into a
				// numeric id by getTypeId.
				JSONArray jsonArray = new JSONArray();
				try {
					for (PayBillInfoModels.DataEntity dataEntity : dataList) {
						if (dataEntity.ischeck) {
							for (PayBillInfoModels.DataEntity.BillList bill : dataEntity.BillList) {
								JSONObject json = new JSONObject();
								json.put("ID", bill.ID);
								json.put("Amount", bill.Amount);
								json.put("ReceiveAmount", bill.ReceiveAmount);
								json.put("UnpaidAmount", bill.UnpaidAmount);
								json.put("TypeID", getTypeId(bill.Type));
								json.put("ActualAmount", bill.ActualAmount);
								jsonArray.put(json);
							}
						}
					}
				} catch (JSONException e) {
					MyToast.show(this, "信息异常");
				}
				Log.i("guoqing",jsonArray.toString());
				boolean canPay = true;
				// Stops at the first checked entry that fails; checkGathering's own toast tells
				// the user why.
				for (PayBillInfoModels.DataEntity dataEntity : dataList) {
					if (dataEntity.ischeck && !checkGathering(dataEntity)) {
						canPay = false;
						break;
					}
				}
				if (canPay) {
					// Non-station bills need confirmation; cancelling leaves the list unchanged.
					if (isStationPay) {
						goToPay(jsonArray);
					} else {
						MyAlertDialog.getInstance().showDialog(BIllPayActivity.this, "收款站点非本部门，请确认是否继续操作", "确定", "取消", new MyAlertDialog.DialogCallBack() {
							@Override
							public void exectOkEvent() {
								goToPay(jsonArray);
							}

							@Override
							public void exectCancelEvent() {
							}
						});
					}

				}
				break;
			case R.id.ll_notALl:
				// Unchecks every entry; the message then recomputes the total, which becomes 0.00.
				ll_notALl.setVisibility(View.GONE);
				ll_all.setVisibility(View.VISIBLE);

				for (PayBillInfoModels.DataEntity dataEntity : dataList) {
					dataEntity.ischeck = false;
					//取消选中所有

				}
				mBillPayAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(BillPayAdapter.MESSAGE_CHOICE_ITEM);
				break;
			case R.id.ll_all:
				//处理合计钱数
				ll_notALl.setVisibility(View.VISIBLE);
				ll_all.setVisibility(View.GONE);
				for (PayBillInfoModels.DataEntity dataEntity : dataList) {
					dataEntity.ischeck = true;
					//选中所有

				}
				mBillPayAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(BillPayAdapter.MESSAGE_CHOICE_ITEM);
				break;
		}
	}

	private void goToPay(JSONArray jsonArray) {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("billList", jsonArray.toString());
		// dataList goes as a Serializable extra; ArrayList implements Serializable.
		intent.putExtra("dataList", (Serializable) dataList);
		startActivityForResult(intent, REQUEST_CODE_TO_PAY);
	}

	/**
	 * @return 1:工作单 2:工作单-仓储费 3:代收货款 4:代收改单费 5:工作单-补其他 6:其他
	 */
	private int getTypeId(String type) {
		// Matching is on the full type name; any name not listed falls through to 6.
		if (StringUtils.isEquals(type, "工作单")) {
			return 1;
		} else if (StringUtils.isEquals(type, "工作单-仓储费")) {
			return 2;
		} else if (StringUtils.isEquals(type, "代收货款")) {
			return 3;
		} else if (StringUtils.isEquals(type, "代收改单费")) {
			return 4;
		} else if (StringUtils.isEquals(type, "工作单-补其他")) {
			return 5;
		} else {
			return 6;
		}
	}

	private void initViews() {
		// Created here because searchForNet, mHandler and onDestroy all use it.
		mDialog = new SpotsDialog(this, "正在加载...");
		mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
		mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
		mTitleTvBack.setText("返回");
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTabBtnBack.setVisibility(View.VISIBLE);
		mTvTitle.setText("收款");
		mInputText = (EditText) findViewById(R.id.et_scan);
		listview_pay = (ListView) findViewById(R.id.listview_pay);
		ll_notALl = (LinearLayout) findViewById(R.id.ll_notALl);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_money = (RelativeLayout) findViewById(R.id.rl_money);
		text_show_money = (TextView) findViewById(R.id.text_show_money);
	}

	private void setListeners() {
		findViewById(R.id.home_iv_scan).setOnClickListener(this);
		mTabBtnBack.setOnClickListener(this);
		findViewById(R.id.pay_btn).setOnClickListener(this);
		ll_all.setOnClickListener(this);
		ll_notALl.setOnClickListener(this);
		// Searches on the IME send action or an Enter key event; returning false leaves the
		// default editor handling in place.
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchForNet(mInputText.getText().toString().trim());
				}
				return false;
			}
		});

	}

	private class MRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.intent.ACTION_DECODE_DATA".equals(action)) {
				byte[] barcode = intent.getByteArrayExtra("barcode");
				// The barcode bytes are decoded with the platform default charset, shown in the
				// input box and searched at once.
				String scanResult = new String(barcode);
				mInputText.setText(scanResult);
				searchForNet(scanResult);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_TO_PAY) {
			//清空listview，隐藏底部的布局
			mInputText.setText("");
			dataList.clear();
			detailBill_list.clear();
			isStationPay = true;
			mBillPayAdapter.notifyDataSetChanged();
			rl_money.setVisibility(View.GONE);
		}
		// IntentIntegrator returns null for request codes other than its own, so the payment
		// result is not treated as a scan.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null) {
			if (scanResult.getContents() != null) {
				mInputText.setText(scanResult.getContents());
				searchForNet(scanResult.getContents());
			}
		}
	}

	//点击editext之外的地方,隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks whether to hide the keyboard; the event is then dispatched
		// normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other events go to the window first and fall back to onTouchEvent when no view handles
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return this.onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can hide the keyboard; e.g. one at (20,100) sized 300x50 keeps
		// it for touches with 20<x<320 and 100<y<150, and edge points count as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
