/*
 * Holds the text view of a date header row, looked up once by id so binding code can set the text
 * directly.
 */
package com.spring.gallery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ufotosoft.gallery.R;

public class DateViewHolder extends RecyclerView.ViewHolder{
	final public TextView tv_date;
	public DateViewHolder(View view) {
		super(view);
		tv_date = (TextView)view.findViewById(R.id.tv_one);
	}
}
