package com.renbevio.parttimezone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevio.parttimezone.R;

/**
 * Title bar with a left word, a centred title and a right word, taken from the leftText,
 * titleText and rightText layout attributes; a side without text is hidden.
 */
public class TopBar extends RelativeLayout {

	private TextView mLeft;
	private TextView mTitle;
	private TextView mRight;
	private ITopBarClickListener mListener;

	public interface ITopBarClickListener {
		void leftClick();

		void rightClick();
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		String leftText = ta.getString(R.styleable.TopBar_leftText);
		String titleText = ta.getString(R.styleable.TopBar_titleText);
		String rightText = ta.getString(R.styleable.TopBar_rightText);
		ta.recycle();

		// the words are white: without a background from the layout the bar takes the main colour
		if (getBackground() == null) {
			setBackgroundResource(R.color.main_color);
		}
		LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
		mLeft = (TextView) findViewById(R.id.top_bar_left);
		mTitle = (TextView) findViewById(R.id.top_bar_title);
		mRight = (TextView) findViewById(R.id.top_bar_right);

		setSide(mLeft, leftText);
		mTitle.setText(titleText);
		setSide(mRight, rightText);

		mLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.leftClick();
			}
		});
		mRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.rightClick();
			}
		});
	}

	private void setSide(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void setTopBarClickListener(ITopBarClickListener listener) {
		this.mListener = listener;
	}

	public void setCenterText(String text) {
		mTitle.setText(text);
	}

	public TextView getmLeft() {
		return mLeft;
	}
}
