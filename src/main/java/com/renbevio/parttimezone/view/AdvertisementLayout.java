/*
 * Shows a banner that starts with a default image and, once ads arrive, rotates them through a
 * pager with a circle indicator. setData hides the default image, gives the list to the adapter
 * and starts a Timer that every 5 seconds sends an empty message to the Handler, which moves the
 * pager on the thread that built the view. The page index wraps to 0 when it reaches the adapter
 * count.
 */
package com.renbevio.parttimezone.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.bean.Advertisement;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementLayout extends RelativeLayout {

	private ImageView defultImage;
	private Context mContext;

	private ViewPager imageSwicher;
	private AdvertisementAdapter adapter;
	private List<Advertisement> advertisements;
	/**
	 * Index of the next page to show; handleMessage advances it and resets it to 0.
	 */
	private int adertisementNum;
	private CirclePageIndicator circlePageIndicator;
	private TimerTask timerTask;
	private Timer timer;

	public AdvertisementLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Passing true attaches the inflated views to this layout, so the findViewById calls
		 // below can find them.
		 inflater.inflate(R.layout.advertisement_view, this, true);
		defultImage=(ImageView) findViewById(R.id.defult_advertisement);
		imageSwicher = (ViewPager) findViewById(R.id.imageSwicher);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		adapter = new AdvertisementAdapter(mContext);
		imageSwicher.setAdapter(adapter);
		circlePageIndicator.setViewPager(imageSwicher);
	}

	public AdvertisementLayout(Context context) {
		this(context, null);
	}

	public AdvertisementLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setData(List<Advertisement> advertisements) {
		// A null or empty list returns early, so the default image stays visible and no timer
		// starts.
		if (advertisements == null || advertisements.isEmpty()) {
			return;
		}
		defultImage.setVisibility(GONE);
		this.advertisements = advertisements;
		adapter.setAdvetisements(this.advertisements);
		setTimerTask();
	}

	/**
	 * 设置定时器
	 */
	private void setTimerTask() {
		// Cancelling the previous task and its timer thread stops repeated setData calls from
		// stacking several page-advance cycles and threads.
		if (timerTask != null)
			timerTask.cancel();
		if (timer != null)
			timer.cancel();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's own thread, so it only posts a message and leaves
				// the view change to the Handler.
				handler.sendEmptyMessage(0);
			}
		};
		timer = new Timer();
		long delay = 0;
		long intevalPeriod = 5 * 1000;
		// With a delay of 0, page 0 shows at once, then a new page every 5000 ms.
		timer.schedule(timerTask, delay, intevalPeriod);
	}

	// The rotation runs only while the banner is attached: it stops on detach and starts again on attach.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (advertisements != null)
			setTimerTask();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the timer is cancelled here; setTimerTask cancels the old task itself before
		// scheduling a new one.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Created when the field is initialised, so it is bound to the Looper of the thread
	 * constructing the view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// With 3 ads the ticks show 0, 1, 2; then the index is 3, 3 <= 3 resets it to 0 and
			// page 0 shows again.
			if (adapter.getCount() <= adertisementNum) {
				adertisementNum = 0;
			}
			imageSwicher.setCurrentItem(adertisementNum);
			adertisementNum++;
		}

	};
}
