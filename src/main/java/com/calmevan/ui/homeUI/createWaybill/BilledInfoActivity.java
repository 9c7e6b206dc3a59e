/*
 * Lists the billed waybills kept in the local xUtils database and lets the user view, print,
 * submit, void or amend each one through an AlertDialog that is rebuilt for every action. On
 * create, once it is noon or later, rows made before today's noon are purged, and the rest are
 * loaded into mDatas, which the list adapter reads directly. Tapping a row calls
 * showBilledInfoDialog, which picks the buttons from the waybill's void and commit status. Every
 * dialog path first calls initViewData, which replaces the shared dialog, layout and button
 * fields. Network results come back on the UI thread, write the changed columns to the database
 * and, for submits and amendments, refresh the list.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.AlertBillNumInfo;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.PrintDataBilled;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.CarManagerFragment;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.jq.printer.ExpressPrint;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class BilledInfoActivity extends BaseActivity {
	/**
	 * Hour of the daily cutoff in deleteOldBillInfo: before this hour nothing is purged; from this
	 * hour on, rows made before today's 12:00:00 are deleted.
	 */
	public static final int INT_12 = 12;
	/**
	 * Backing list for the adapter, reassigned by readOrDeleteDBData; list positions index
	 * straight into it.
	 */
	private List<SubOrderBillMode.DataEntity> mDatas;
	private LinearLayout mTabBtnBack;
	private TextView mTitleTvBack;
	private TextView mTvTitle;
	private ListView mListView;
	private MySubBilledAdapter mySubBilledAdapter;
	private ImageView mIvShowmore;
	/**
	 * Loading dialog shown from assign onward and during network calls; the callbacks and
	 * onDestroy dismiss it.
	 */
	private SpotsDialog mFraLayout;
	/**
	 * The dialog, its builder, buttons and containers below are all replaced by each initViewData
	 * call, so a click handler that reads one of these fields gets whichever dialog is current
	 * when it runs.
	 */
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	private Button btnOk;
	private Button btnCancel;
	private Button mAlertBill;
	private LinearLayout layout;
	private LinearLayout mBtnLinearLayout;
	private TextView mTvDrop;
	/**
	 * Row last opened in showBilledInfoDialog; commitSubOrderBIll, updataSubDatas, showCommit and
	 * dropBill all act on it, so it must be set before any of them runs.
	 */
	private SubOrderBillMode.DataEntity mSubOrderBillEntity;
	private View view;
	private static final String TAG = "BilledInfoActivity";
	/**
	 * First label number prefilled in the print-range dialog.
	 */
	private String DEFAULT_STARTINDEX="1";

	/**
	 * Shows the loading dialog at once, so it is already visible while onCreate reads the database
	 * synchronously.
	 */
	private void assign() {
		mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
		mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mFraLayout = new SpotsDialog(this, "正在加载...");
		mFraLayout.show();

		mListView = (ListView) findViewById(R.id.bill_lv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_bill);
		// Registered with AppManager here and removed again in onDestroy.
		AppManager.getAppManager().addActivity(this);
		assign();

		initView();

		// Loads mDatas before the adapter is created, because getCount reads the list.
		readOrDeleteDBData();

		mySubBilledAdapter = new MySubBilledAdapter();
		mListView.setAdapter(mySubBilledAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBilledInfoDialog(position);
			}
		});

		// The pooled task only schedules dismissal of the loading dialog 500 ms later on the UI
		// thread; the data was already read synchronously above.
		ThreadPoolManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				UIUtils.postDelayed(new Runnable() {
					@Override
					public void run() {
						mFraLayout.dismiss();
					}
				}, 500);
			}
		});

		mTabBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showBilledInfoDialog(int position) {
		// A fresh dialog each time, so detail rows from earlier taps don't pile up in layout.
		initViewData();
		final SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
		mSubOrderBillEntity = dataEntity;

		// Void status is tested before commit status, so a voided waybill shows the void notice
		// whatever its commit flag is.
		boolean flagDrop = CommonUtils.getBillDropStatus(dataEntity.WaybillID);
		boolean flagCommit = CommonUtils.getBillCommitStatus(dataEntity.WaybillID);

		ArrayList<CharSequence> mTemp = new ArrayList<CharSequence>();
		mTemp.add("运单号：" + dataEntity.WaybillID);
		mTemp.add("件数：" + dataEntity.PackageCount);
		mTemp.add("产品类型：" + CommonUtils.getWaybillType(dataEntity.getProductType()));
		String isControlStr = "是否控货：" + String.format("%s", dataEntity.isControlGoods ? "是" : "否");
		SpannableStringBuilder builder = new SpannableStringBuilder(isControlStr);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
		// The prefix before the value is five characters long, so the span over index 5 to 6
		// colours only the yes/no answer red.
		builder.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mTemp.add(builder);
		// The e-commerce type line is shown only for goods that are not controlled.
		if (!dataEntity.isControlGoods) {
			mTemp.add("电商类型：" + CommonUtils.getBusnissType(dataEntity.ElectronicBusinessType));
		}
		mTemp.add("付款方式：" + CommonUtils.getPayType(dataEntity.PayTypeID));
		mTemp.add("发货人：" + dataEntity.IntrustPerson);
		mTemp.add("收货人：" + dataEntity.ReceivePerson);
		mTemp.add("收货地址：" + CommonUtils.getDeliveryFullAddress(dataEntity.ReceiveAreaID));
		mTemp.add("派送站点：" + CommonUtils.getDeliveryStation(dataEntity.DeliveryStationID));
		for (int i = 0; i < mTemp.size(); i++) {
			TextView textView = new TextView(this);
			textView.setTextSize(18);
			textView.setPadding(3, 3, 3, 3);
			textView.setText(mTemp.get(i));
			layout.addView(textView);
		}
		// Three cases: voided hides the buttons and shows the notice; not yet submitted turns the
		// cancel button into submit and hides amend; submitted keeps print, void and amend.
		if (flagDrop) {//作废单隐藏操作按钮
			mBtnLinearLayout.setVisibility(View.GONE);
			mTvDrop.setVisibility(View.VISIBLE);
		} else if (!flagCommit) {//未完成提交
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showPrint(dataEntity);
				}
			});

			btnCancel.setText("提交");
			mAlertBill.setVisibility(View.GONE);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Log.d(TAG, dataEntity.toString());
					// commitSubOrderBIll sends mSubOrderBillEntity, which was set to this row
					// above.
					commitSubOrderBIll();
				}
			});
		} else {//提交成功
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showPrint(dataEntity);
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showCommit();
				}
			});

			mAlertBill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Builds a new dialog for the amend form; the listeners set below attach to
					// its buttons, not to the ones of the detail dialog just dismissed.
					initViewData();
					final View view = View.inflate(BilledInfoActivity.this, R.layout.bill_item_alert, null);
					btnOk.setText("提交");
					btnCancel.setText("取消");
					mAlertBill.setVisibility(View.GONE);
					final EditText alertNum = (EditText) view.findViewById(R.id.alert_num);
					final NiceSpinner nsProductType = (NiceSpinner) view.findViewById(R.id.ns_produce_type);
					alertNum.setText(String.format("%s", dataEntity.PackageCount));
					nsProductType.attachDataSource(CommonUtils.getProductAllType());
					// One-element array so the spinner listener can change the chosen type; a
					// captured local can't be reassigned.
					final int[] productType = {dataEntity.ProductType};
					// Stored product types are one higher than the value passed here and than
					// getProductNo(): stored 3 passes 2, and picking an item whose ProductNo is 0
					// sets the type to 1.
					final LinkedList<ProdudctType> productAllTypeFirstItem = CommonUtils.getProductAllTypeFirstItem(productType[0] - 1);
					NiceSpinnerAdapter niceSpinnerAdapter = new NiceSpinnerAdapter(BilledInfoActivity.this, productAllTypeFirstItem);
					nsProductType.setAdapter(niceSpinnerAdapter);
					nsProductType.addOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							productType[0] = productAllTypeFirstItem.get(position).getProductNo() + 1;
							Log.e("HomeNewBillTastActivity", "运输类型" + productType[0]);
						}
					});
					layout.addView(view);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String trim = alertNum.getText().toString().trim();
							// Empty input gets its own message; text that doesn't parse leaves num
							// at 0 and falls into the "not 0" message below.
							if (StringUtils.isEmpty(trim)) {
								PopuAlertWindow.popuWinAlertSuccess(BilledInfoActivity.this, "提示", "数量不能为空");
							} else {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("waybillId", dataEntity.getWaybillID());
								int num = 0;
								try {
									num = Integer.parseInt(trim);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								if (num == 0) {
									PopuAlertWindow.popuWinAlertSuccess(BilledInfoActivity.this, "提示", "不能为0");
								} else {
									// The loading dialog stays up until onCompleted or onError
									// dismisses it together with the amend dialog.
									mFraLayout.show();
									params.put("PackageCount", num);
									params.put("ProductType", productType[0]);
									SiteService siteService = SiteService.getInstants();
									Observable<AlertBillNumInfo> observable = siteService.alertBillNum(params, BilledInfoActivity.this);
									// Callbacks are delivered on the main thread, so they may
									// touch views and show popups.
									observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AlertBillNumInfo>() {
										@Override
										public void onCompleted() {
											Log.i("observeOn", "onCompleted");
											mFraLayout.dismiss();
											BilledInfoActivity.this.dialog.dismiss();
										}

										@Override
										public void onError(Throwable e) {
											// An error with an empty message is reported as a
											// network timeout.
											if (StringUtils.isEmpty(e.getMessage())) {
												PopuAlertWindow.popuWinAlertSuccess(BilledInfoActivity.this, "超时", "网络超时，请重新提交");
											} else {
												PopuAlertWindow.popuWinAlertSuccess(BilledInfoActivity.this, "错误", e.getMessage());
											}
											mFraLayout.dismiss();
											BilledInfoActivity.this.dialog.dismiss();
										}

										@Override
										public void onNext(AlertBillNumInfo info) {
											CarManagerFragment.updataUICount("unLoadCar");
											PopuAlertWindow.popuWinAlertSuccess(BilledInfoActivity.this, "提示", "修改成功", true);
											// The field text parsed to num above, so this reparse
											// gives the same count.
											dataEntity.setPackageCount(Integer.parseInt(alertNum.getText().toString().trim()));
											dataEntity.setProductType(productType[0]);
											try {
												// Writes only the two amended columns of this row.
												x.getDb(DBManager.daoConfig).update(dataEntity, "PackageCount", "ProductType");
											} catch (DbException e) {
												e.printStackTrace();
											}
											mySubBilledAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						}
					});
					// Shows the amend dialog; the show at the end of the method belongs to the
					// detail dialog.
					dialog.show();
				}
			});
		}
		// Shown in all three status cases, after the buttons have been configured.
		dialog.show();
	}

	/**
	 * Posts mSubOrderBillEntity as a "Bill" SOAP request; each callback switches to the UI thread
	 * with UIUtils.post. Success sets IsCommited to "1", failure and timeout set "0"; all three
	 * persist that column and reload the list.
	 */
	private void commitSubOrderBIll() {
		mFraLayout.show();
		SOAPHttpUtils httpUtils = new SOAPHttpUtils();
		httpUtils.send(new SOAPRequestCallBack<String>() {

			@Override
			public void onSuccess(SOAPResponseInfo<String> response) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						mSubOrderBillEntity.setIsCommited("1");
						updataSubDatas();
						mFraLayout.dismiss();
						Toast.makeText(BilledInfoActivity.this, "提交订单成功", Toast.LENGTH_SHORT).show();
						reflashDatas();
					}
				});
			}

			@Override
			public void onFailure(SOAPHttpException exception, final String message) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						mFraLayout.dismiss();
						Log.d("HomeNewBillTastActivity", "onFailure:" + message);
						Toast.makeText(BilledInfoActivity.this, message, Toast.LENGTH_SHORT).show();
						mSubOrderBillEntity.setIsCommited("0");
						updataSubDatas();
						reflashDatas();
					}
				});
			}

			@Override
			public void onTimeout(final String message) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						mFraLayout.dismiss();
						Log.d("HomeNewBillTastActivity", "onTimeout:" + message);
						mSubOrderBillEntity.setIsCommited("0");
						Toast.makeText(BilledInfoActivity.this, message, Toast.LENGTH_SHORT).show();
						updataSubDatas();
						reflashDatas();
					}
				});
			}
		}, "Bill", mSubOrderBillEntity);
	}

	/**
	 * Clears and rereads the list, which also reruns the noon purge, then redraws.
	 */
	private void reflashDatas() {
		mDatas.clear();
		readOrDeleteDBData();
		mySubBilledAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes only the IsCommited column of mSubOrderBillEntity.
	 */
	private void updataSubDatas() {
		DbManager db = x.getDb(DBManager.daoConfig);
		try {
			db.update(mSubOrderBillEntity, "IsCommited");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates a new dialog body, rebinds every shared dialog field to it and creates the dialog;
	 * callers add content, set labels and listeners, then show it.
	 */
	private void initViewData() {
		builder = new AlertDialog.Builder(this);
		view = View.inflate(this, R.layout.billed_info_popuwindow, null);
		layout = (LinearLayout) view.findViewById(R.id.bill_info_layout);
		btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
		mAlertBill = (Button) view.findViewById(R.id.dialog_btn_alert);
		btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
		mBtnLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);
		mTvDrop = (TextView) view.findViewById(R.id.dialog_text_drop);

		// Amend is visible by default; paths that don't offer it hide it after this call.
		mAlertBill.setVisibility(View.VISIBLE);
		builder.setView(view);
		dialog = builder.create();
	}

	/**
	 * Asks for a label range, prefilled from 1 to PackageCount (5 pieces gives 1 to 5), and passes
	 * both numbers to the printer as entered.
	 */
	private void showPrint(final SubOrderBillMode.DataEntity dataEntity) {
		initViewData();
		View view = View.inflate(this, R.layout.bill_info_printcount_item, null);
		final EditText startIndexV = (EditText) view.findViewById(R.id.et_start_index);
		final EditText endIndexV = (EditText) view.findViewById(R.id.et_end_index);
		startIndexV.setText(DEFAULT_STARTINDEX);
		endIndexV.setText(""+dataEntity.PackageCount);

		mAlertBill.setVisibility(View.GONE);
		layout.addView(view);
		btnOk.setText("打印");
		btnCancel.setText("取消");
		dialog.show();
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "mSubOrderBillEntity:" + String.valueOf(dataEntity));
				int startIndex;
				int endIndex;
				try {
					startIndex = Integer.parseInt(startIndexV.getText().toString().trim());
					endIndex = Integer.parseInt(endIndexV.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(BilledInfoActivity.this, "输入错误，请重新输入", Toast.LENGTH_SHORT).show();
					return;
				}
				// With no printer connected the dialog stays open, so the user can reconnect and
				// press print again.
				if (!BaseApplication.isPrinterConnected) {
					Toast.makeText(BilledInfoActivity.this, "请重新连接打印机", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					// JLQ printers print immediately through ExpressPrint; for ZK the job is
					// handed to BaseApplication as PrintDataBilled.
					if (BaseApplication.connectType == EventBluetooth.ConnectType.JLQ) {
						ExpressPrint printer = new ExpressPrint(dataEntity, startIndex, endIndex);
						printer.print();
					} else if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
						BaseApplication.setmPrinteData(new PrintDataBilled(dataEntity,startIndex,endIndex));
					}
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Confirmation dialog for voiding mSubOrderBillEntity; confirming calls dropBill.
	 */
	private void showCommit() {
		initViewData();
		TextView tv_title = (TextView) view.findViewById(R.id.popupw_title);
		tv_title.setText("是否作废运单");
		TextView message = new TextView(this);
		message.setTextSize(20);
		message.setText("运单号：" + mSubOrderBillEntity.getWaybillID());
		layout.addView(message);
		btnOk.setText("确定");
		btnCancel.setText("取消");
		dialog.show();
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//执行作废操作
				dropBill();
				// dropBill has already started the request, and its result arrives as a toast
				// after this dialog closes.
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends a "Revoke" SOAP request with the waybill ID as a string. On success the waybill is
	 * also marked voided locally, and the toast says whether that local save worked; failure and
	 * timeout only show the message. The list is not reloaded here.
	 */
	private void dropBill() {
		SOAPHttpUtils httpUtils = new SOAPHttpUtils();
		httpUtils.send(new SOAPRequestCallBack<String>() {
			@Override
			public void onSuccess(final SOAPResponseInfo<String> response) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "var1:" + String.valueOf(response));
						if (CommonUtils.setDropWaybillStatus(mSubOrderBillEntity.WaybillID)) {
							Toast.makeText(BilledInfoActivity.this, "成功作废", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BilledInfoActivity.this, "成功作废，保存本地失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void onFailure(SOAPHttpException exception, final String message) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, message);
						Toast.makeText(BilledInfoActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onTimeout(final String message) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, message);
						Toast.makeText(BilledInfoActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, "Revoke", "" + mSubOrderBillEntity.WaybillID);
	}

	/**
	 * Purges stale rows first, so the list that is read never contains them.
	 */
	private void readOrDeleteDBData() {
		deleteOldBillInfo();
		DbManager dbManager = x.getDb(DBManager.daoConfig);
		try {
			mDatas = dbManager.selector(SubOrderBillMode.DataEntity.class).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 12点以后，删除当天12点之前开单的数据
	 */
	private void deleteOldBillInfo() {
		new DateTimeUtils();
		// Current hour of day, used only to decide whether the purge runs.
		int hourNow = Integer.parseInt(DateTimeUtils.getSimpleHour());
		Calendar cal = Calendar.getInstance();
		// Moves the calendar to today's 12:00:00; the result is the cutoff in epoch milliseconds.
		cal.set(Calendar.HOUR_OF_DAY, INT_12);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long timeInMillis = cal.getTimeInMillis();
		// At 14:05 hourNow is 14, so the purge runs; at 09:30 it is 9 and nothing is deleted.
		if ((hourNow - INT_12) >= 0) {
			List<SubOrderBillMode.DataEntity> list = new ArrayList<>();
			DbManager db = x.getDb(DBManager.daoConfig);
			try {
				List<SubOrderBillMode.DataEntity> dataEntityList = db.selector(SubOrderBillMode.DataEntity.class).findAll();
				for (SubOrderBillMode.DataEntity sd : dataEntityList) {
					// MakeBillTime must hold epoch milliseconds as decimal digits; a row is
					// collected only if it was made strictly before the cutoff.
					if ((timeInMillis - Long.parseLong(sd.MakeBillTime)) > 0) {
						list.add(sd);
					}
				}
				// Rows are deleted after the scan finishes, one delete call per collected row.
				if (list.size() > 0) {
					for (SubOrderBillMode.DataEntity sd : list) {
						db.delete(sd);
					}
				}
				dataEntityList.clear();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws one line per entry of mDatas; clicks use the position directly, so getItem and
	 * getItemId are not relied on.
	 */
	private class MySubBilledAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Same value as mDatas.size().
			return mDatas.size() != 0 ? mDatas.size() : 0;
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
			ViewHolder holder;
			// Inflates the row layout only when there is no recycled view, keeping its TextView in
			// a tag holder for reuse.
			if (convertView == null) {
				convertView = View.inflate(BilledInfoActivity.this, R.layout.bill_info_item_name, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_biil);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
			// IsCommited "0" shows yellow with a not-submitted suffix; any other value shows black
			// with just the ID and count.
			if (dataEntity.IsCommited.equals("0")) {
				holder.tv.setTextColor(Color.YELLOW);
				holder.tv.setText(dataEntity.WaybillID + "(件数：" + dataEntity.getPackageCount() + ") " + "未完成提交");
			} else {
				holder.tv.setTextColor(Color.BLACK);
				holder.tv.setText(dataEntity.WaybillID + "(件数：" + dataEntity.getPackageCount() + ")");
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}

	}

	/**
	 * Sets the title bar's title and back-button text and shows the back button.
	 */
	private void initView() {
		mTvTitle.setText("已开单列表");
		mTabBtnBack.setVisibility(View.VISIBLE);
		mTitleTvBack.setText("返回");
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog so it isn't left attached to a destroyed activity window.
		mFraLayout.dismiss();
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

}
