/*
 * Shows a full-screen signature dialog. A PaintView drawing surface is added to the layout's
 * tablet_view container. "Cancel" just closes the dialog, while "OK" passes the view's bitmap to
 * the listener and then closes. Inside PaintView, the stroke being drawn is kept as a Path and
 * drawn over a white bitmap. When the finger lifts, the stroke is painted into that bitmap, which
 * keeps every finished stroke.
 */
package com.calmevan.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.calmevan.R;

/**
 * 手写签名板: 在白底上手写, "确定" 时把签名图片 (Bitmap) 交给 WriteDialogListener.onPaintDone
 */
public class WritePadDialog extends Dialog {

    public interface WriteDialogListener {
        void onPaintDone(Object data);
    }

    private final WriteDialogListener mListener;
    private PaintView mPaintView;

    public WritePadDialog(Context context, WriteDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; otherwise Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_pad);
        // Set after the content is in place so that the dialog window fills the screen instead of
        // wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPaintView = new PaintView(getContext());
        ((FrameLayout) findViewById(R.id.tablet_view)).addView(mPaintView);
        findViewById(R.id.tablet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tablet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the same Bitmap object the view draws into. An untouched
                // pad gives an all-white bitmap, because bitmap() creates it on demand.
                mListener.onPaintDone(mPaintView.bitmap());
                dismiss();
            }
        });
    }

    /**
     * 画板: 笔画画在一张白底的 Bitmap 上
     */
    private static class PaintView extends View {
        /**
         * The stroke width of 6 is in pixels, so lines look thinner on denser screens.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private float mX, mY;
        /**
         * Becomes true after the first finished stroke, and from then on onSizeChanged keeps the
         * bitmap so the strokes are not lost.
         */
        boolean signed;

        PaintView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        /**
         * 画布大小同画板; 尚未布局时用屏幕大小
         */
        Bitmap bitmap() {
            // Created once and then reused. Before layout the width and height are 0, so the
            // screen size is used instead. A 1080×1920 screen gives 1080 × 1920 × 4 = 8,294,400
            // bytes in ARGB_8888.
            if (mBitmap == null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int w = getWidth() > 0 ? getWidth() : metrics.widthPixels;
                int h = getHeight() > 0 ? getHeight() : metrics.heightPixels;
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmap.eraseColor(Color.WHITE);
                mCanvas = new Canvas(mBitmap);
            }
            return mBitmap;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Replaces the bitmap to match the new size only while nothing has been signed. Once a
            // stroke exists, the old bitmap and its strokes are kept whatever the new size.
            if (w > 0 && h > 0 && (mBitmap == null || !signed)) {
                mBitmap = null;
                bitmap();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Calling bitmap() here makes sure the bitmap and canvas exist before the first draw.
            canvas.drawBitmap(bitmap(), 0, 0, null);
            // The unfinished stroke is drawn over the saved strokes until the finger lifts.
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.reset();
                    mPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Curves toward the midpoint of the previous and current points, with the
                    // previous point as the control point, which smooths the line. For example, a
                    // move from (10,10) to (20,30) curves to (15,20).
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    break;
                case MotionEvent.ACTION_UP:
                    // Ends the stroke at the lift point and paints it into the bitmap. The path is
                    // then reset so the stroke is not also drawn as a live path.
                    mPath.lineTo(x, y);
                    bitmap();
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    signed = true;
                    break;
                default:
                    // Other actions such as ACTION_CANCEL are not consumed, and they do not update
                    // the last point or redraw.
                    return false;
            }
            // Stores this point so the next move can compute its midpoint from it.
            mX = x;
            mY = y;
            invalidate();
            // Returning true after ACTION_DOWN is what makes the view receive the rest of the
            // gesture's MOVE and UP events.
            return true;
        }
    }
}
