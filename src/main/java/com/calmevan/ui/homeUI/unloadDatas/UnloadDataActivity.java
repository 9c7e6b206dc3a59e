/*
 * Shows every CarLoadingComitModel row from the database opened with DBManager.daoConfig2 in a
 * RecyclerView, with a refresh action in the title bar. onCreate loads the rows through getDatas
 * into the shared mUploadDatas field. The inner adapter reads that field directly at count and
 * bind time, so replacing the list reference is enough for the adapter to see new data once it is
 * notified. Refresh clears the list, shows a loading dialog, waits on a background thread, then
 * reloads and rebinds on the UI thread.
 */
package com.calmevan.ui.homeUI.unloadDatas;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.UIUtils;
import com.calmevan.widget.DividerItemDecoration;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Description: 查看未上传数据
 */

public class UnloadDataActivity extends BaseActivity {

    private LinearLayout mBtnBack;
    private RecyclerView mRcView;
    private TextView mTvMessage;
    private TextView mTvTitle;
    /**
     * Shared by getDatas, the refresh handler and the adapter. getDatas replaces the reference
     * rather than filling the list, so the adapter must keep reading this field instead of caching
     * a list of its own.
     */
    private List<CarLoadingComitModel> mUploadDatas;
    private MyListAdapter mAdapter;
    /**
     * Loading dialog shown during refresh and dismissed in onDestroy.
     */
    private SpotsDialog mFraLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unload_datas);
        AppManager.getAppManager().addActivity(this);
        mBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTvMessage = (TextView) findViewById(R.id.title_tv_message);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRcView = (RecyclerView) findViewById(R.id.unload_rc);
        mTvTitle.setText("未上传数据");
        mBtnBack.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        mFraLayout = new SpotsDialog(this, "正在加载...");

        // Starts as an empty list so the adapter has something to count even if the first query
        // throws.
        mUploadDatas = new ArrayList<>();

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMessage.setText("刷新");
        mTvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and notifying first empties the screen while the dialog is up, so stale
                // rows are not shown during the reload.
                if (mUploadDatas != null) {
                    mUploadDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mFraLayout.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the loading dialog up for at least 500 ms before the query runs.
                        SystemClock.sleep(500);
                        // The query and the notify run on the UI thread through the post, because
                        // RecyclerView updates must happen there; only the wait runs off it.
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                getDatas();
                                mAdapter.notifyDataSetChanged();
                                mFraLayout.dismiss();
                            }
                        });
                    }
                }).start();

            }
        });
        // Runs before the adapter exists, which works because the adapter reads mUploadDatas only
        // when the RecyclerView asks for rows.
        getDatas();

        mAdapter = new MyListAdapter();
        mRcView.setLayoutManager(new LinearLayoutManager(this));
        mRcView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRcView.setAdapter(mAdapter);
    }


    /**
     * Replaces mUploadDatas with all CarLoadingComitModel rows, unfiltered. On DbException the
     * field keeps its previous value: the initial empty list on first load, or the just-cleared
     * list during refresh, so the screen shows no rows. Callers must notify the adapter
     * themselves.
     */
    private void getDatas() {
        DbManager db = x.getDb(DBManager.daoConfig2);
        try {
            mUploadDatas = db.selector(CarLoadingComitModel.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away avoids a leaked-window error if the activity is
        // destroyed while a refresh is still pending.
        mFraLayout.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    private class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView wayBillID;
            public TextView goodType;
            public TextView scanTime;
            public TextView module;

            public MyViewHolder(View view) {
                super(view);

                module = (TextView) view.findViewById(R.id.unload_text_moudle);
                wayBillID = (TextView) view.findViewById(R.id.unload_text_goods_name);
                scanTime = (TextView) view.findViewById(R.id.unload_text_scantime);
                goodType = (TextView) view.findViewById(R.id.unload_text_type);

            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.unload_list_item, parent, false);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // position indexes straight into mUploadDatas, so the list must not change between
            // getItemCount and binding without a notify.
            CarLoadingComitModel model = mUploadDatas.get(position);
            int ioTypeID = model.getIOTypeID();
            // ioTypeID picks the operation label: 2, 3 and 10 each have one, and any other value
            // shows "??".
            switch (ioTypeID) {
                case 2:
                    //卸车
                    holder.module.setText("卸车");
                    break;
                case 3:
                    //装车
                    holder.module.setText("装车");
                    break;
                case 10:
                    //盘库
                    holder.module.setText("盘库");
                    break;
                default:
                    holder.module.setText("??");
                    break;
            }
            // Joins waybill and item index with a hyphen, e.g. waybill 1205 with index 2 shows
            // "1205-2".
            String wayBillID = model.getWaybillID() + "-" + model.getGoodIndex();
            holder.wayBillID.setText(wayBillID);
            int checkTypeID = model.getCheckTypeID();
            // checkTypeID 1 and 2 pick the two ticket-type labels; any other value shows "??".
            if (checkTypeID == 1) {
                holder.goodType.setText("单票");
            } else if (checkTypeID == 2) {
                holder.goodType.setText("整票");
            } else {
                holder.goodType.setText("??");
            }
            String checkTime = String.valueOf(model.getCheckTime());
            // Keeps the text after the first hyphen and strips ".000", so "A-B-C.000" becomes
            // "B-C". With no hyphen, indexOf returns -1 and substring(0) keeps the whole string.
            String timeStr = checkTime.substring(checkTime.indexOf("-") + 1).replace(".000", "");
            holder.scanTime.setText(timeStr);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mUploadDatas == null ? 0 : mUploadDatas.size();
        }
    }

}
