/*
 * Binds SignForBill records to editable sign-off rows and writes every edit back into the same
 * list entries before calling notifyDataSetChanged. The adapter is itself the click and check
 * listener for all rows: each interactive view carries its row position as a tag, and onClick or
 * onCheckedChanged reads that tag and switches on the view id. Date and time edits go through
 * pickers and are kept only if the combined sign time is neither later than now nor earlier than
 * the bill's build time.
 */
package com.calmevan.ui.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calmevan.R;
import com.calmevan.data.model.SignForBill;
import com.calmevan.ui.homeUI.createWaybill.SignForActivity;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.view.NiceSpinner;
import com.wechatimageselector.utils.MyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SignForBillAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<SignForBill> mData;
    private Handler mHandler;
    /**
     * sdfAfter parses the stored date and time, which setDate and setTime write as yyyy-MM-dd and
     * HH:mm; sdfBefor parses the bill's build time, which must use slashes as in yyyy/MM/dd
     * HH:mm:ss.
     */
    private SimpleDateFormat sdfAfter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfBefor = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public SignForBillAdapter(Context context, List<SignForBill> data, Handler handler) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows rather than throwing.
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public SignForBill getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sign_for_item, parent, false);
            vh = new ViewHolder();
            vh.tvCode = (TextView) convertView.findViewById(R.id.text_WaybillID);
            vh.tvCount = (TextView) convertView.findViewById(R.id.text_count);
            vh.tvSignForPerson = (TextView) convertView.findViewById(R.id.tv_signfor_person);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.nsStatus = (NiceSpinner) convertView.findViewById(R.id.ns_status);
            vh.cbChoose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvCode.setText("" + mData.get(position).getBillCode());
        vh.tvCount.setText("" + mData.get(position).getPackageCount());
        vh.tvSignForPerson.setText(StringUtils.isEmpty(mData.get(position).getSignForPerson()) ? "" : mData.get(position).getSignForPerson());
        vh.tvDate.setText(mData.get(position).getDate());
        vh.tvTime.setText(mData.get(position).getTime());
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire onCheckedChanged with the tag of the row it last showed. That would flip
        // another entry and message the handler; the tag and the listener are set again
        // afterwards.
        vh.cbChoose.setOnCheckedChangeListener(null);
        vh.cbChoose.setChecked(mData.get(position).isCheck());
        vh.cbChoose.setTag(position);
        vh.cbChoose.setOnCheckedChangeListener(this);

        vh.tvDate.setOnClickListener(this);
        vh.tvDate.setTag(position);

        vh.tvTime.setOnClickListener(this);
        vh.tvTime.setTag(position);

        vh.tvSignForPerson.setOnClickListener(this);
        vh.tvSignForPerson.setTag(position);

        vh.nsStatus.setHideArrow(true);
        List<String> dataSource = new LinkedList<>(Arrays.asList("正常", "异常"));
        vh.nsStatus.attachDataSource(dataSource);
        // Index 1 means 异常 (abnormal) and 0 means 正常 (normal); any other stored status shows as
        // normal.
        vh.nsStatus.setSelectedIndex("异常".equals(mData.get(position).getStatus()) ? 1 : 0);
        vh.nsStatus.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                // The status is stored as the spinner text, mapping index 1 to 异常 and any other
                // index to 正常, for the position captured when this row was bound.
                mData.get(position).setStatus(position1 == 1 ? "异常" : "正常");
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the Integer set in getView and is unboxed here; the id check limits handling
        // to the choose checkbox.
        int position = (int) buttonView.getTag();
        if (buttonView.getId() == R.id.cb_choose) {
            mData.get(position).setCheck(isChecked);
            // After each check change, the owning handler is notified.
            mHandler.sendEmptyMessage(SignForActivity.MESSAGE_UPDATE_CHOOSE);
        }

    }

    /**
     * Edits the signer name in a custom-layout dialog prefilled with the current value. OK with
     * blank text shows 请填写签收人 (fill in the signer) and leaves the dialog open; otherwise the name
     * is stored, rows are refreshed and the dialog closes.
     */
    private void showModifyDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.sign_for_modify_sign_person, null);
        Button btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        final EditText etModify = (EditText) view.findViewById(R.id.edit_1);
        etModify.setText(mData.get(position).getSignForPerson());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(etModify.getText().toString())) {
                    MyToast.show(mContext, "请填写签收人");
                    return;
                }
                mData.get(position).setSignForPerson(etModify.getText().toString());
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        final int position1 = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_date:
                // The picker opens on today's date, with getCurrentMonth reduced by one to match
                // the picker's 0-based months.
                DatePickerDialog dialogDate = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        String realMonth, realDay;
                        // The picker's month is 0-based, so 1 is added. Values below 10 get a
                        // leading zero because int 0 plus a String concatenates: month index 2
                        // becomes 3 and then "03", and day 5 becomes "05".
                        int month = i1 + 1;
                        if (month < 10) {
                            realMonth = 0 + String.valueOf(month);
                        } else {
                            realMonth = String.valueOf(month);
                        }
                        if (i2 < 10) {
                            realDay = 0 + String.valueOf(i2);
                        } else {
                            realDay = String.valueOf(i2);
                        }
                        try {
                            // The candidate sign time joins the picked date with the entry's
                            // stored HH:mm time and ":00" seconds so that it fits sdfAfter.
                            Date date = sdfAfter.parse(i + "-" + realMonth + "-" + realDay + " " + mData.get(position1).getTime() + ":00");

                            // A time later than now shows 签收时间不能大于当前时间 (sign time cannot be later
                            // than now) and returns without storing anything.
                            if (date.after(new Date())) {
                                MyToast.show(mContext, "签收时间不能大于当前时间");
                                return;
                            } else {
                                // A time earlier than the build time, parsed with the slash
                                // pattern, shows 签收时间不能小于开单时间 (sign time cannot be earlier than
                                // billing time) and also returns unchanged.
                                if (date.before(sdfBefor.parse(mData.get(position1).getBuildDateTime()))) {
                                    MyToast.show(mContext, "签收时间不能小于开单时间");
                                    return;
                                }
                            }

                        } catch (ParseException e) {
                            // If either string fails to parse, the stack trace is printed and
                            // execution falls through, so the picked date is stored without the
                            // range checks.
                            e.printStackTrace();
                        }

                        mData.get(position1).setDate(i + "-" + realMonth + "-" + realDay);

                        notifyDataSetChanged();
                    }
                }, DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentMonth() - 1, DateTimeUtils.getCurrentDay());
                dialogDate.show();
                break;
            case R.id.tv_time:
                // Opens in 24-hour mode on the current hour and minute; the chosen values are
                // zero-padded as the date is, so 9 and 5 become "09" and "05".
                TimePickerDialog dialogTime = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                        String realHour, realMinute;
                        if (i < 10) {
                            realHour = 0 + String.valueOf(i);
                        } else {
                            realHour = String.valueOf(i);
                        }

                        if (i1 < 10) {
                            realMinute = 0 + String.valueOf(i1);
                        } else {
                            realMinute = String.valueOf(i1);
                        }
                        try {
                            // Here the stored yyyy-MM-dd date is combined with the new time, and
                            // the same two bounds apply, with the same toasts and the same
                            // fall-through on a parse failure.
                            Date date = sdfAfter.parse(mData.get(position1).getDate() + " " + realHour + ":" + realMinute + ":00");
                            if (date.after(new Date())) {
                                MyToast.show(mContext, "签收时间不能大于当前时间");
                                return;
                            } else {
                                if (date.before(sdfBefor.parse(mData.get(position1).getBuildDateTime()))) {
                                    MyToast.show(mContext, "签收时间不能小于开单时间");
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Only HH:mm is stored; seconds are appended again whenever the time is
                        // parsed for validation.
                        mData.get(position1).setTime(realHour + ":" + realMinute);

                        notifyDataSetChanged();
                    }
                }, DateTimeUtils.getCurrentHour(), DateTimeUtils.getCurrentMin(), true);
                dialogTime.show();
                break;
            case R.id.tv_signfor_person:

                showModifyDialog(position1);
                break;

        }
    }

    /**
     * One holder per inflated sign_for_item row, kept in the row's tag so findViewById runs only
     * when a row is first created.
     */
    class ViewHolder {
        TextView tvCode, tvCount, tvSignForPerson, tvDate, tvTime;
        NiceSpinner nsStatus;
        CheckBox cbChoose;
    }
}
