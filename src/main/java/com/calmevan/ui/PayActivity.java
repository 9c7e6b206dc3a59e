/*
 * Opens a payment web page for the bills passed in, then offers to sign for the paid bills.
 * onCreate reads the user id from the stored login ticket, picks the endpoint from the build flags
 * and posts the user id and bill list to it in a WebView. addSignForData builds the sign-for list
 * up front from the bill models passed in. When the page navigates to a fixed marker address,
 * shouldOverrideUrlLoading cancels that load and showSignForDialog hands the list to
 * SignForActivity, whose result code 2 closes this screen.
 */
package com.calmevan.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PayBillInfoModels;
import com.calmevan.data.model.SignForBill;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.homeUI.createWaybill.SignForActivity;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.view.MyAlertDialog;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity{
    private List<PayBillInfoModels.DataEntity> SerializableData = new ArrayList<>();
    /**
     * Request code that marks results coming back from SignForActivity.
     */
    private final int REQUEST_CODE_TO_SIGNFOR=1023;
    /**
     * Created in onCreate before the ticket is parsed, so it exists even when onCreate returns
     * early; onDestroy dismisses it unconditionally.
     */
    private SpotsDialog mDialog;
    /**
     * Stays null if addSignForData returns early, which is why showSignForDialog checks for both
     * null and empty.
     */
    private List<SignForBill> signForBills;
    private ProgressBar progressBar;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);

        //详情进度条
        progressBar = (ProgressBar)findViewById(R.id.progressbar);

        //返回按钮
        LinearLayout mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        TextView mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("收款");
        //加载弹出框
        mDialog = new SpotsDialog(this, "正在加载...");
        String upbillNo = getIntent().getStringExtra("billList");
        webView = (WebView) findViewById(R.id.webview);
        //要发送的用户信息
        String userid = "";
        // If the ticket cannot be parsed, onCreate stops at the return below: nothing is posted,
        // the web clients are not set and the dataList extra is never read.
        try {
            JSONObject jsonObject = new JSONObject(BaseApplication.getUserTicket());
            userid = String.valueOf(jsonObject.getInt("UserID"));
        } catch (JSONException e) {
            MyToast.show(PayActivity.this, "登录信息异常");
            return;
        }
        //要传到的url
        String url = "http://office.paysite.example:8024/pay.aspx";
        // Every branch overwrites the default: release builds use the production page, and test
        // builds use a local page when the service address is the local one and the remote test
        // page otherwise.
        if(!BaseApplication.isTest){
            //正式
            url = "http://pay.paysite.example:8024/pay.aspx";
        }else{
            //测试
            if(BaseApplication.SERVICE_IP.contains("192.168.1.227:9588")){
                //本地
                url = "http://192.168.1.227:8099/pay.aspx";
            }else{
                //的远程服务
                url = "http://office.paysite.example:8024/pay.aspx";
            }
        }
        // Form body joined as is, without URL encoding; for example user 12 and bill list A1 give
        // UserID=12&billList=A1.
        String encoded = "UserID="+userid+"&billList="+upbillNo;
        //使用postURL上传
        webView.postUrl(url, EncodingUtils.getBytes(encoded, "UTF-8"));

        // Exposes this activity to page scripts as window.android; only methods marked
        // @JavascriptInterface, here getClient, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        // Both client fields are set by their initializers when the activity object is
        // constructed, so they are non-null here.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//使用js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        mTitleTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Unchecked cast of the serialized extra; addSignForData reads it straight away.
        SerializableData = (List<PayBillInfoModels.DataEntity>) getIntent().getSerializableExtra("dataList");
        addSignForData();
    }
    /**
     * 添加签收运单数据源
     */
    private void addSignForData() {
        // With no bills a toast is shown and signForBills stays null.
        if(SerializableData.isEmpty()){
            MyToast.show(this,"无单号可签收");
            return;
        }
        signForBills = new ArrayList<>();
        // Besides being ticked, a bill must have no sign date yet and a PayTypeID of 3; given a
        // ticked unsigned type-3 bill, a ticked bill already signed and an unticked one, only the
        // first is added.
        for(PayBillInfoModels.DataEntity dataEntity:SerializableData){
            // Only the bills ticked for this payment are offered for signing.
            if(dataEntity.ischeck && StringUtils.isEmpty(dataEntity.SignDateTime)){
                if(dataEntity.PayTypeID==3){
                    // Sign date and time are taken when the list is built in onCreate, not when
                    // the user confirms the dialog.
                    SignForBill signForBill = new SignForBill(dataEntity.WaybillID, DateTimeUtils.getDateNoTime(), DateTimeUtils.getTimeNos(),"正常",dataEntity.ReceivePerson,dataEntity.PackageCount,dataEntity.BuildDateTime);
                    signForBills.add(signForBill);
                }
            }
        }
    }
    /**
     * 启动签收Activity
     */
    private void showSignForDialog() {
        MyAlertDialog.getInstance().showDialog(this, true, "是否对已收款的工作单执行自动签收？", "确定", "取消", new MyAlertDialog.DialogCallBack() {
            @Override
            public void exectOkEvent() {
                if(signForBills == null || signForBills.isEmpty()){
                    MyToast.show(PayActivity.this,"没有可进行签收的账单了");
                    return;
                }
                Intent intent = new Intent(PayActivity.this, SignForActivity.class);
                // The list is an ArrayList, which is Serializable, so the cast holds for the
                // extra.
                intent.putExtra("signForBills", (Serializable) signForBills);
                // Started for a result so onActivityResult can close this screen after signing.
                startActivityForResult(intent,REQUEST_CODE_TO_SIGNFOR);
            }
            @Override
            public void exectCancelEvent() {
            }
        });
    }

    /**
     * 页面返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //签收成功跳转回去,剩余的过程都由签收页面显示
        if(requestCode==REQUEST_CODE_TO_SIGNFOR){
            // Only result code 2 closes the page; any other code leaves the payment page open.
            if(resultCode==2){
                finish();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ansen","是否有上一个页面:"+webView.canGoBack());
        // Back first walks the WebView history; only when there is no earlier page does it fall
        // through to the default handling.
        if(webView.canGoBack()&&keyCode == KeyEvent.KEYCODE_BACK){//点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Called from page script through the android interface; the body is empty, so the passed
     * value is dropped.
     */
    @JavascriptInterface
    public void getClient(String str){
        //这里面参数为调用js方法后回传的值
    }

    @Override
    protected void onDestroy() {
        mDialog.dismiss();
        super.onDestroy();
        // destroy releases the WebView's resources and the field is then nulled, so nothing may
        // use webView after onDestroy.
        webView.destroy();
        webView = null;
    }
    // 获取js页面的webchromeclient
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {// 重写onJsAlert获取js中自定义对话框的数据
            // Shows the page's alert text in a native dialog, then confirms the JsResult at once
            // so the script goes on without waiting for the button; returning true suppresses the
            // WebView's own alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }

        //进度条变化时 会刷新数据
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress is a 0 to 100 percentage fed straight into the bar.
            progressBar.setProgress(newProgress);
        }
    };

    // 获取web页面的webviewclient
    private WebViewClient webViewClient = new WebViewClient() {
        //在开始加载时调用，在这里显示进度提示
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Showing a dialog on a finishing or destroyed activity fails, so the loading
            // indicators appear only while the activity is alive.
            if(!PayActivity.this.isFinishing()&&!PayActivity.this.isDestroyed()){
                progressBar.setVisibility(View.VISIBLE);
                mDialog.show();
            }
        }
        //在页面加载结束时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides both indicators at the end of every page load, including pages reached again
            // with back.
            progressBar.setVisibility(View.GONE);
            mDialog.dismiss();
        }

        // 重定向跳转数据 是否在当前页面中加载?
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation: the first address is blocked with a toast,
            // and the second is used as a signal to open the sign-for dialog instead of loading a
            // page.
            if (url.equals("http://www.google.com/")) { // 访问谷歌断网处理。
                MyToast.show(PayActivity.this, "国内不能访问google,拦截该url");
                return true;
            } else if (StringUtils.isEquals(url,"http://www.company.example/")){
                //自动执行签字，并弹窗显示
                showSignForDialog();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
}
