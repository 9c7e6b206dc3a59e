/*
 * A LinearLayout that inflates view_home_fun into itself and fills its title and description text
 * from the fun_title and fun_desc XML attributes.
 */
package com.calmevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;

/**
 * 首页功能按钮
 * 
 */
public class  HomeFunView extends LinearLayout {

	private TextView mTvTitle;
	private TextView mTvDesc;

	public HomeFunView(Context context) {
		// Passes null attributes, so both texts stay empty when the view is built from code.
		this(context, null);
	}

	public HomeFunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflation must come first, because findViewById below searches the children it adds.
		View.inflate(context, R.layout.view_home_fun, this);
		
		mTvTitle = (TextView) findViewById(R.id.home_tv_title);
		mTvDesc = (TextView) findViewById(R.id.home_tv_desc);
		
		//类似set操作
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeFunView);
		// A missing attribute leaves its text empty.
		String title = typedArray.getString(R.styleable.HomeFunView_fun_title);
		
		String desc = typedArray.getString(R.styleable.HomeFunView_fun_desc);
		
		mTvTitle.setText(title);
		mTvDesc.setText(desc);
		//一定要调用recycle方法
		//来重用这个对象
		typedArray.recycle();
	}
}
