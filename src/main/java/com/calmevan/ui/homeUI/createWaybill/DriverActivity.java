/*
 * Builds a grid menu of driver tasks whose visible entries depend on a static item count, and
 * limits the screen to one user type. onCreate binds the title bar, clears the upload image path,
 * fills the icon list and installs MCountAdapter. It then reads UserTypeID from the JSON user
 * ticket and closes the screen unless that value equals 9. Each grid cell gets its title and a
 * click that starts one task activity from setItemTitleAndClick. Other screens switch the grid
 * between its one-entry and ten-entry forms through the static updataUICount, which reaches the
 * live adapter through the static mCountAdapter field.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.carManager.CarAccident;
import com.calmevan.ui.carManager.CarCardActivity;
import com.calmevan.ui.carManager.CarCharge;
import com.calmevan.ui.carManager.CarDriverWorking;
import com.calmevan.ui.carManager.CarFuelCharge;
import com.calmevan.ui.carManager.CarGetOff;
import com.calmevan.ui.carManager.CarHistory;
import com.calmevan.ui.carManager.CarSetOff;
import com.calmevan.ui.carManager.CarWaiting;
import com.calmevan.ui.carManager.CarperformanceActivity;
import com.calmevan.utils.FileUtils;
import com.calmevan.widget.UploadImgAdapter;
import com.wechatimageselector.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverActivity extends BaseActivity {
    /**
     * Shared by every instance and by the static updataUICount, so the grid form outlives any
     * single activity. updataUICount sets it to 1 or 10. With 1, only position 0 (上车) is drawn.
     * With 10, positions 0 to 9 are built and getView hides position 0, which leaves nine visible
     * entries.
     */
    private static int ITEM_COUNT = 1;
    /**
     * Icon drawable ids indexed by grid position. getView reads mDatas.get(position), so the list
     * must hold at least ITEM_COUNT entries; the ten additions in initView cover that. Positions 8
     * and 9 share the caruse09 icon.
     */
    List<Integer> mDatas = new ArrayList<>();

    /**
     * Static so updataUICount can refresh the grid without an instance. It holds the adapter of
     * the most recently created activity and is null until initView first runs and again once
     * that activity is destroyed.
     */
    static MCountAdapter mCountAdapter;

    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private LinearLayout mTabBtnBack;

    public static final String LOADCAR = "LoadCar";
    public static final String UNLOADCAR = "unLoadCar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver);
        AppManager.getAppManager().addActivity(this);

        // initV must run first, because initData writes to mTvTitle and onCreate later sets a
        // listener on mTabBtnBack, and initV assigns both.
        initV();
        initData();
        initView();
        // The grid is already built at this point, so a missing ticket still shows it until
        // finish() takes effect; return stops the rest of onCreate.
        if (BaseApplication.getUserTicket() == null) {
            MyToast
                    .show(
                            DriverActivity.this, "用户信息错误，请退出重新登录!");
            finish();
            return;
        }

        // Starts at 0, so a ticket that is not valid JSON or lacks UserTypeID fails the check
        // below. Example: a ticket of {"UserTypeID":9} passes, while {"UserTypeID":3} or
        // unparseable text shows the no-permission toast.
        int UserTypeID = 0;
        try {
            JSONObject response = new JSONObject(
                    BaseApplication.getUserTicket());
            UserTypeID = response.getInt("UserTypeID");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (UserTypeID != 9) {
            MyToast.show(DriverActivity.this, "你暂无权限使用");
            // No return follows, so the back-button listener below is still installed while the
            // activity finishes.
            finish();
        }

        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        GridView gv = (GridView) findViewById(R.id.car_manager_gv);
        // Clears the static adapter only when this activity's grid still holds it. If a newer
        // DriverActivity has installed its own adapter, that adapter is left in place for
        // updataUICount.
        if (mCountAdapter != null && gv != null && gv.getAdapter() == mCountAdapter) {
            mCountAdapter = null;
        }
        super.onDestroy();
    }

    private void initV() {
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("司机作业");
    }

    protected void initView() {
        GridView gv = (GridView) findViewById(R.id.car_manager_gv);
        gv.setNumColumns(3);
        gv.setMinimumHeight(110);
        mDatas.add(R.drawable.caruse01);
        mDatas.add(R.drawable.caruse02);
        mDatas.add(R.drawable.caruse03);
        mDatas.add(R.drawable.caruse04);
        mDatas.add(R.drawable.caruse05);
        mDatas.add(R.drawable.caruse06);
        mDatas.add(R.drawable.caruse07);
        mDatas.add(R.drawable.caruse08);
        mDatas.add(R.drawable.caruse09);
        mDatas.add(R.drawable.caruse09);
        // Replaces the static reference, so updataUICount refreshes the grid of the most recently
        // built instance.
        mCountAdapter = new MCountAdapter();
        gv.setAdapter(mCountAdapter);
    }


    /**
     * Maps a grid position to its label and click target. Positions 0 to 9 each open a different
     * task activity through startActivity on this activity; any other position gets an empty title
     * and no listener. The listener goes on the whole cell view, not only the icon.
     */
    private void setItemTitleAndClick(int position, TextView car_manager_item_title, View view) {
        switch (position) {
            case 0:
                car_manager_item_title.setText("     上车     ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        startActivity(new Intent(v.getContext(), CarSetOff.class));
                    }
                });
                break;
            case 1:
                car_manager_item_title.setText(" 司机作业 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarDriverWorking.class));
                    }
                });
                break;
            case 2:
                car_manager_item_title.setText("     下车     ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarGetOff.class));
                    }
                });
                break;
            case 3:
                car_manager_item_title.setText("     等待     ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarWaiting.class));
                    }
                });
                break;
            case 4:
                car_manager_item_title.setText("     加油     ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarFuelCharge.class));
                    }
                });
                break;
            case 5:
                car_manager_item_title.setText(" 行车记录 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarHistory.class));
                    }
                });
                break;
            case 6:
                car_manager_item_title.setText(" 车辆费用 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarCharge.class));
                    }
                });
                break;
            case 7:
                car_manager_item_title.setText(" 车辆故障 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarAccident.class));
                    }
                });
                break;

            case 8:
                car_manager_item_title.setText(" 绩效查询 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarperformanceActivity.class));
                    }
                });
                break;

            case 9:
                car_manager_item_title.setText(" 进港点到 ");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(v.getContext(), CarCardActivity.class));
                    }
                });
                break;

            default:
                car_manager_item_title.setText("");
                break;
        }
    }

    private class MCountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ITEM_COUNT;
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
            // A new cell is inflated on each call and convertView is not used, so every
            // notifyDataSetChanged rebuilds all cells with fresh listeners.
            View view = View.inflate(BaseApplication.getContext(), R.layout.item_car_manager, null);
            TextView car_manager_item_title = (TextView) view.findViewById(R.id.car_manager_item_title);
            ImageView car_manager_item_icon = (ImageView) view.findViewById(R.id.car_manager_item_icon);
            car_manager_item_icon.setImageResource(mDatas.get(position));

            setItemTitleAndClick(position, car_manager_item_title, view);
            // Once loaded, the "get on" entry is hidden
            if(ITEM_COUNT == 10 && position == 0){
                view.setVisibility(View.GONE);
            }
            return view;
        }
    }


    public void initData() {
        mTvTitle.setText("司机作业");
        // Runs each time this screen is created and passes the path from
        // UploadImgAdapter.getParentPath() to FileUtils.deleteFile.
        FileUtils.deleteFile(UploadImgAdapter.getParentPath());
    }

    /**
     * tag must be non-null, because a switch on a null String throws NullPointerException. Tags
     * other than LOADCAR and UNLOADCAR leave ITEM_COUNT unchanged but still trigger a refresh.
     * When no adapter is live, the new count is only stored and takes effect when the next
     * instance builds its grid.
     */
    public static void updataUICount(String tag) {
        switch (tag) {
            case LOADCAR:
                ITEM_COUNT = 10;
                break;
            case UNLOADCAR:
                ITEM_COUNT = 1;
                break;
        }
        if (mCountAdapter != null) {
            mCountAdapter.notifyDataSetChanged();
        }
    }
}
