/*
 * Shows prompt dialogs with a fixed title, a message and two or three buttons, reporting clicks to
 * a caller-supplied callback. A single shared instance is used, but it keeps no state. Each call
 * inflates a fresh bill_info_popuwindow layout, adds a new message TextView to its
 * bill_info_layout, builds an AlertDialog that the back key may cancel but an outside touch may
 * not, wires the buttons and shows the dialog. The variants differ in which buttons are visible,
 * the OK text colour, and whether a click also dismisses the dialog.
 */
package com.calmevan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;

public class MyAlertDialog {
	public static final String CONFRIM = "确定";
	public static final String CANCEL = "取消";
	public static final String PRINT ="打印";
	public static final String PRINT_CUNGEN ="打印存根";
	public static final String CONTINUE ="继续";
	
	private static MyAlertDialog instance;

	public static MyAlertDialog getInstance() {
		if (instance == null) {
			instance = new MyAlertDialog();
		}
		return instance;
	}

	private MyAlertDialog() {
		super();
	}

	/**
	 * Both buttons run their callback and then dismiss. Closing with the back key dismisses
	 * without calling either callback, because no cancel listener is set.
	 */
	public void showDialog(Context context, String message, String button1,
			String button2, final DialogCallBack callBack) {
		View view = View.inflate(context, R.layout.bill_info_popuwindow, null);
		final Button btOk = (Button) view.findViewById(R.id.dialog_btn_ok);
		btOk.setText(button1);
		final Button btcancel = (Button) view
				.findViewById(R.id.dialog_btn_cancel);
		btcancel.setText(button2);
		TextView title = (TextView) view.findViewById(R.id.popupw_title);
		LinearLayout ll = ((LinearLayout) view
				.findViewById(R.id.bill_info_layout));
		// The message view is created per call and appended to the layout's message container.
		TextView messageTv = new TextView(context);
		messageTv.setPadding(5, 5, 5, 5);
		messageTv.setTextSize(18);
		messageTv.setText(message);
		ll.addView(messageTv);
		title.setText("提示");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框布局
		builder.setView(view);
		// 设置是否可以返回
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		// Outside touches are ignored while the back key still cancels, so a stray tap cannot
		// bypass the buttons.
		dialog.setCanceledOnTouchOutside(false);
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so if it throws, the dialog stays open.
				callBack.exectOkEvent();
				dialog.dismiss();
			}
		});
		btcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectCancelEvent();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same as the two-button showDialog, plus a third button that is made visible here and keeps
	 * its layout text.
	 */
	public void showDialogIncludeNewLabel(Context context, String message,
			String button1, String button2,
			final DialogPrintNewLabelCallBack callBack) {
		View view = View.inflate(context, R.layout.bill_info_popuwindow, null);
		final Button btOk = (Button) view.findViewById(R.id.dialog_btn_ok);
		btOk.setText(button1);
		final Button btcancel = (Button) view
				.findViewById(R.id.dialog_btn_cancel);
		btcancel.setText(button2);
		final Button btNewLabel = (Button) view
				.findViewById(R.id.dialog_btn_newlabel);
		btNewLabel.setVisibility(View.VISIBLE);
		TextView title = (TextView) view.findViewById(R.id.popupw_title);
		LinearLayout ll = ((LinearLayout) view
				.findViewById(R.id.bill_info_layout));
		TextView messageTv = new TextView(context);
		messageTv.setPadding(5, 5, 5, 5);
		messageTv.setTextSize(18);
		messageTv.setText(message);
		ll.addView(messageTv);
		title.setText("提示");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框布局
		builder.setView(view);
		// 设置是否可以返回
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectOkEvent();
				dialog.dismiss();
			}
		});
		btcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectCancelEvent();
				dialog.dismiss();
			}
		});

		btNewLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike OK and cancel, this click does not dismiss, so the dialog stays up and
				// the callback may fire again.
				callBack.exectNewLabel();
			}
		});
		dialog.show();
	}

	/**
	 * isPrintDialog only turns the OK text black; otherwise this behaves like the first
	 * showDialog.
	 */
	public void showDialog(Context context, boolean isPrintDialog,
			String message, String strOkButton, String strCancelButton,
			final DialogCallBack callBack) {
		View view = View.inflate(context, R.layout.bill_info_popuwindow, null);
		final Button btOk = (Button) view.findViewById(R.id.dialog_btn_ok);
		btOk.setText(strOkButton);
		if (isPrintDialog) {
			btOk.setTextColor(Color.BLACK);
		}
		final Button btcancel = (Button) view
				.findViewById(R.id.dialog_btn_cancel);
		btcancel.setText(strCancelButton);
		TextView title = (TextView) view.findViewById(R.id.popupw_title);
		LinearLayout ll = ((LinearLayout) view
				.findViewById(R.id.bill_info_layout));
		TextView messageTv = new TextView(context);
		messageTv.setPadding(5, 5, 5, 5);
		messageTv.setTextSize(18);
		messageTv.setText(message);
		ll.addView(messageTv);
		title.setText("提示");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框布局
		builder.setView(view);
		// 设置是否可以返回
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectOkEvent();
				dialog.dismiss();
			}
		});
		btcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectCancelEvent();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The OK text is always black. isPrintDialog hides cancel, and showStoredNote shows the third
	 * button with its own fixed label.
	 */
	public void showNewTableDialog(Context context, boolean isPrintDialog,
			boolean showStoredNote, String message, String strOkButton,
			String strCancelButton, final DialogPrintNewLabelCallBack callBack) {
		View view = View.inflate(context, R.layout.bill_info_popuwindow, null);
		final Button btOk = (Button) view.findViewById(R.id.dialog_btn_ok);
		btOk.setText(strOkButton);
		btOk.setTextColor(Color.BLACK);
		TextView title = (TextView) view.findViewById(R.id.popupw_title);
		LinearLayout ll = ((LinearLayout) view
				.findViewById(R.id.bill_info_layout));
		TextView messageTv = new TextView(context);
		messageTv.setPadding(5, 5, 5, 5);
		messageTv.setTextSize(18);
		messageTv.setText(message);
		ll.addView(messageTv);
		title.setText("提示");
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框布局
		builder.setView(view);
		// 设置是否可以返回
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK does not dismiss here and neither does the third button, so with
				// isPrintDialog true only the back key closes the dialog among the shown handlers.
				callBack.exectOkEvent();
			}
		});
		final Button btcancel = (Button) view
				.findViewById(R.id.dialog_btn_cancel);
		btcancel.setText(strCancelButton);
		btcancel.setVisibility(isPrintDialog ? View.GONE : View.VISIBLE);
		btcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.exectCancelEvent();
				dialog.dismiss();
			}
		});
		final Button btNewLabel = (Button) view
				.findViewById(R.id.dialog_btn_newlabel);
		btNewLabel.setText("委托单存根");
		btNewLabel.setVisibility(showStoredNote ? View.VISIBLE : View.GONE);
		btNewLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.exectNewLabel();

			}
		});
		dialog.show();
	}

	/**
	 * Callbacks for the two-button dialogs; each method is invoked once for each matching click.
	 */
	public interface DialogCallBack {
		public void exectOkEvent();

		public void exectCancelEvent();
	}

	/**
	 * Callbacks for the dialogs with a third button; exectNewLabel may fire several times, because
	 * that click leaves the dialog open.
	 */
	public interface DialogPrintNewLabelCallBack {

		public void exectOkEvent();

		public void exectCancelEvent();

		public void exectNewLabel();
	}
}
