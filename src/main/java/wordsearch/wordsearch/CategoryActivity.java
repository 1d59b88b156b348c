/*
 * Lists word categories from WordDatabase under two tabs and opens SubCategoryActivity for a
 * tapped category. loadCategories replaces the categories reference rather than filling it, and
 * the inner adapter reads that field through the outer instance, so notifyDataSetChanged makes it
 * show the new list. selectedTab remembers the last tab chosen, and onResume reloads it each time
 * the screen comes back to the foreground. The quick button skips the subcategory screen and
 * starts WordSearchActivity with the first category in the current list and that category's first
 * subcategory.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.WordDatabase;
import com.model.Category;
import com.util.AppUtils;

import fire.prank.fire.screen.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends PubliActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category);
		initViews();
	}

	private void setupExtras() {
	}

	private ListView categoryList;
	private ImageView settingButton;
	private ImageView quickButton;

	private void initViews() {
		tab1Layout = (RelativeLayout) findViewById(R.id.tab1);
		tab2Layout = (RelativeLayout) findViewById(R.id.tab2);
		tab1Image = (ImageView) findViewById(R.id.imageView1);
		tab2Image = (ImageView) findViewById(R.id.imageView2);

		settingButton = (ImageView) findViewById(R.id.settingView);
		quickButton = (ImageView) findViewById(R.id.quickView);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		quickButton.setOnClickListener(this);
		categoryList = (ListView) findViewById(R.id.listView);
		// Gives the adapter a non-null list until loadCategories assigns the database result a few
		// lines below.
		categories = new ArrayList<Category>();
		adapter = new CategoryAdapter(this);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(this);
		// Tab 1 is the default, which matches the initial value of selectedTab.
		loadCategories(1);
		setupExtras();
	}

	/**
	 * type is passed straight to WordDatabase.getCategories; this screen uses 1 and 2, one per
	 * tab.
	 */
	private void loadCategories(int type) {
		categories = WordDatabase.getCategories(type);
		adapter.notifyDataSetChanged();
	}

	private List<Category> categories;

	public class CategoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public CategoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One holder field is shared across calls; getView reassigns it on every call before
		 * writing to its views.
		 */
		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.category_container,
						null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.nameView);
				holder.countText = (TextView) convertView
						.findViewById(R.id.numberView);
				holder.starText = (TextView) convertView
						.findViewById(R.id.starView);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Category oneCategory = categories.get(position);
			holder.nameText.setText(oneCategory.getCategory());
			String imageName = oneCategory.getImage();
			// Every icon gets a black background here, unlike LeaderBoardActivity, which uses each
			// category's own color.
			holder.iconView.setBackgroundColor(Color.parseColor("#" + "000000"));
			int resID = context.getResources().getIdentifier(imageName,
					"drawable", context.getPackageName());
			holder.iconView.setImageResource(resID);
			holder.countText.setText(Integer.toString(oneCategory
					.getPuzzleCount()) + " puzzles");
			// Shows earned over possible stars, with five possible per puzzle: a category with 12
			// puzzles shows something like "30/60". Earned stars come from
			// WordDatabase.getCategoryStars, looked up by category name.
			holder.starText
					.setText(WordDatabase.getCategoryStars(CategoryActivity.this,
							categories.get(position).getCategory())
							+ "/"
							+ Integer.toString(oneCategory.getPuzzleCount() * 5));
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView countText;
			TextView starText;
			ImageView iconView;
		}
	}

	private CategoryAdapter adapter;
	private boolean soundOn = true;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start tab 1 is loaded twice, once
		// in initViews and once here.
		loadCategories(selectedTab);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		AppUtils.playSound(this, soundOn);
		// The category name, color and image name go along as extras under key_category, key_color
		// and key_image.
		Intent subCategoryIntent = new Intent(CategoryActivity.this,
				SubCategoryActivity.class);
		subCategoryIntent.putExtra("key_category", categories.get(position)
				.getCategory());
		subCategoryIntent.putExtra("key_color", categories.get(position)
				.getColor());
		subCategoryIntent.putExtra("key_image", categories.get(position)
				.getImage());
		startActivity(subCategoryIntent);
	}

	private RelativeLayout tab1Layout;
	private RelativeLayout tab2Layout;
	private ImageView tab1Image;
	private ImageView tab2Image;
	private int selectedTab = 1;

	@Override
	public void onClick(View v) {
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		AppUtils.playSound(this, soundOn);
		switch (v.getId()) {
		case R.id.settingView:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.quickView:
			Intent gameIntent = new Intent(CategoryActivity.this,
					WordSearchActivity.class);
			// Relies on the current list having a first entry and on that category having at least
			// one subcategory; with an empty list get(0) throws IndexOutOfBoundsException.
			gameIntent.putExtra("key_category", categories.get(0)
					.getCategory());
			gameIntent.putExtra("key_sub_category",
					WordDatabase.getSubcategories(categories.get(0)
							.getCategory()).get(0));
			gameIntent.putExtra("key_color", categories.get(0)
					.getColor());
			gameIntent.putExtra("key_image", categories.get(0)
					.getImage());
			startActivity(gameIntent);
			break;
		case R.id.tab1:
			// Only the chosen tab's indicator image is visible, and selectedTab is updated so
			// onResume reloads the same tab.
			tab1Image.setVisibility(View.VISIBLE);
			tab2Image.setVisibility(View.INVISIBLE);
			selectedTab = 1;
			loadCategories(1);
			break;
		case R.id.tab2:
			tab1Image.setVisibility(View.INVISIBLE);
			tab2Image.setVisibility(View.VISIBLE);
			selectedTab = 2;
			loadCategories(2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean showsAds() {
		return false;
	}
}
