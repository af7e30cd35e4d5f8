/*
 * Feeds a Gallery with the sixteen background-pattern drawables in bg_pattern, one fixed-size
 * thumbnail per entry. The count comes from the array length, and getItem and getItemId both
 * return the index itself, so a selection handler receives a position into bg_pattern rather than
 * a drawable id.
 */
package com.gardatix.happybirthdaycakeframes;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class ImageAdapter_Text extends BaseAdapter
{
	private Context mContext;
    private Integer[] bg_pattern = {R.drawable.bg_pattern_01,
            R.drawable.bg_pattern_02,
            R.drawable.bg_pattern_03,
            R.drawable.bg_pattern_04,
            R.drawable.bg_pattern_05,
            R.drawable.bg_pattern_06,
            R.drawable.bg_pattern_07,
            R.drawable.bg_pattern_08,
            R.drawable.bg_pattern_09,
            R.drawable.bg_pattern_010,
            R.drawable.bg_pattern_011,
            R.drawable.bg_pattern_012,
            R.drawable.bg_pattern_013,
            R.drawable.bg_pattern_014,
            R.drawable.bg_pattern_015,
            R.drawable.bg_pattern_016};

	public ImageAdapter_Text(Context c) 
	{
		mContext = c;
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		return null;
	}
	 


	public final int getCount() 
	{
		return bg_pattern.length;
	}


	public final Object getItem(int position) 
	{
		return position;
	} 


	public final long getItemId(int position) 
	{
		return position;
	}
	
	public final boolean hasStableIds() 
	{	
		return false;
	}


	/**
	 * A fresh ImageView is built on every call instead of reusing convertView; each one is 100 by
	 * 100 pixels, stretched with FIT_XY over a light background.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView imageView = new ImageView( mContext);
		imageView.setImageResource(bg_pattern[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
		imageView.setBackgroundColor(mContext.getResources().getColor(android.R.color.background_light));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return imageView;	
	}
	
	public final int getItemViewType(int position) 
	{ 
		return 0;
	}

	public final int getViewTypeCount() 
	{
		return 0;
	}

	/**
	 * Reports non-empty regardless of getCount.
	 */
	public final boolean isEmpty() 
	{
		return false;
	}

	/**
	 * Observers are not stored, so notifyDataSetChanged on this adapter reaches no attached view.
	 */
	public final void registerDataSetObserver(DataSetObserver observer) 
	{
	}
	
	public final void unregisterDataSetObserver(DataSetObserver observer) 
	{
	}  
	

}
