/*
 * Shows the driver's task menu as a three-column grid of icon tiles, each tile opening a
 * car-manager screen. The number of tiles comes from the static ITEM_COUNT. initView resets it
 * from a stored preference, and updataUICount changes it from outside. The adapter is kept in a
 * static field so that static method can refresh the grid. A tile's position picks its icon from
 * mDatas, and setItemTitleAndClick uses the same position to pick its title and target activity.
 */
package com.calmevan.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.ui.base.BaseFragment;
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
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.widget.UploadImgAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机作业界面
 */
public class CarManagerFragment extends BaseFragment {
    /**
     * Shared by every instance and returned by the adapter's getCount. A value of 1 shows only the
     * first tile, 10 shows positions 0 to 9, and 0 shows none.
     */
    private static int ITEM_COUNT = 1;
    /**
     * These are the only two values that change the count in updataUICount. Any other string
     * leaves the count as it was but still refreshes the grid.
     */
    public static final String LOADCAR = "LoadCar";
    public static final String UNLOADCAR = "unLoadCar";
    /**
     * Static so updataUICount, which has no instance, can reach the adapter. It holds the adapter
     * created by the most recent initView.
     */
    static MCountAdapter mCountAdapter;
    /**
     * Icon resource ids indexed by grid position. It must hold at least ITEM_COUNT entries, since
     * getView reads index position.
     */
    List<Integer> mDatas = new ArrayList<>();

    @Override
    protected View initView() {
        // Any stored value other than 9 starts the grid empty until updataUICount sets a count. A
        // stored 9 keeps whatever count is already in the static field.
        if (PreferencesUtils.getInt(mActivity, "CAR_SP_USER_ID") != 9) {
            ITEM_COUNT = 0;
        }

        View view = View.inflate(BaseApplication.getContext(), R.layout.activity_car_manager, null);
        GridView gridView = (GridView) view.findViewById(R.id.car_manager_gv);

        gridView.setNumColumns(3);
        gridView.setMinimumHeight(110);
        // Ten ids are added so position 9, the last tile when ITEM_COUNT is 10, has an icon.
        // Positions 8 and 9 use the same drawable.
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
        mCountAdapter = new MCountAdapter();
        gridView.setAdapter(mCountAdapter);
        return view;
    }

    private class MCountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read on each layout pass, so a change to ITEM_COUNT only shows once
            // notifyDataSetChanged is called.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call and convertView is ignored. Each tile
            // therefore gets a fresh listener bound to its own position.
            View view = View.inflate(BaseApplication.getContext(), R.layout.item_car_manager, null);
            TextView title = (TextView) view.findViewById(R.id.car_manager_item_title);
            ImageView icon = (ImageView) view.findViewById(R.id.car_manager_item_icon);

            icon.setImageResource(mDatas.get(position));
            setItemTitleAndClick(position, title, view);
            // In ten-tile mode the first tile is hidden. For example, after LOADCAR the grid asks
            // for positions 0 to 9, but position 0 ("上车") is GONE. That leaves the nine tiles from
            // "司机作业" to "进港点到".
            if (ITEM_COUNT == 10 && position == 0) {
                view.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Positions 0 to 9 each get a label and a listener that starts one activity. Any other
     * position gets an empty title and no click listener.
     */
    private void setItemTitleAndClick(int position, TextView title, View itemView) {
        switch (position) {
            case 0:
                title.setText("     上车     ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarSetOff.class);
                        startActivity(intent);
                    }
                });
                break;
            case 1:
                title.setText(" 司机作业 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarDriverWorking.class);
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                title.setText("     下车     ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarGetOff.class);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                title.setText("     等待     ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarWaiting .class);
                        startActivity(intent);
                    }
                });
                break;
            case 4:
                title.setText("     加油     ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarFuelCharge .class);
                        startActivity(intent);
                    }
                });
                break;
            case 5:
                title.setText(" 行车记录 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarHistory.class);
                        startActivity(intent);
                    }
                });
                break;
            case 6:
                title.setText(" 车辆费用 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarCharge.class);
                        startActivity(intent);
                    }
                });
                break;
            case 7:
                title.setText(" 车辆故障 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarAccident.class);
                        startActivity(intent);
                    }
                });
                break;
            case 8:
                title.setText(" 绩效查询 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarperformanceActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 9:
                title.setText(" 进港点到 ");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), CarCardActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            default:
                title.setText("");
                break;
        }
    }

    @Override
    public void initData() {
        // Sets the header text, then passes UploadImgAdapter.getParentPath() to
        // FileUtils.deleteFile each time data is initialised.
        mTvTitle.setText("司机作业");
        FileUtils.deleteFile(UploadImgAdapter.getParentPath());
    }

    /**
     * Switches the grid between modes: UNLOADCAR leaves a single tile (position 0, "上车"), and
     * LOADCAR gives ten with the first hidden. value must not be null, because switching on a null
     * String throws NullPointerException.
     */
    public static void updataUICount(String value) {
        switch (value) {
            case UNLOADCAR:
                ITEM_COUNT = 1;
                break;
            case LOADCAR:
                ITEM_COUNT = 10;
                break;
        }
        // The adapter is null until initView has run. The new count still stays in the static
        // field for the next grid, unless initView's preference check resets it to 0.
        if (mCountAdapter != null){
            mCountAdapter.notifyDataSetChanged();
        }
    }
}
