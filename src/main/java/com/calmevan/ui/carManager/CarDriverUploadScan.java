/*
 * Collects scanned codes in a list and hands them back to the calling activity. Codes come from
 * scanner-service broadcasts, which are received only between onStart and onStop, or from the
 * Intent that ScanActivity returns through onActivityResult; both go to processScanCode.
 * processScanCode sorts each code into a type, rejects repeats through setData, and puts new
 * entries at the front of listData, which the adapter shows; addLoadCount updates the counter. The
 * confirm button returns listData as the activity result.
 */
package com.calmevan.ui.carManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.ScanMode;
import com.calmevan.ui.adapter.CarDriverUploadAdapter;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.zxing.ScanActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class CarDriverUploadScan extends BaseCarActivity {

    private static final String TAG = "CarDriverUploadScan";
    public static final String INTENT_SCAN_DATA ="SCAN_DATA";

    @BindView(R.id.car_driver_lv)
    ListView mLvScanData;
    @BindView(R.id.car_driver_tv_count)
    TextView mTvScanCount;

    private CarDriverUploadAdapter mAdapter;

    @Override
    protected void setTitleMessage(TextView tv_title) {
        tv_title.setText("扫描");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.car_driver_upload);
        ButterKnife.bind(this);

        // The adapter gets the same listData instance that processScanCode fills, so
        // notifyDataSetChanged is enough to show new scans.
        mAdapter = new CarDriverUploadAdapter(listData,this);

        mLvScanData.setAdapter(mAdapter);

        // Keys 1 to 4 map to the sound IDs that SoundPool returns for each clip; playSounds looks
        // clips up by these keys, and playOK uses key 3, the beep.
        spMap.put(1, sp.load(this, R.raw.ok, 1));
        spMap.put(2, sp.load(this, R.raw.alert, 1));
        spMap.put(3, sp.load(this, R.raw.beep, 1));
        spMap.put(4, sp.load(this, R.raw.finish, 1));
    }


    @OnClick(R.id.car_driver_comform_btn)
    void clickFinishScanBtn(){
        Intent data = new Intent();
        // listData is newest first because scans are added with addFirst; the caller reads it back
        // under INTENT_SCAN_DATA.
        data.putExtra(INTENT_SCAN_DATA,listData);
        setResult(RESULT_OK,data);
        finish();
    }
    @OnClick(R.id.car_driver_upload_scan_iv)
    void clickIvScan(){
        // Request code 100 must match the case in onActivityResult, which passes the returned
        // Intent to processScanCode.
        startActivityForResult(new Intent(this,ScanActivity.class),100);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.scannerservice.broadcast");
        filter.setPriority(Integer.MAX_VALUE);
        // Registered on every onStart and unregistered on every onStop, so scanner broadcasts are
        // handled only while the screen is visible.
        registerReceiver(scanReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanReceiver != null) {
            //取消监听
            unregisterReceiver(scanReceiver);
        }
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processScanCode(intent);
        }
    };

    /**
     * Accepts scanner-service broadcasts ("scannerdata") and "com.calmevan.Scanifo" intents
     * ("SCAN_RESULT"); any other action leaves scanResult null and is ignored.
     */
    private void processScanCode(Intent intent) {
        // Keeps the time text up to its first '.', then newDate drops everything up to and
        // including the first '-'; with no '-', indexOf returns -1 and substring(0) keeps the
        // whole string.
        String date = DateTimeUtils.getDate(BaseApplication.getmSystemTime()).split("\\.")[0];
        int i1 = date.indexOf("-");
        String newDate =  date.substring(i1+1,date.length());
        String scanResult = null;
        String EquipmentType = null;
        boolean flag = true;

        if (StringUtils.isEquals(intent.getAction(),"com.android.server.scannerservice.broadcast")){
            scanResult = intent.getStringExtra("scannerdata");
        }
        if (StringUtils.isEquals(intent.getAction(),"com.calmevan.Scanifo")){
            scanResult = intent.getStringExtra("SCAN_RESULT");
        }

        if (scanResult == null){
            return;
        }

        // Removing every newline means the same code, read with or without a trailing newline,
        // counts as one entry in setData.
        if (scanResult.contains("\n")){
            scanResult = scanResult.replace("\n","");
        }

        // A 10-character code without '-' is a work order only if Integer.parseInt accepts it:
        // '1234567890' passes, but '9876543210' is above Integer.MAX_VALUE and is dropped. Other
        // codes under 15 characters must split into exactly two parts around '-', such as
        // '12-345'. Codes of 15 or more characters skip both checks and are stored with a null
        // type.
        if (scanResult.length() == 10 && !scanResult.contains("-")){
            if (checkNum(scanResult)){
                EquipmentType = "工作单";
            } else {
                return;
            }
        } else if (scanResult.length() < 15){

            String[] splits = scanResult.split("-");
            if (splits.length == 2){
                boolean have = checkNum(splits[0]);

                // A label whose two parts are not both numbers, such as '12-AB', leaves flag
                // false, so only the beep plays and nothing is stored.
                flag = have && checkNum(splits[1]);
                EquipmentType = "标签";
            }else {
                return;
            }
        }

        if (!flag){
            playOK();
            return;
        }

        final ScanMode scanMode = new ScanMode(scanResult, EquipmentType, newDate);

        // HashSet.add returns false for a code already seen, so a repeat scan changes neither the
        // count nor the list.
        if (setData.add(scanResult)){
            addLoadCount();
            listData.addFirst(scanMode);
        }

        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private int mLoadCount = 0;

    private void addLoadCount() {
        mLoadCount+=1;

        // '件数：' is three characters, so a span that starts at index 3 colours only the number red;
        // for a count of 12 that is characters 3 and 4.
        final SpannableStringBuilder style=new SpannableStringBuilder("件数："+mLoadCount);
        //设置文字部分颜色
        style.setSpan(new ForegroundColorSpan(Color.RED),3,style.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvScanCount.setText(style);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // resultCode is not checked. The returned Intent must carry the "com.calmevan.Scanifo"
            // action, or processScanCode finds no result.
            case 100:
                if (data != null) {
                    processScanCode(data);
                }
        }
    }

    private boolean checkNum(String input){

        try{
            Integer.parseInt(input);
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //播放确定提示音
    private void playOK() {
        playSounds(3, 1);
    }
    /**
     * At most two sounds play at once; the pool is released in onDestroy.
     */
    SoundPool sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    private HashMap<Integer, Integer> spMap = new HashMap<Integer, Integer>();
    public void playSounds(int sound, int number) {
        // The loop argument is the number of extra repeats, so number 1 plays the clip twice;
        // volumes, priority and rate are all fixed at 1.
        sp.play(spMap.get(sound), 1, 1, 1, number, 1);
    }

    LinkedList<ScanMode> listData = new LinkedList<>();
    /**
     * Holds every code accepted so far and is used only to reject duplicates; nothing here clears
     * it.
     */
    HashSet<String> setData = new HashSet<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp.release();
        AppManager.getAppManager().removeActivity(this);
    }
}
