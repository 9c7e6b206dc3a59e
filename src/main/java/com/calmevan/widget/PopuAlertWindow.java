/*
 * Shows a modal dialog built from sign_comit_popw. The work is wrapped in a Runnable handed to
 * UIUtils.post. The shorter overloads default mark to SINGLE and flag to false. With SINGLE, only
 * OK is shown; it dismisses the dialog and, when flag is set, finishes the activity. Any other
 * mark shows buttons labelled 是 and 否, and 是 opens CarCharge.
 */
package com.calmevan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.ui.carManager.CarCharge;
import com.calmevan.utils.UIUtils;

public class PopuAlertWindow {
    public static void popuWinAlertSuccess(final Activity context, final CharSequence title, final CharSequence message) {
        popuWinAlertSuccess(context, title, message, false);
    }

    public static void popuWinAlertSuccess(final Activity context, final CharSequence title, final CharSequence message, final boolean flag) {
        popuWinAlertSuccess(context, title, message, SINGLE, flag);
    }

    public static final String SINGLE = "single";
    public static final String DOUBLE = "double";

    /**
     * 提交成功提示信息
     *
     * @param context 上下文
     * @param flag    是否结束掉页面
     */
    public static void popuWinAlertSuccess(final Activity context, final CharSequence title, final CharSequence message, final String mark, final boolean flag) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = View.inflate(context, R.layout.sign_comit_popw, null);
                // Back and outside touches cannot close the dialog; only the buttons dismiss it.
                builder.setCancelable(false);
                TextView mTitle = (TextView) view
                        .findViewById(R.id.popupw_title);
                TextView txt_message = (TextView) view
                        .findViewById(R.id.popupw_message);
                Button btnOK = (Button) view.findViewById(R.id.dialog_btn_ok);
                Button btnCancel = (Button) view
                        .findViewById(R.id.dialog_btn_cancel);
                mTitle.setText(title);
                txt_message.setText(message);
                // Comparing with SINGLE.equals means a null mark, or DOUBLE, takes the two-button
                // branch.
                if (SINGLE.equals(mark)) {
                    btnCancel.setVisibility(View.GONE);
                } else {
                    btnOK.setText("是");
                    btnCancel.setText("否");
                }
                builder.setView(view);
                // Created before the listeners are set so both click handlers can capture and
                // dismiss it.
                final AlertDialog dialog = builder.create();
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!SINGLE.equals(mark)) {
                            // In two-button mode, flag is ignored and the current activity stays
                            // open under CarCharge.
                            context.startActivity(new Intent(context, CarCharge.class));
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            if (flag) {
                                context.finish();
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
                // Skips showing when the activity is already closing, since the dialog needs a
                // live activity window.
                if (!context.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }
}
