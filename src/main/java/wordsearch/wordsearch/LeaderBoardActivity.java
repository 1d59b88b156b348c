/*
 * Lists the categories returned by WordDatabase.getCategories(-1). Each row shows the category
 * name and its icon drawn over the category's own color. Tapping a row plays the click sound when
 * key_sound is set and passes the name from AppUtils.normalizeCategoryName to setTitleText.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.db.WordDatabase;
import com.model.Category;
import com.util.AppUtils;

import fire.prank.fire.screen.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardActivity extends PubliActivity implements
		AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_leaderboard);
		initViews();
		setupExtras();
	}

	private void setupExtras() {
	}

	private ListView boardList;

	private void initViews() {
		boardList = (ListView) findViewById(R.id.listView);
		// Gives the adapter a non-null list until loadBoard assigns the database result.
		entries = new ArrayList<Category>();
		adapter = new BoardAdapter(this);
		boardList.setAdapter(adapter);
		boardList.setOnItemClickListener(this);
		// Passes -1 to WordDatabase.getCategories, unlike the 1 and 2 used by the tabs in
		// CategoryActivity.
		loadBoard(-1);
	}

	private void loadBoard(int packCategoryId) {
		entries = WordDatabase.getCategories(packCategoryId);
		adapter.notifyDataSetChanged();
	}

	private List<Category> entries;

	private BoardAdapter adapter;
	private boolean soundOn = true;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		AppUtils.playSound(this, soundOn);
		setTitleText(AppUtils.normalizeCategoryName(entries.get(position).getCategory()));
	}

	private void setTitleText(String title) {
	}

	public class BoardAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public BoardAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One holder field is shared across calls; each getView call reassigns it before writing
		 * to its views.
		 */
		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.leaderboard_container,
						null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.nameView);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Category oneCategory = entries.get(position);
			holder.nameText.setText(oneCategory.getCategory());
			// The color is stored without a leading '#', so one is added below; Color.parseColor
			// throws IllegalArgumentException unless the result is '#' followed by six or eight
			// hex digits. For example, "FF8800" becomes "#FF8800".
			String color = oneCategory.getColor();
			String imageName = oneCategory.getImage();
			holder.iconView.setBackgroundColor(Color.parseColor("#" + color));
			// Looks up the image name among drawables; getIdentifier returns 0 when no drawable
			// has that name.
			int resID = context.getResources().getIdentifier(imageName,
					"drawable", context.getPackageName());
			holder.iconView.setImageResource(resID);
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			ImageView iconView;
		}
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
