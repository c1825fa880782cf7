/*
 * Shows a list of cities read from the local city table and returns the user's choice to the
 * calling activity. onCreate reads the current city name from the "city" extra. getCitys then
 * loads the rows into mCitys, builds an AlphabetIndexer over the same cursor, and wires up the
 * adapter, the scroll listener and the A–Z touch bar. The indexer, the touch bar and the pinned
 * header all share the alphabet string, so a section number is also an index into it. Picking a
 * row returns that Area, tapping the title returns an Area holding only the current city name, and
 * the right top-bar button closes without a result.
 */
package com.renbevio.parttimezone.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.adapter.CityAdapter;
import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.utils.CommonTool;
import com.renbevio.parttimezone.view.TopBar;
import com.lidroid.xutils.exception.DbException;
import com.pinyin4android.PinyinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

	private ListView mCityListView;

	private List<Area> mCitys;
	private AlphabetIndexer indexer;
	private TextView alphabetButton;
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private LinearLayout titleLayout;
	private TextView mTitleView;
	/**
	 * -1 matches no real position, so the first onScroll call always resets the header offset and
	 * sets its letter.
	 */
	private int lastFirstVisibleItem = -1;
	private CityAdapter mCityAdapter;
	private TextView mTitleTop;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. The views found in initView, and the mCitys
		// list it creates, must exist before getCitys and the setText below run.
		setContentView(R.layout.city_layout);
		super.onCreate(savedInstanceState);
		// This is null when the caller passes no "city" extra. A title tap then returns an Area
		// whose title is null.
		city = getIntent().getStringExtra("city");
		getCitys();
		mTitleTop.setText(city);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);
		alphabetButton = (TextView) findViewById(R.id.alphabetButton);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleView = (TextView) findViewById(R.id.alpht);
		mTitleTop = (TextView) findViewById(R.id.title);
		mCityListView = (ListView) findViewById(R.id.city_list_view);
		mCitys = new ArrayList<Area>();

		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes mCitys directly, since the adapter is built from that same
				// list. The cast requires Area to be Serializable.
				intent.putExtra("area", (Serializable) mCitys.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		mTitleTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the title is set; area_id and first_char stay unset, so the receiver must
				// cope with an Area that has no id.
				Area area=new Area();
				area.setTitle(city);
				intent.putExtra("area", area);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void rightClick() {
		// Finishes without setResult, so the caller receives RESULT_CANCELED and no "area" extra.
		finish();
	}

	private void setAlpabetListener() {
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				float alphabetHeight = alphabetButton.getHeight();
				float y = event.getY();
				// each of the 26 letters takes 1/26 of the bar height
				int sectionIndex = (int) ((y / alphabetHeight) / 0.03846154F);

				// Example: on a 520px bar touched at y=130, 130/520/0.03846 ≈ 6.5, which casts to
				// 6, which is G. Touches dragged above or below the bar give indices outside 0–25,
				// so they are clamped to keep charAt and the indexer in range.
				if (sectionIndex < 0) {
					sectionIndex = 0;
				} else if (sectionIndex > 25) {
					sectionIndex = 25;
				}

				String c = String.valueOf(alphabet.charAt(sectionIndex));
				int position = indexer.getPositionForSection(sectionIndex);

				// DOWN and MOVE jump the list to the first row of the touched letter's section.
				// For a letter with no cities, AlphabetIndexer gives the start of the next letter
				// present.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCityListView.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					mCityListView.setSelection(position);
					break;
				case MotionEvent.ACTION_UP:
				default:
					alphabetButton.setBackgroundResource(R.drawable.a_z);
					break;
				}
				// Returning true consumes the gesture, so MOVE and UP events keep arriving at this
				// listener.
				return true;
			}
		});
	}

	/**
	 * Attaches the adapter and a scroll listener. The listener keeps the pinned header in
	 * titleLayout showing the letter of the top visible row's section and pushes the header up as
	 * the next section arrives.
	 */
	private void setupContactsListView() {
		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int section = indexer.getSectionForPosition(firstVisibleItem);
				int nextSecPosition = indexer.getPositionForSection(section + 1);
				// This runs only when the top row changes: it clears any push offset and shows
				// that row's section letter.
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					mTitleView.setText(String.valueOf(alphabet.charAt(section)));
				}
				// The next section starts on the second visible row, so the top row is the last of
				// its section and the header must make room for the next letter.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						// Example: with a 40px header and the top row's bottom at 25px, the top
						// margin becomes -15, sliding the header up so its lower edge meets that
						// row's bottom.
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							// The margin is reset only when an offset was applied, which avoids a
							// layout request on every scroll event.
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	/**
	 * Returns the first letter of the name's pinyin, uppercased, or "#" when that letter is
	 * outside A–Z. For example, a name whose pinyin starts with "b" gives "B".
	 */
	private String getSortKey(String sortKeyString) {
		String key = PinyinUtil.toPinyin(this, sortKeyString).substring(0, 1)
				.toUpperCase();
		if (key.matches("[A-Z]")) {
			return key.toUpperCase();
		}
		return "#";
	}

	/**
	 * Fills mCitys from the city table. When any rows arrived, it also sets up the indexer,
	 * adapter and both listeners; it returns false when none did.
	 */
	private boolean getCitys() {
		boolean result = true;
		Cursor c = null;
		try {
			// AlphabetIndexer assumes its column is sorted, hence ordering by first_char. Column 2
			// of this select is first_char, the column the indexer reads.
			c = CommonTool.getDbUtils(this).execQuery(
					"select area_id,title,first_char from city order by first_char asc");
			// On an empty cursor, isAfterLast is already true, so the loop adds nothing.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String address = c.getString(c.getColumnIndex("title"));
				String sortKey = c.getString(c.getColumnIndex("first_char"));
				String city_id = c.getString(c.getColumnIndex("area_id"));
				Area area = new Area();
				// Every 市 character is removed from the displayed title; first_char and area_id
				// are kept as read.
				area.setTitle(address.replace("市", ""));
				area.setFirst_char(sortKey);
				area.setArea_id(city_id);
				mCitys.add(area);
				c.moveToNext();
			}

		} catch (DbException e) {
			// A query failure is only logged: c stays null and mCitys stays empty, so control
			// falls into the false branch below.
			e.printStackTrace();
		}

		if (mCitys == null || mCitys.size() < 1) {
			result = false;
			if (c != null)
				c.close();
		} else {
			// The cursor stays open because the indexer reads first_char from it on each lookup,
			// and startManagingCursor ties its lifetime to the activity. mCitys and the cursor
			// hold the same rows in the same order, so indexer positions match list positions.
			startManagingCursor(c);
			indexer = new AlphabetIndexer(c, 2, alphabet);
			mCityAdapter = new CityAdapter(this, R.layout.item_city_list, mCitys);
			mCityAdapter.setIndexer(indexer);
			if (mCitys.size() > 0) {
				setupContactsListView();
				setAlpabetListener();
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		
	}

}
