/*
 * Generic BaseAdapter over a List<T> that inflates one layout per row and leaves binding to
 * subclasses through convert. getView fetches or creates a ViewHolder for the row, passes it with
 * the item at that position to convert, and returns the holder's root view. The holder caches
 * child views by id so repeated binds skip findViewById, and its setters return the holder for
 * chaining.
 */
package com.calmevan.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter{
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected int mlayoutId;

	public MyBaseAdapter(Context mContext, List<T> mDatas, int mlayoutId) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlayoutId = mlayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mlayoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConverView();
	}

	public abstract void convert(ViewHolder helper,T item);

	public static class ViewHolder {
		private SparseArray<View> mViews;
		private int mPostion;
		private View mConverView;
		
		public ViewHolder(Context context,View converView,ViewGroup parent,int layoutId,int position) {
			this.mPostion = position;
			// Inflates against the parent for layout params but with attachToRoot false, since the
			// AdapterView adds the returned view itself; the holder then tags itself onto the root
			// so get can recover it.
			this.mConverView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			this.mViews = new SparseArray<>();
			mConverView.setTag(this);
		}
		
		public static ViewHolder get(Context context, View converView,ViewGroup parent,int layoutId,int position){
			if (converView == null) {
				return new ViewHolder(context, converView, parent, layoutId, position);
			}
			 // Reuse relies on the recycled view's tag being a ViewHolder set by the constructor;
			 // only the position is refreshed, and cached child views are kept.
			 ViewHolder holder = (ViewHolder) converView.getTag();
			 holder.mPostion = position;
			 return holder;
		}
		
		public View getConverView(){
			return mConverView;
		}
		
		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int viewId){
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConverView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			return (T) view;
		}
		
		public ViewHolder getTextView(int viewId,String text){
			TextView tv = getView(viewId);
			tv.setText(text);
			return this;
		}
		
		public ViewHolder getImageResoure(int viewId,int resId){
			ImageView iv = getView(viewId);
			iv.setImageResource(resId);
			return this;
		}
		
		public ViewHolder getImageBitmap(int viewId,Bitmap bitmap){
			ImageView iv = getView(viewId);
			iv.setImageBitmap(bitmap);
			return this;
		}
	}
	

}
