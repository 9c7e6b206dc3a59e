/*
 * A LinearLayout showing a title and four label/value text pairs from view_billinfo. The
 * two-argument constructor inflates that layout, finds the nine TextViews and fills them from
 * TransPort XML attributes. The setters later replace single texts.
 */
package com.calmevan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;

public class TransPortView extends LinearLayout {
    private TextView mTpTitle;
    private TextView mTpInfo01;
    private TextView mTpInfo01Value;
    private TextView mTpInfo02;
    private TextView mTpInfo02Value;
    private TextView mTpInfo03;
    private TextView mTpInfo03Value;
    private TextView mTpInfo04;
    private TextView mTpInfo04Value;

    /**
     * Must run after inflate, because findViewById only searches children already added; an id
     * missing from view_billinfo leaves its field null.
     */
    private void assignViews() {
        mTpTitle = (TextView)findViewById(R.id.tp_title);
        mTpInfo01 = (TextView)findViewById(R.id.tp_info01);
        mTpInfo01Value = (TextView)findViewById(R.id.tp_info01_value);
        mTpInfo02 = (TextView)findViewById(R.id.tp_info02);
        mTpInfo02Value = (TextView)findViewById(R.id.tp_info02_value);
        mTpInfo03 = (TextView)findViewById(R.id.tp_info03);
        mTpInfo03Value = (TextView)findViewById(R.id.tp_info03_value);
        mTpInfo04 = (TextView)findViewById(R.id.tp_info04);
        mTpInfo04Value = (TextView)findViewById(R.id.tp_info04_value);
    }

    /**
     * Neither inflates nor finds views, so every TextView field stays null. The setters therefore
     * work only on views built by the two-argument constructor, as from XML.
     */
    public TransPortView(Context context) {
        super(context);
    }

    public TransPortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_billinfo, this);
        assignViews();
        // Any attribute left out of the XML reads as null, which setText shows as empty text.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.TransPort);
        String title = array.getString(R.styleable.TransPort_tp_title);
        String Info01 = array.getString(R.styleable.TransPort_tp_info01);
        String Info02 = array.getString(R.styleable.TransPort_tp_info02);
        String Info03 = array.getString(R.styleable.TransPort_tp_info03);
        String Info04 = array.getString(R.styleable.TransPort_tp_info04);

        String Info01Value = array.getString(R.styleable.TransPort_tp_info01_value);
        String Info02Value = array.getString(R.styleable.TransPort_tp_info02_value);
        String Info03Value = array.getString(R.styleable.TransPort_tp_info03_value);
        String Info04Value = array.getString(R.styleable.TransPort_tp_info04_value);
        mTpTitle.setText(title);
        mTpInfo01.setText(Info01);
        mTpInfo01Value.setText(Info01Value);
        mTpInfo02.setText(Info02);
        mTpInfo02Value.setText(Info02Value);
        mTpInfo03.setText(Info03);
        mTpInfo03Value.setText(Info03Value);
        mTpInfo04.setText(Info04);
        mTpInfo04Value.setText(Info04Value);

        // Recycled only after every value has been read, because the array must not be used
        // afterwards.
        array.recycle();
    }

    /**
     * Each setter replaces one TextView's text. Labels and values are set separately, so changing
     * a label leaves its value untouched.
     */
    public void setmTpTitle(String title){
        mTpTitle.setText(title);
    }
    public void setmTpInfo01(String Info01){
        mTpInfo01.setText(Info01);
    }
    public void setmTpInfo01Value(String Info01Value) {
        mTpInfo01Value.setText(Info01Value);
    }
    public void setmTpInfo02(String Info02){
        mTpInfo02.setText(Info02);
    }

    public void setmTpInfo02Value(String Info02Value){
        mTpInfo02Value.setText(Info02Value);
    }
    public void setmTpInfo03(String Info03){
        mTpInfo03.setText(Info03);
    }
    public void setmTpInfo03Value(String Info03Value){
        mTpInfo03Value.setText(Info03Value);
    }
    public void setmTpInfo04(String Info04){
        mTpInfo04.setText(Info04);
    }
}
