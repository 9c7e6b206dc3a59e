/*
 * Shows a menu of eight vehicle tasks and starts a separate activity for each one, either when its
 * button is tapped or when number keys 1 to 8 are released. onCreate inflates the layout, then
 * assign binds the views and picks label text from the static BaseApplication.ISCELLPhone flag,
 * and initView sets up the title bar and visibilities. Both run before any click listener is
 * attached, because the listeners dereference the bound fields. A key press and a click for the
 * same task call the same goTo method, which builds an explicit Intent and sometimes gives it an
 * action string. The activity registers with AppManager in onCreate and unregisters in onDestroy.
 */
package com.calmevan.ui.homeUI.useCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.widget.TooltipWindow;

public class CarInfoSelectActivity extends BaseActivity {

    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mCarGoodsLoaded;
    private Button mCarLoading;
    private Button mCarOuting;
    private Button mSealup;
    private Button mCarUppack;
    private Button mCheckCarGoods;
    private Button mCarSend;
    private Button mCheckCarGoodsAdd;
    /**
     * Popup holding the R.string.MESSAGE_CARSELECT text; it is created once in assign and toggled
     * by taps on mTvMessage.
     */
    private TooltipWindow tipWindow;


    private void assign() {
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.title_tv_message);
        mCarGoodsLoaded = (Button) findViewById(R.id.load_btn_car_goods);
        mCarLoading = (Button) findViewById(R.id.bill_select_newBill_noTask);
        mCarOuting = (Button) findViewById(R.id.bill_select_newBill);
        mSealup = (Button) findViewById(R.id.bill_select_billed);
        mCarUppack = (Button) findViewById(R.id.check_btn_car_uppack);
        mCheckCarGoods = (Button) findViewById(R.id.check_btn_car_goods);
        mCarSend = (Button) findViewById(R.id.send_btn_car_goods);
        mCheckCarGoodsAdd = (Button) findViewById(R.id.send_btn_car_check_good);
        // On a phone the labels are plain. Otherwise each label carries the bracketed digit of the
        // key that onKeyUp maps to the same task, e.g. 【3】 goes with KEYCODE_3 and goToCarOuting.
        if (BaseApplication.ISCELLPhone) {
            setCellPhoneText();
        } else {
            setPDAText();
        }
        tipWindow = new TooltipWindow(this);
        tipWindow.setMessage(getString(R.string.MESSAGE_CARSELECT));

    }

    /**
     * Labels for the keypad layout. The bracketed numbers must stay in step with the switch in
     * onKeyUp, or a label will name a key that starts another task.
     */
    private void setPDAText() {
        mCarGoodsLoaded.setText("【1】已开单装车");
        mCarLoading.setText("【2】装车 ");
        mCarOuting.setText("【3】卸车 ");
        mSealup.setText("【4】封车 ");
        mCarUppack.setText("【5】解封 ");
        mCheckCarGoods.setText("【6】盘库 ");
        mCarSend.setText("【7】派送出库");
        mCheckCarGoodsAdd.setText("【8】盘亏补录");
    }

    private void setCellPhoneText() {
        mCarGoodsLoaded.setText("已开单装车");
        mCarLoading.setText("装车 ");
        mCarOuting.setText("卸车 ");
        mSealup.setText("封车 ");
        mCarUppack.setText("解封 ");
        mCheckCarGoods.setText("盘库 ");
        mCarSend.setText("派送出库");
        mCheckCarGoodsAdd.setText("盘亏补录");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The digit mapping works whether or not ISCELLPhone is set. Keys other than 1 to 8 are
        // ignored here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                goToCarGoodLoaded();
                break;
            case KeyEvent.KEYCODE_2:
                goToCarLoading();
                break;
            case KeyEvent.KEYCODE_3:
                goToCarOuting();
                break;
            case KeyEvent.KEYCODE_4:
                goToSealup();
                break;
            case KeyEvent.KEYCODE_5:
                goToCarUppack();
                break;
            case KeyEvent.KEYCODE_6:
                goToCheckCarGoods();
                break;
            case KeyEvent.KEYCODE_7:
                goToCarSend();
                break;
            case KeyEvent.KEYCODE_8:
                goToCheckCarGoodsAdd();
                break;
            default:
                break;
        }
        // Every key, including a digit that was just handled, is passed on to the superclass, and
        // its return value is what this method reports.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_select_activity);
        // assign must precede initView, which reads the fields that assign fills.
        assign();
        initView();
        AppManager.getAppManager().addActivity(this);

        mCarGoodsLoaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCarGoodLoaded();
            }
        });

        mSealup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSealup();
            }
        });

        mCarOuting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCarOuting();
            }
        });


        mCarLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCarLoading();
            }
        });

        mCarUppack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCarUppack();
            }
        });

        mCheckCarGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCheckCarGoods();
            }
        });

        mCarSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCarSend();
            }
        });

        mCheckCarGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCheckCarGoodsAdd();
            }
        });

        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back control closes only this screen.
                finish();
            }
        });

        mTvMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap toggles the tooltip: if hidden it is shown anchored to the tapped view,
                // and if shown it is dismissed. initView leaves this view invisible on phones.
                if (!tipWindow.isTooltipShown()) {
                    tipWindow.showToolTip(view);
                } else {
                    tipWindow.dismissTooltip();
                }
            }
        });

    }

    /**
     * Dispatch opens CarLoadingInfoActivity, the same class as goToCarLoading. Only the action
     * string tells the two launches apart.
     */
    private void goToCarSend() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this,
                CarLoadingInfoActivity.class);
        mIntent.setAction("INTENT_ACTION_SEND_GOODS_ACTIVITY");
        startActivity(mIntent);
    }

    private void goToCheckCarGoods() {
        // Stocktake, shortfall entry and unloading all open CarInOrCheckWarehouseActivity. The
        // action strings set here, in goToCheckCarGoodsAdd and in goToCarOuting are the only
        // difference between those three launches.
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarInOrCheckWarehouseActivity.class);
        mIntent.setAction("INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY");
        startActivity(mIntent);
    }


    private void goToCheckCarGoodsAdd() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarInOrCheckWarehouseActivity.class);
        mIntent.setAction("goToCheckCarGoodsAdd");
        startActivity(mIntent);
    }

    private void goToCarUppack() {
        // Unsealing, sealing and the billed-loading task start their activities with no action or
        // extras.
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarUpackActivity.class);
        startActivity(mIntent);
    }

    private void goToCarLoading() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarLoadingInfoActivity.class);
        mIntent.setAction("INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        startActivity(mIntent);
    }

    private void goToCarOuting() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this,
                CarInOrCheckWarehouseActivity.class);
        mIntent.setAction("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY");
        startActivity(mIntent);
    }

    private void goToSealup() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarSealUpInfoActivity.class);
        startActivity(mIntent);
    }

    private void goToCarGoodLoaded() {
        Intent mIntent = new Intent(CarInfoSelectActivity.this, CarGoodsLoadActivity.class);
        startActivity(mIntent);
    }

    /**
     * Five buttons are made visible explicitly. The loading, unloading and sealing buttons keep
     * the visibility the layout gives them.
     */
    private void initView() {
        mTvTitle.setText("用车功能选择");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mCheckCarGoods.setVisibility(View.VISIBLE);
        mCarUppack.setVisibility(View.VISIBLE);
        mCarSend.setVisibility(View.VISIBLE);
        mCarGoodsLoaded.setVisibility(View.VISIBLE);
        mCheckCarGoodsAdd.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the tooltip trigger on phones while keeping its space
        // in the title bar.
        if (!BaseApplication.ISCELLPhone) {
            mTvMessage.setVisibility(View.VISIBLE);
        } else {
            mTvMessage.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }
}
