/*
 * Drives a form that records an irregularity against a waybill and posts it with any selected
 * photos. The waybill lookup fills the header fields. Each later choice starts the next request:
 * GetDefectTypeList and GetDefectTypeSubList fill the item and subtype spinners, and
 * GetCapacitySupplierInfoList and GetBdeptInfo fill the supplier and department lists before
 * getSection supplies default departments. Request callbacks parse JSON into shared lists and then
 * post UI changes through runOnUiThread. Three search fields filter those lists into dropdowns
 * whose taps set the chosen IDs. Submission checks item_ID, type, Unit_ID, ResponsibUnit and the
 * photo count in order, then sends mCommitParams through SiteService.
 */
package com.calmevan.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.R;
import com.calmevan.adapter.FullyGridLayoutManager;
import com.calmevan.adapter.GridImageAdapter;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.DisposeSection;
import com.calmevan.data.backData.GetCarHistoryInfo;
import com.calmevan.data.backData.JsonParser;
import com.calmevan.data.backData.ResponsibilityUnit;
import com.calmevan.data.backData.Unit;
import com.calmevan.data.backData.UnsualInfo;
import com.calmevan.data.backData.UnsualItem;
import com.calmevan.data.backData.UnsualType;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.mineUI.Unnormals.ResponseUnit2Adapter;
import com.calmevan.ui.mineUI.Unnormals.SectionAdapter;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.PictureFileUtils;

import dmax.dialog.SpotsDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Form for recording an exception against a waybill. The steps are chained: waybill lookup
 * (getNetUnsualInfo), then the item list (getUnsualItem), then the item choice (getUnsualType),
 * then the responsibility type (getResponsibility_Unit, loadDepartments, getSection), and finally
 * submission when home_time is clicked.
 */
public class UnnormalActivity extends BaseActivity {
    /**
     * Log tag read only by the DebugUtil line in onActivityResult.
     */
    private static final String TAG = "UnnormalActivity";
    @BindView(R.id.tab_btn_back)
    LinearLayout mTabBtnBack;
    @BindView(R.id.title_tv_back)
    TextView mTitleTvBack;
    @BindView(R.id.title_tv_message)
    TextView mTitleTvMessage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fra_layout)
    FrameLayout mFraLayout;
    @BindView(R.id.car_driver_working_btnCommit)
    Button mCarDriverWorkingBtnCommit;
    @BindView(R.id.car_driver_working_tvInfoMessage)
    TextView mCarDriverWorkingTvInfoMessage;
    @BindView(R.id.car_driver_bottom_view)
    LinearLayout mCarDriverBottomView;
    @BindView(R.id.home_time)
    TextView mHomeTime;
    @BindView(R.id.unsual_waybill_no)
    EditText mUnsualWaybillNo;
    @BindView(R.id.unsual_recever)
    EditText mUnsualRecever;
    @BindView(R.id.unsual_station)
    EditText mUnsualStation;
    @BindView(R.id.car_accident_Remark)
    EditText mCarAccidentRemark;
    @BindView(R.id.car_accident_dgv)
    RecyclerView mCarAccidentRv;
    @BindView(R.id.unsual_lever)
    NiceSpinner mUnsualLever;
    @BindView(R.id.unsual_type)
    NiceSpinner unsual_type;
    @BindView(R.id.unsual_handle_parment)
    EditText unsual_handle_parment;
    @BindView(R.id.unsual_duty)
    EditText unsual_duty;
    @BindView(R.id.unusual_number)
    EditText unusual_number;
    /**
     * Thumbnail grid for the picked photos; onActivityResult hands it globalSelectList, and its
     * delete callback rebuilds dataSourceList.
     */
    private GridImageAdapter adapter;
    /**
     * Holds only the most recent picker result and is replaced on each return from the gallery.
     */
    private List<LocalMedia> selectList;

    /**
     * Handling department proposed by the server in getSection's onNext; it is submitted when the
     * handling field is empty, and 0 until a response arrives.
     */
    private int defaultTreatDeptId;
    /**
     * Duty department proposed by getSection's onNext; it is submitted when the duty field is
     * empty.
     */
    private int defaultDutyDeptId;
    /**
     * Set only by tapping a row in listview2, so typing a name without tapping leaves it at its
     * previous value, starting at 0.
     */
    private int chosenTreatDeptId = 0;
    /**
     * Set only by tapping a row in listview3; submitted whenever the duty field holds any text.
     */
    private int chosenDutyDeptId = 0;

    /**
     * Items from GetDefectTypeList in server order; spinner position n maps to index n-1 because
     * mItemRows starts with a placeholder row.
     */
    final List<UnsualItem.ItemName> Itemlist = new ArrayList<>();
    /**
     * Full department list from GetBdeptInfo, the source for both department filters and for the
     * default-department hints in getSection.
     */
    final List<DisposeSection.DisposeSectionItem> Sectionlist = new ArrayList<>();
    /**
     * Rows of Sectionlist whose name contains the handling-field text; listview2 shows it, so tap
     * positions index straight into it.
     */
    final List<DisposeSection.DisposeSectionItem> Sectionlist2 = new ArrayList<>();
    /**
     * Rows of Sectionlist whose name contains the duty-field text, shown by listview3.
     */
    final List<DisposeSection.DisposeSectionItem> Sectionlist3 = new ArrayList<>();
    /**
     * Every subtype from GetDefectTypeSubList, unfiltered; it is rebuilt on each item choice.
     */
    final List<UnsualType.ItemType> typelist = new ArrayList<>();

    /**
     * Full supplier list for the current responsibility type, refilled by getResponsibility_Unit.
     */
    final List<ResponsibilityUnit.Unit> unitlist = new ArrayList<>();
    /**
     * Suppliers whose short name contains the unit-field text, shown by listview_zerendanwei.
     */
    final List<ResponsibilityUnit.Unit> unitlist2 = new ArrayList<>();
    /**
     * Rows for mUnsualLever; row 0 is the placeholder with ID 0 and the rest carry item IDs.
     */
    LinkedList<ProdudctType> mItemRows = new LinkedList<>();
    /**
     * Rows for unsual_type; row 0 is the placeholder, and the rest carry subtype IDs of the chosen
     * item.
     */
    LinkedList<ProdudctType> mSubtypeRows = new LinkedList<>();
    /**
     * Fixed responsibility types filled in initUnusualLevel; each row's position equals its ID, 0
     * to 4.
     */
    LinkedList<ProdudctType> list = new LinkedList<>();
    @BindView(R.id.responsibility_unit)
    EditText responsibility_unit;
    @BindView(R.id.responsibility_type)
    NiceSpinner responsibility_type;
    /**
     * Dropdown of matching suppliers, shown only while the unit field has text.
     */
    private ListView listview_zerendanwei;
    private ListView listview2;
    private ListView listview3;
    @BindView(R.id.ll_unsual_project)
    LinearLayout ll_unsual_project;
    @BindView(R.id.showing)
    TextView showing;
    @BindView(R.id.inquire_no)
    Button inquire_no;
    /**
     * Created in initView; every request shows it and each callback path dismisses it.
     */
    private SpotsDialog mLoadingView;
    private SectionAdapter mSectionAdapter;
    private ResponseUnit2Adapter mResponseUnit2Adapter;
    /**
     * WaybillID returned by the lookup; it is written back into the waybill field, which is what
     * later requests and submission read.
     */
    private int mCurrentWayBillNo;
    /**
     * Step marker read by the spinner click listeners: 1 before a lookup, 2 once a lookup
     * succeeds, 3 after an item is picked.
     */
    private int flag = 1;
    /**
     * Supplier ID submitted as DutyOrganizeID. Submission rejects -1 unless Unit_ID is 1, and
     * picking type 1 sets it to 0.
     */
    private int ResponsibUnit = -1;
    /**
     * Supplier ID from the waybill lookup, copied back into ResponsibUnit whenever a
     * responsibility type other than 1 is chosen.
     */
    private int ResponsibUnit2 = -1;

    /**
     * Chosen subtype ID; 0 means none, and submission stops at that check.
     */
    private int type;
    /**
     * Mirrors whether dataSourceList is non-empty at the moment getSection is called.
     */
    private boolean IsUpload = false;
    /**
     * Chosen responsibility type, 0 to 4, with 0 meaning none; it is also sent to getSection as
     * DutyOrganizeTypeID.
     */
    private int Unit_ID = 0;
    /**
     * Chosen item ID, -1 until the first pick; it selects both the subtype filter and the photo
     * minimum.
     */
    private int item_ID = -1;
    /**
     * AcceptStationID from the lookup, submitted unchanged.
     */
    private int mAcceptStationID;
    /**
     * A set, so a path picked twice counts once toward the photo minimums checked on submission.
     */
    private Set<String> dataSourceList = new HashSet<>();
    /**
     * Reused between submissions; each submit overwrites the same keys before sending.
     */
    private HashMap<String, Object> mCommitParams = new HashMap<>();
    /**
     * Reused by every getSection call, with every key overwritten before each request.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unsual);
        // Binding must come before initView and the two init calls below, which use the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initGridData();
        initUnusualLevel();

        // These three dropdowns are looked up by id here rather than bound, so they exist only
        // from this point on.
        listview_zerendanwei = findViewById(R.id.listview_zerendanwei);
        listview2 = findViewById(R.id.listview2);
        listview3 = findViewById(R.id.listview3);
        // Declared final so the three touch listeners below can capture it.
        final ScrollView srcollview = findViewById(R.id.srcollview);


        responsibility_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Substring match on the short supplier name, rebuilt on every keystroke. For
                // example, typing "A" over units named "AB", "CA" and "D" keeps the first two.
                // Emptying the field only hides the list and leaves ResponsibUnit unchanged.
                if (responsibility_unit.getText().toString().length() > 0) {
                    listview_zerendanwei.setVisibility(View.VISIBLE);
                    unitlist2.clear();
                    for (int j = 0; j < unitlist.size(); j++) {
                        if (unitlist.get(j).getCapacitySupplierName().contains(responsibility_unit.getText().toString())) {
                            unitlist2.add(unitlist.get(j));
                        }
                    }
                    mResponseUnit2Adapter = new ResponseUnit2Adapter(UnnormalActivity.this, unitlist2);
                    listview_zerendanwei.setAdapter(mResponseUnit2Adapter);
                    mResponseUnit2Adapter.notifyDataSetChanged();
                } else {
                    listview_zerendanwei.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        listview_zerendanwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from unitlist2 because the dropdown displays that list, so the tapped
                // position matches it.
                ResponsibUnit = unitlist2.get(position).getCapacitySupplierID();
                responsibility_unit.setText(unitlist2.get(position).getCapacitySupplierName());
                // setText above re-runs the watcher, which shows the dropdown again; hiding it
                // after setText keeps it closed.
                listview_zerendanwei.setVisibility(View.GONE);
            }
        });

        /*
          输入要查询的处理部门信息，实时查询
         */
        unsual_handle_parment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same filter as the unit field, over Sectionlist by department name, into
                // Sectionlist2.
                if (unsual_handle_parment.getText().toString().length() > 0) {
                    listview2.setVisibility(View.VISIBLE);
                    Sectionlist2.clear();
                    for (int j = 0; j < Sectionlist.size(); j++) {
                        if (Sectionlist.get(j).getbDeptName().contains(unsual_handle_parment.getText().toString())) {
                            Sectionlist2.add(Sectionlist.get(j));
                        }
                    }
                    mSectionAdapter = new SectionAdapter(UnnormalActivity.this, Sectionlist2);
                    listview2.setAdapter(mSectionAdapter);
                    mSectionAdapter.notifyDataSetChanged();
                } else {
                    listview2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        /*
          单击要提交查询的信息
         */
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen ID is used only while the field has text; clearing the field falls
                // back to defaultTreatDeptId.
                chosenTreatDeptId = Sectionlist2.get(position).getbDeptID();
                unsual_handle_parment.setText(Sectionlist2.get(position).getbDeptName());
                // Must follow setText, whose watcher call has just reopened the dropdown.
                listview2.setVisibility(View.GONE);
            }
        });

        unsual_duty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the same Sectionlist into Sectionlist3, so handling and duty pick from
                // one department pool.
                if (unsual_duty.getText().toString().length() > 0) {
                    listview3.setVisibility(View.VISIBLE);
                    Sectionlist3.clear();
                    for (int j = 0; j < Sectionlist.size(); j++) {
                        if (Sectionlist.get(j).getbDeptName().contains(unsual_duty.getText().toString())) {
                            Sectionlist3.add(Sectionlist.get(j));
                        }
                    }
                    mSectionAdapter = new SectionAdapter(UnnormalActivity.this, Sectionlist3);
                    listview3.setAdapter(mSectionAdapter);
                    mSectionAdapter.notifyDataSetChanged();
                } else {
                    listview3.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap sets this ID; submission sends it whenever the duty field holds any
                // text.
                chosenDutyDeptId = Sectionlist3.get(position).getbDeptID();
                unsual_duty.setText(Sectionlist3.get(position).getbDeptName());
                // Hidden after setText for the same reason as the other two dropdowns.
                listview3.setVisibility(View.GONE);
            }
        });
        /*
          列表滑动时禁止外层ScrollView拦截触摸事件，抬起时恢复
         */
        listview_zerendanwei.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every action other than ACTION_UP stops the outer ScrollView from taking the
                // gesture. Returning false leaves the ListView to scroll and handle taps as usual.
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        srcollview.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        srcollview.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });

        // Same touch handling as the supplier dropdown, applied to the handling-department list.
        listview2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        srcollview.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        srcollview.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });

        // Same touch handling again, applied to the duty-department list.
        listview3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        srcollview.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        srcollview.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not stay attached to a finishing window.
        mLoadingView.dismiss();
        super.onDestroy();
    }

    /**
     * 打开图片选择器
     */
    private void openImageSelete() {
        // Request code 188 must match the case in onActivityResult. The limit of 10 applies to a
        // single pick, and results add to earlier picks.
        PictureSelector.create(UnnormalActivity.this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .theme(R.style.picture_default_style)// 主题样式设置
                .maxSelectNum(10)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .compressGrade(4)// luban压缩档次
                .isCamera(true)// 是否显示拍照按钮
                .compress(false)// 是否压缩
                .compressMode(2)// 压缩模式
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .compressMaxKB(150)// 压缩图片大小
                .forResult(188);// 结果回调onActivityResult code
    }

    @OnClick(R.id.home_time)
    public void onViewClicked() {
        // Checks run in a fixed order, and the first failure shows an alert and returns without
        // sending anything.
        String waybillNo = mUnsualWaybillNo.getText().toString().trim();
        if (StringUtils.isEmpty(waybillNo)) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请扫描单号，或输入单号");
            return;
        }
        // The count must be a whole number of at least 1; an empty field fails before parsing is
        // attempted.
        if (unusual_number.getText().toString().trim().equals("") || Integer.parseInt(unusual_number.getText().toString().trim())<1) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请输入件数");
            return;
        }
        if (item_ID  ==  -1) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请选择异常项目");
            return;
        }
        // Unit_ID is reset to 0 whenever the item or subtype changes, so the responsibility type
        // has to be chosen again after either change.
        if (Unit_ID  == 0) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请选择责任类型");
            return;
        }
        // Type 1 needs no supplier; its branch in the responsibility listener already sets
        // ResponsibUnit to 0.
        if(Unit_ID  != 1) {
            if (ResponsibUnit == -1) {
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请选择责任单位");
                return;
            }
        }
        if (type  == 0) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请选择异常类型");
            return;
        }
        // Photo minimums by item_ID, counted as distinct paths: 1 needs 3, 2 or 7 needs 1, 8 needs
        // 4, 9 or 10 needs 2, and other items need none. For example, item 8 with three photos is
        // rejected.
        if(item_ID == 1){
            if(dataSourceList.size()<3){
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "提示", "按要求上传照片");
                return;
            }
        }else if(item_ID == 2||item_ID==7){
            if(dataSourceList.size()<1){
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "提示", "按要求上传照片");
                return;
            }
        }else if(item_ID == 8){
            if(dataSourceList.size()<4){
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "提示", "按要求上传照片");
                return;
            }
        }else if(item_ID ==9||item_ID==10){
            if(dataSourceList.size()<2){
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "提示", "按要求上传照片");
                return;
            }
        }
       // An empty handling-department field submits the server default, defaultTreatDeptId;
       // otherwise it submits the user's pick, chosenTreatDeptId.
       if(unsual_handle_parment.getText().toString().trim().length()==0){
           mCommitParams.put("TreatDeptID",defaultTreatDeptId);
       }else {
           mCommitParams.put("TreatDeptID", chosenTreatDeptId);
       }
        // Same fallback for the duty department: defaultDutyDeptId when empty, chosenDutyDeptId
        // when text is present.
        if(unsual_duty.getText().toString().length()==0){
            mCommitParams.put("DutyDeptID",defaultDutyDeptId);
        }else{
            mCommitParams.put("DutyDeptID", chosenDutyDeptId);
        }
        // Sends the field text, which after a successful lookup is the server's WaybillID rather
        // than the scanned label.
        mCommitParams.put("WaybillID", waybillNo);
        mCommitParams.put("ReceivePerson", mUnsualRecever.getText().toString().trim());
        mCommitParams.put("PurposeName", "");
        mCommitParams.put("AcceptStationID",mAcceptStationID);
        mCommitParams.put("Description", mCarAccidentRemark.getText().toString().trim());
        // Sent as the trimmed string that passed the count check, not as the parsed integer.
        mCommitParams.put("AbnormalCount", unusual_number.getText().toString().trim());
        mCommitParams.put("DefectTypeID", item_ID);
        mCommitParams.put("DefectTypeSubID", type);
        mCommitParams.put("DutyOrganizeTypeID", Unit_ID);
        // May be 0, for type 1, or the looked-up supplier ID if none was tapped in the dropdown.
        mCommitParams.put("DutyOrganizeID", ResponsibUnit);
        // Dismissed in onError or onNext; onCompleted does nothing.
        mLoadingView.show();
        new Thread() {
            @Override
            public void run() {
                Log.i("guoqing", dataSourceList.toString());
                // UploadFileInfo is built from the photo paths inside the new thread, just before
                // the request is made.
                mCommitParams.put("UploadFileInfo", FileUtils.getIVJsonFile(UnnormalActivity.this, dataSourceList));
                SiteService.getInstants().getUnnormal(mCommitParams, UnnormalActivity.this)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GetCarHistoryInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mLoadingView.dismiss();
                                // An empty error message is reported as a network timeout;
                                // otherwise the message is shown as is.
                                if (StringUtils.isEmpty(e.getMessage())) {
                                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                                } else {
                                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", e.getMessage());
                                }
                            }

                            @Override
                            public void onNext(GetCarHistoryInfo getCarHistoryInfo) {
                                mLoadingView.dismiss();
                                Log.i("guoqing",  getCarHistoryInfo.toString());
                                // On success, only the picker cache is cleared; the form fields
                                // and selections stay as they were.
                                PictureFileUtils.deleteCacheDirFile(UnnormalActivity.this);
                                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "提示", "提交成功", true);
                            }
                        });
            }
        }.start();
    }

    private void initView() {
        // The dialog is created here, so every later show and dismiss, including the one in
        // onDestroy, depends on initView having run.
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        mTvTitle.setText("异常录入");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnnormalActivity.this.finish();
            }
        });

        mUnsualWaybillNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key; a scanner that ends
                // its input with Enter uses the second path.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // For key events only ACTION_DOWN proceeds, and the matching key-up is
                    // consumed, so one press starts one lookup.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //获取键盘输入信息
                    String waybillNo = v.getText().toString().trim();
                    try {
                        // Any exception while converting the input or starting the lookup is shown
                        // as a scan-number error.
                        String billNoOrTagBillNo = StringUtils.getWaybillNoOrTagBillNo(waybillNo);
                        getNetUnsualInfo(billNoOrTagBillNo);
                    } catch (Exception e) {
                        PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "扫描单号错误");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 查询异常项目
     */

    private void getUnsualItem() {
        // Called only after a successful waybill lookup, as the second step of the chain.
        mLoadingView.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                Log.i("calmevan", "数据:" + info.result.toString());
                JSONObject jsonObject = JsonParser.asJSONObject(info.result.toString());
                // Status is compared with 200 from HttpURLConnection; any other value leaves the
                // list empty, because it was cleared first.
                int statusCode = JsonParser.getInt("Status", jsonObject);
                Itemlist.clear();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        // A JSONException partway through keeps the rows parsed before it and
                        // drops the rest.
                        JSONArray Data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject rowsJSON = Data.getJSONObject(i);
                            final UnsualItem.ItemName mItems = new UnsualItem.ItemName();
                            mItems.setID(rowsJSON.getInt("ID"));
                            mItems.setStatus(rowsJSON.getInt("Status"));
                            mItems.setName(rowsJSON.getString("Name"));
                            Itemlist.add(mItems);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLoadingView.dismiss();
                            mItemRows.clear();
                            for (int index = 0; index < Itemlist.size(); index++) {
                                // The placeholder is added only when there is a first item, so an
                                // empty list gives a spinner with no rows. For example, items A
                                // with ID 3 and B with ID 5 give rows (请选择,0), (A,3), (B,5), and
                                // picking position 2 reads Itemlist index 1, ID 5.
                                if (index == 0) {
                                    mItemRows.add(new ProdudctType("请选择", 0));
                                }
                                mItemRows.add(new ProdudctType(Itemlist.get(index).getName(), Itemlist.get(index).getID()));
                            }
                            mUnsualLever.setAdapter(new NiceSpinnerAdapter(UnnormalActivity.this, mItemRows));
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException ex, String failureInfo) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                // Unlike the dismiss above, this alert is called directly from the callback.
                if (StringUtils.isEmpty(failureInfo)) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", failureInfo);
                }
            }

            @Override
            public void onTimeout(String status) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetDefectTypeList", "123");
    }

    /**
     * 查询异常类型
     */
    private void getUnsualType() {
        // Started by each item pick; it refetches the whole subtype list and filters it on the
        // client by item_ID.
        mLoadingView.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                Log.i("calmevan", "数据:" + info.result.toString());
                JSONObject jsonObject = JsonParser.asJSONObject(info.result.toString());
                int statusCode = JsonParser.getInt("Status", jsonObject);
                // Cleared before the status check, so a non-200 reply leaves typelist empty and
                // the early return below keeps the old spinner rows.
                typelist.clear();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONArray Data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject rows2 = Data.getJSONObject(i);
                            final UnsualType.ItemType itemtype = new UnsualType.ItemType();
                            itemtype.setID(rows2.getInt("ID"));
                            itemtype.setStatus(rows2.getInt("Status"));
                            itemtype.setName(rows2.getString("Name"));
                            // DefectTypeID ties each subtype to its parent item and is what the
                            // filter below compares with item_ID.
                            itemtype.setDefectTypeID(rows2.getInt("DefectTypeID"));


                            typelist.add(itemtype);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLoadingView.dismiss();
                            // With no subtypes, the previous contents of mSubtypeRows are left in
                            // place.
                            if(typelist.size()==0){
                                return;
                            }
                            mSubtypeRows.clear();
                            // Only subtypes whose DefectTypeID equals item_ID and whose Status is
                            // 1 are listed. mSubtypeRows positions therefore do not line up with
                            // typelist, and selection reads the ID from mSubtypeRows.
                            for (int index = 0; index < typelist.size(); index++) {
                                // The placeholder goes in at index 0 whether or not that row
                                // matches. For example, with item_ID 2 and rows (10, item 1), (11,
                                // item 2, status 1) and (12, item 2, status 0), the spinner shows
                                // (请选择,0) and (row 11,11).
                                if (index == 0) {
                                    mSubtypeRows.add(new ProdudctType("请选择", 0));
                                }
                                //与之匹配到异常种类，选择相应的异常类型，状态为1
                                if (item_ID == typelist.get(index).getDefectTypeID()) {
                                    if (typelist.get(index).getStatus() == 1) {
                                        mSubtypeRows.add(new ProdudctType(typelist.get(index).getName(), typelist.get(index).getID()));
                                    }
                                }
                            }
                            unsual_type.setAdapter(new NiceSpinnerAdapter(UnnormalActivity.this, mSubtypeRows));
                            // Both spinners go back to their placeholder rows; type and Unit_ID
                            // were already zeroed by the item listener.
                            unsual_type.setSelectedIndex(0);
                            responsibility_type.setSelectedIndex(0);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException ex, String failureInfo) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                if (StringUtils.isEmpty(failureInfo)) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", failureInfo);
                }
            }

            @Override
            public void onTimeout(String status) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetDefectTypeSubList", "123");
    }

    /**
     * 处理部门、责任部门
     */
    private void getSection(String BillNo, int SubType, boolean IsUpload) {
        // An empty waybill stops the chain here, so no default departments are fetched and no
        // hints change.
        if (StringUtils.isEmpty(BillNo)) {
            PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "请扫描单号，或输入单号");
            return;
        }
        mParams.put("WaybillID", BillNo);
        mParams.put("DefectTypeSubID", SubType);
        mParams.put("IsUpload", IsUpload);
        mParams.put("DutyOrganizeTypeID", Unit_ID);
        // LoadTypeID is always 3; the other four keys come from the arguments and Unit_ID.
        mParams.put("LoadTypeID", 3);
        mLoadingView.show();
        // defaultTreatDeptId and defaultDutyDeptId are written in onNext and read on the UI thread
        // by the hint loop and by submission.
        new Thread() {
            @Override
            public void run() {
                SiteService.getInstants().getUnit(mParams, UnnormalActivity.this)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Unit>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mLoadingView.dismiss();

                                if (StringUtils.isEmpty(e.getMessage())) {
                                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                                } else {
                                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", e.getMessage());
                                }
                            }

                            @Override
                            public void onNext(Unit unit) {
                                // The dialog is dismissed here directly, while the hint changes
                                // below are posted to the UI thread.
                                mLoadingView.dismiss();
                                // The hints below look names up in Sectionlist, which loadDepartments
                                // fills before it calls this method.
                                defaultTreatDeptId = unit.getTreatDeptID();
                                defaultDutyDeptId = unit.getDutyDeptID();
                                UnnormalActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A zero default clears the handling hint, leaving the
                                            // field blank.
                                            if (defaultTreatDeptId == 0) {
                                                unsual_handle_parment.setHint("");
                                            } else {
                                                // Shows the default as a hint only; the field text
                                                // stays empty, so submission still sends defaultTreatDeptId.
                                                for (int i = 0; i < Sectionlist.size(); i++) {
                                                    // The loop does not stop at a match, so if two
                                                    // departments share an ID the later name becomes the
                                                    // hint.
                                                    if (defaultTreatDeptId == Sectionlist.get(i).getbDeptID()) {
                                                        Log.i("calmevan", "unit-处理部门----" + Sectionlist.get(i).getbDeptName());
                                                        unsual_handle_parment.setHint(Sectionlist.get(i).getbDeptName());
                                                    }
                                                }
                                            }

                                            // A zero default clears the duty field's text rather
                                            // than its hint, so any duty department typed earlier
                                            // is removed and submission sends defaultDutyDeptId,
                                            // which is 0.
                                            if (defaultDutyDeptId == 0) {
                                                unsual_duty.setText("");
                                            } else {
                                                for (int i = 0; i < Sectionlist.size(); i++) {
                                                    if (defaultDutyDeptId == Sectionlist.get(i).getbDeptID()) {
                                                        Log.i("calmevan", "unit-责任 部门----" + Sectionlist.get(i).getbDeptName());
                                                        unsual_duty.setHint(Sectionlist.get(i).getbDeptName());
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        });
            }
        }.start();
    }

    /**
     * 查询责任单位
     */
    private void getResponsibility_Unit(int Id) {
        // Loads the units for responsibility type Id (sent as text), then chains into loadDepartments
        // and getSection.
        mLoadingView.show();
        // The supplier list replaces unitlist completely on each call, so the filter always
        // searches the current type's suppliers.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                Log.i("calmevan", "数据:" + info.result.toString());
                JSONObject jsonObject = JsonParser.asJSONObject(info.result.toString());
                int statusCode = JsonParser.getInt("Status", jsonObject);
                // Cleared before the status check, so a non-200 reply leaves the dropdown with
                // nothing to match.
                unitlist.clear();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONArray Data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject rows2 = Data.getJSONObject(i);
                            final ResponsibilityUnit.Unit unit = new ResponsibilityUnit.Unit();
                            unit.setCapacitySupplierNo(rows2.getString("CapacitySupplierNo"));
                            unit.setCapacitySupplierName(rows2.getString("CapacitySupplierName"));
                            unit.setCapacitySupplierFullName(rows2.getString("CapacitySupplierFullName"));
                            unit.setCapacitySupplierID(rows2.getInt("CapacitySupplierID"));
                            unit.setCapacitySupplierStationID(rows2.getInt("CapacitySupplierStationID"));
                            unitlist.add(unit);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLoadingView.dismiss();
                            String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                            // Starts the department fetch from the current field text and type.
                            // That request runs on its own, so the hint loop below works on the
                            // fresh unitlist without waiting for it.
                            loadDepartments(waybillNo, type);
                            Log.i("calmevan", ":-----责任单位de Id匹配--------------------" + ResponsibUnit);
                            // Shows the looked-up or current supplier as a hint when it appears in
                            // the new list; the field text itself is not changed.
                            for (int index = 0; index < unitlist.size(); index++) {
                                if (ResponsibUnit == unitlist.get(index).getCapacitySupplierID()) {
                                    responsibility_unit.setHint(unitlist.get(index).getCapacitySupplierName());
                                    Log.i("calmevan", ":-----责任单位hint---------------------" + unitlist.get(index).getCapacitySupplierName());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException ex, String failureInfo) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                if (StringUtils.isEmpty(failureInfo)) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", failureInfo);
                }
            }

            @Override
            public void onTimeout(String status) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetCapacitySupplierInfoList", "" + Id);
    }

    private void loadDepartments(String BillNo, int SubType) {
        // Shown again here although getResponsibility_Unit has just dismissed its own, because
        // this is a separate request.
        mLoadingView.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                Log.i("calmevan", "数据:===" + info.result.toString());
                JSONObject jsonObject = JsonParser.asJSONObject(info.result.toString());
                int statusCode = JsonParser.getInt("Status", jsonObject);
                // Cleared before the status check; on a non-200 reply both department filters and
                // the hint loops find nothing.
                Sectionlist.clear();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONArray Data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject rows2 = Data.getJSONObject(i);
                            final DisposeSection.DisposeSectionItem sectionitem = new DisposeSection.DisposeSectionItem();
                            sectionitem.setbDeptID(rows2.getInt("bDeptID"));
                            sectionitem.setbDeptPID(rows2.getInt("bDeptPID"));
                            sectionitem.setbDeptName(rows2.getString("bDeptName"));
                            Sectionlist.add(sectionitem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLoadingView.dismiss();
                            // Both branches differ only in IsUpload, which records whether any
                            // photo path is held when getSection is called.
                            if(dataSourceList.size()>0){
                                String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                                IsUpload = true;
                                getSection(waybillNo, type, IsUpload);
                            }else {
                                String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                                IsUpload = false;
                                getSection(waybillNo, type, IsUpload);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException ex, String failureInfo) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                if (StringUtils.isEmpty(failureInfo)) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", failureInfo);
                }
            }

            @Override
            public void onTimeout(String status) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetBdeptInfo", "2015-01-01 10:10");
    }

    /**
     * 查询异常录入信息是否有录入
     *
     * @param billNo 运单号或标签号
     */
    private void getNetUnsualInfo(String billNo) {
        // Reached from the editor action or the inquire button, with the input already converted
        // by StringUtils.getWaybillNoOrTagBillNo.
        mLoadingView.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                Log.i("calmevan", "unsualInfo:--------------------------" + info.result.toString());
                // Parsed with Gson into UnsualInfo instead of the JsonParser used by the other
                // requests.
                final UnsualInfo unsualInfo = new Gson().fromJson(info.result.toString(), UnsualInfo.class);
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception in this block is caught silently after the dialog is
                        // dismissed; in that case flag stays at its old value and the item list is
                        // not loaded.
                        try {
                            mLoadingView.dismiss();
                            mCurrentWayBillNo = unsualInfo.getData().getWaybillID();
                            mAcceptStationID = unsualInfo.getData().getAcceptStationID();
                            mUnsualWaybillNo.setText(String.valueOf(mCurrentWayBillNo));
                            mUnsualRecever.setText(unsualInfo.getData().getReceivePerson());
                            mUnsualStation.setText(CommonUtils.getStationName(unsualInfo.getData().getAcceptStationID()));
                            // The regex matches the text "/br", and each part is followed by CRLF.
                            // For example, "a/brb" becomes "a\r\nb\r\n".
                            String[] split = unsualInfo.getData().getDescription().split("\\/br");
                            StringBuilder s = new StringBuilder();
                            for (int i = 0; i < split.length; i++) {
                                s.append(split[i]).append("\r\n");
                            }
                            mCarAccidentRemark.setText(s.toString());

                            //至此成功获取到运单信息,将标志设置成下一步继续录入
                            flag = 2;
                            // Both copies start as the waybill's supplier; ResponsibUnit2 lets a
                            // later responsibility-type change restore it after type 1 has set
                            // ResponsibUnit to 0.
                            ResponsibUnit = unsualInfo.getData().getCapacitySupplierID();
                            ResponsibUnit2 = unsualInfo.getData().getCapacitySupplierID();
                            // Chained only after the header fields are filled, which makes this
                            // the second step.
                            getUnsualItem();
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException ex, String failureInfo) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                if (StringUtils.isEmpty(failureInfo)) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", failureInfo);
                }
            }

            @Override
            public void onTimeout(String status) {
                UnnormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetDefectDetail", billNo);
    }


    private void initGridData() {
        // The add tile opens the picker, and a delete rebuilds dataSourceList from the adapter's
        // remaining list, so deletions lower the photo count used on submission.
        adapter = new GridImageAdapter(UnnormalActivity.this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                openImageSelete();
            }
        }, new GridImageAdapter.onDeletedPicClickListener() {
            @Override
            public void onDelPicClick(List<LocalMedia> list) {
                dataSourceList.clear();
                for (LocalMedia localMedia : list) {
                    dataSourceList.add(localMedia.getPath());
                }
            }
        });
        // A four-column vertical grid.
        mCarAccidentRv.setLayoutManager(new FullyGridLayoutManager(UnnormalActivity.this, 4, GridLayoutManager.VERTICAL, false));
        mCarAccidentRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // Positions index globalSelectList, the list the adapter was given. Only media
                // type 1 opens the external preview; other types do nothing.
                LocalMedia media = globalSelectList.get(position);
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(UnnormalActivity.this).externalPicturePreview(position, globalSelectList);
                        break;
                }
            }
        });
    }

    /**
     * Picks add up across gallery visits; it is deduplicated by path after each return and shared
     * with the grid adapter.
     */
    private ArrayList<LocalMedia> globalSelectList = new ArrayList<LocalMedia>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the lists and defaults stay as they were.
        if (resultCode == RESULT_OK) //获取来自相册的操作
        {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // Paths go into the set, which drops repeats on its own, and media go into the
                    // list, which is cleaned by the loop below.
                    for (LocalMedia media : selectList) {
                        dataSourceList.add(media.getPath());
                        globalSelectList.add(media);
                    }

                    // 按路径去重
                    for (int i = 0; i < globalSelectList.size() - 1; i++) {
                        for (int j = globalSelectList.size() - 1; j > i; j--) {
                            if (globalSelectList.get(j).getPath().equals(globalSelectList.get(i).getPath())) {
                                globalSelectList.remove(j);
                            }
                        }
                    }

                    adapter.setList(globalSelectList);
                    adapter.notifyDataSetChanged();
                    // getSection is called again because IsUpload may have changed, so the
                    // server's default departments are fetched again.
                    if(dataSourceList.size()>0){
                        String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                        IsUpload = true;
                        getSection(waybillNo, type, IsUpload);
                    }else {
                        String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                        IsUpload = false;
                        getSection(waybillNo, type, IsUpload);
                    }
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }

    //提示信息
    private String showStr(int id) {
        // Tip text for item IDs 1 to 18; any other ID, including -1, returns an empty string.
        String str = "";
        if (id == 1) {
            str = "友情提示:破损照片(标签处,外箱整体,破损处)至少3张；签收单；交接单|运输协议；(必须上传照片才能关联责任部门)";
        } else if (id == 2) {
            str = "友情提示:破损照片(标签处,外箱整体,破损处)；签收单；交接单|运输协议";
        } else if (id == 3) {
            str = "友情提示:上传资料";
        } else if (id == 4) {
            str = "友情提示:上传资料";
        } else if (id == 5) {
            str = "友情提示:上传资料";
        } else if (id == 6) {
            str = "友情提示:发货底单|工作单；调货单";
        } else if (id == 7) {
            str = "友情提示:成本单至少1张；调货单";
        } else if (id == 8) {
            str = "友情提示:测量长|宽|高至少4张；称量";
        } else if (id == 9) {
            str = "友情提示:标签处照片至少1张；外箱整体照片至少1张";
        } else if (id == 10) {
            str = "友情提示:标签处照片至少1张；外箱整体照片至少1张；调货单";
        } else if (id == 11) {
            str = "友情提示:上传资料";
        } else if (id == 12) {
            str = "友情提示:上传资料";
        } else if (id == 13) {
            str = "友情提示:上传资料";
        } else if (id == 14) {
            str = "友情提示:上传资料";
        } else if (id == 15) {
            str = "友情提示:上传资料";
        } else if (id == 16) {
            str = "友情提示:上传资料";
        } else if (id == 17) {
            str = "友情提示:上传资料";
        } else if (id == 18) {
            str = "友情提示:上传资料";
        }
        return str;
    }

    private void initUnusualLevel() {

        inquire_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as the editor action on the waybill field, started from the inquire
                // button instead.
                String waybillNo = mUnsualWaybillNo.getText().toString().trim();
                try {
                    String billNoOrTagBillNo = StringUtils.getWaybillNoOrTagBillNo(waybillNo);
                    getNetUnsualInfo(billNoOrTagBillNo);
                } catch (Exception e) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "扫描单号错误");
                }
            }
        });

        // Position equals ID in these rows, which lets the responsibility listener read the ID by
        // position.
        list.add(new ProdudctType("请选择", 0));
        list.add(new ProdudctType("内网", 1));
        list.add(new ProdudctType("外网", 2));
        list.add(new ProdudctType("承运", 3));
        list.add(new ProdudctType("渠道", 4));

        responsibility_type.setAdapter(new NiceSpinnerAdapter(UnnormalActivity.this, list));
        mUnsualLever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows an alert only before any lookup has succeeded; the handler changes no
                // state.
                if (flag == 1) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "先查询单号");
                }
            }
        });

        unsual_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alert appears only while flag is 2, after a lookup and before an item is
                // chosen.
                if (flag == 2) {
                    PopuAlertWindow.popuWinAlertSuccess(UnnormalActivity.this, "错误", "先查询单号");
                }
            }
        });

        mUnsualLever.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row and changes nothing.
                if (position > 0) {
                    // Subtracts 1 to skip the placeholder; mItemRows and Itemlist share their
                    // order otherwise.
                    item_ID = Itemlist.get(position - 1).getID();
                    showing.setText(showStr(item_ID));
                    flag = 3;
                    // Clears the later choices, so the subtype and responsibility type must be
                    // picked again for the new item.
                    type = 0;
                    Unit_ID = 0;
                    responsibility_unit.setHint("请选择异常项目");
                    unsual_handle_parment.setHint("请输入处理部门");
                    unsual_duty.setHint("请输入责任部门");
                    // Fetches subtypes for the new item_ID.
                    getUnsualType();
                }
            }
        });

        unsual_type.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Reads the ID from mSubtypeRows because its rows are a filtered subset of
                    // typelist.
                    type = mSubtypeRows.get(position).getProductNo();
                    Log.i("guoqing", "异常类型：位置" + position + "     " + type + "  " + mSubtypeRows.toString());
                    // Clears the responsibility type, so the supplier and department steps must be
                    // repeated for the new subtype.
                    Unit_ID = 0;
                    responsibility_unit.setHint("请选择异常项目");
                    unsual_handle_parment.setHint("请输入处理部门");
                    unsual_duty.setHint("请输入责任部门");
                    // Resets the responsibility spinner to its placeholder so it matches the
                    // cleared Unit_ID.
                    responsibility_type.setSelectedIndex(0);
                }
            }
        });

        responsibility_type.addOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // Equals the position, for example 3 at position 3.
                    Unit_ID = list.get(position).getProductNo();
                    // Type 1 disables the supplier field and clears it, which also hides the
                    // dropdown through the watcher; the 0 lets submission pass the supplier check.
                    if (Unit_ID == 1) { //内网
                        responsibility_unit.setFocusable(false);
                        responsibility_unit.setFocusableInTouchMode(false);
                        responsibility_unit.setText("");
                        ResponsibUnit = 0;
                    } else {
                        responsibility_unit.setFocusableInTouchMode(true);
                        responsibility_unit.setFocusable(true);
                        responsibility_unit.requestFocus();
                        // Restores the looked-up supplier, which type 1 replaced with 0.
                        ResponsibUnit = ResponsibUnit2;
                    }

                    responsibility_unit.setHint("请选择异常项目");
                    unsual_handle_parment.setHint("请输入处理部门");
                    unsual_duty.setHint("请输入责任部门");
                    // Loads the suppliers for this type, which in turn triggers the department
                    // fetch and getSection.
                    getResponsibility_Unit(Unit_ID);
                }
            }
        });
    }
}
