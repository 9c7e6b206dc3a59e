/*
 * Lists contact names and lets the user delete one by tapping its row and confirming. The names
 * come from CommonUtils.getContactRvName into mRvDatas, which backs a RecyclerView adapter whose
 * rows are built in code rather than inflated. Confirming deletes a matching SubOrderBillRecorde
 * from the xUtils database by IntrustPerson and toasts the result. It then removes the name from
 * the in-memory list and refreshes the adapter. The activity registers with AppManager in onCreate
 * and unregisters in onDestroy.
 */
package com.calmevan.ui.mineUI;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.SubOrderBillRecorde;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.widget.DividerItemDecoration;
import com.wechatimageselector.utils.MyToast;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ContactMangerActivity extends BaseActivity {
    private RecyclerView mRv;
    /**
     * Mutated in place on delete, so the list returned by getContactRvName must support remove.
     */
    private List<String> mRvDatas;
    private RecyclerView.Adapter mRvAdapter;
    private TextView mTitle;
    private LinearLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android rejects window features requested after the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_activity);
        AppManager.getAppManager().addActivity(this);
        mRv = (RecyclerView) findViewById(R.id.contact_rv);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackBtn = (LinearLayout) findViewById(R.id.tab_btn_back);
        mRvDatas = CommonUtils.getContactRvName();
        mTitle.setText("联系人管理");
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        // This refers to the inner adapter class, which shares its name with the field it is
        // assigned to.
        mRvAdapter = new mRvAdapter();
        mRv.setAdapter(mRvAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    // Deletes the first stored record whose IntrustPerson matches the shown name
    private boolean deleteContactData(TextView name){
        DbManager db = x.getDb(DBManager.daoConfig);
        // The row's displayed text, trimmed, is the only key used to find the record.
        String uName = name.getText().toString().trim();
        try {
            // findFirst limits the delete to one record even if several share the name; the method
            // reports true whenever no DbException is thrown.
            db.delete(db.selector(SubOrderBillRecorde.class).where("IntrustPerson", "=", uName).findFirst());
        return true;
        }catch (DbException e){
            e.printStackTrace();
        }
        return false;
    }

    private class mRvAdapter extends RecyclerView.Adapter<mRvAdapter.Viewholder>{

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a full-width, wrap-height LinearLayout; the Viewholder adds a centred
            // TextView to it.
            LinearLayout ll = new LinearLayout(BaseApplication.getContext());
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            return new Viewholder(ll);
        }

        @Override
        public void onBindViewHolder(Viewholder holder, int position) {
                // Binding only swaps text; the click listener set once in the holder reads
                // textView at click time, so it follows recycled rows.
                String name = mRvDatas.get(position);
                holder.textView.setText(name);
        }

        @Override
        public int getItemCount() {
            return mRvDatas.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder{

            /**
             * One TextView per holder, created with the application context and attached in the
             * constructor below.
             */
            TextView textView = new TextView(BaseApplication.getContext());

            public Viewholder(View itemView) {
                super(itemView);
                // setTextSize with a bare float is in scaled pixels, so this is 28sp.
                textView.setTextSize(28);
                textView.setTextColor(Color.BLACK);
                LinearLayout ll = (LinearLayout) itemView;
                ll.setGravity(Gravity.CENTER);
                ll.addView(textView);

                // The whole row is clickable and opens a confirm dialog; the negative button only
                // closes it.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(ContactMangerActivity.this)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The database delete and the list cleanup below are
                                        // independent; the name is dropped from the list even when
                                        // the delete fails.
                                        if (deleteContactData(textView)){
                                            MyToast.show(ContactMangerActivity.this,"删除成功");
                                        }else {
                                            MyToast.show(ContactMangerActivity.this,"删除失败");
                                        }
                                        dialog.dismiss();
                                        // Compares each entry with the tapped row's trimmed text
                                        // and removes matches by index.
                                        for (int i = 0;i < mRvDatas.size(); i++){
                                            if (StringUtils.isEquals(textView.getText().toString().trim(),mRvDatas.get(i))){
                                                mRvDatas.remove(i);
                                            }
                                        }
                                        // A full refresh rebinds every visible row after the list
                                        // shrank.
                                        mRvAdapter.notifyDataSetChanged();
                                    }
                                }).setTitle("是否删除该联系人").setMessage("是否删除该联系人记录").show();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }
}
