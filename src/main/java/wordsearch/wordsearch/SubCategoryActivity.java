/*
 * Lists the sub categories of one category with each one's best time and star rating, and starts
 * WordSearchActivity for the tapped row. Rows come from WordDatabase.getSubcategoryTimes as string
 * pairs of name and time, held in subCategories, which the inner adapter reads directly. They are
 * reloaded on create and on every resume, so a time saved by a finished game shows on return. Taps
 * pass the category, the sub category, a fixed black color, the image name and an interstitial
 * flag that alternates with the row position.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.WordDatabase;
import com.util.AppUtils;

import fire.prank.fire.screen.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivity extends PubliActivity implements
        AdapterView.OnItemClickListener {

    private String category;
    private String color;
    private String image;
    /**
     * Drawable resolved once by name from the key_image extra; getIdentifier yields 0 when no
     * drawable has that name.
     */
    private int imageResId;
    private TextView titleView;
    private ListView listView;
    private List<String[]> subCategories;
    private SubCategoryAdapter adapter;
    private Context context;
    private boolean sound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sub_category);
        setupViews();
    }

    private void setupViews() {
        context = this;
        category = getIntent().getStringExtra("key_category");
        // The color is fixed rather than read from the intent, so every row background and the
        // color passed to the game are black.
        color = "000000";
        image = getIntent().getStringExtra("key_image");
        imageResId = getResources().getIdentifier(image, "drawable", getPackageName());

        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(category);

        listView = (ListView) findViewById(R.id.listView);
        subCategories = new ArrayList<String[]>();
        adapter = new SubCategoryAdapter(this);
        listView.setAdapter(adapter);
        reloadSubCategories();
        setupListeners();
    }

    private void setupListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadSubCategories();
    }

    private void reloadSubCategories() {
        // Replaces the list reference and then notifies the adapter, which reads subCategories on
        // each getCount and getView, so the new rows take effect.
        subCategories = WordDatabase.getSubcategoryTimes(category);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean showsAds() {
        return false;
    }

    /**
     * Starts the game for the row at position with the same extras as the row click listener set
     * in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        sound = AppUtils.getBooleanPref(this, "key_sound");
        AppUtils.playSound(context, sound);
        // Every second entry opens the game with an interstitial
        boolean interstitial = position % 2 == 1;
        Intent intent = new Intent(this, WordSearchActivity.class);
        intent.putExtra("key_category", category);
        intent.putExtra("key_sub_category", subCategories.get(position)[0]);
        intent.putExtra("key_color", color);
        intent.putExtra("key_image", image);
        intent.putExtra("key_interestitial", interstitial);
        startActivity(intent);
    }

    public class SubCategoryAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public SubCategoryAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Holder of the row bound last, reassigned in every getView call; each row's own holder
         * lives in its view tag.
         */
        ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Newly inflated rows keep their child views in a ViewHolder tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.subcategory_container, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                holder.numberView = (TextView) convertView.findViewById(R.id.numberView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(subCategories.get(position)[0]);
            holder.imageView.setBackgroundColor(Color.parseColor("#" + color));
            holder.imageView.setImageResource(imageResId);
            // Best time in seconds; 0 means the sub category was not solved yet
            int time = Integer.parseInt(subCategories.get(position)[1]);
            if (time != 0) {
                // For example, 125 seconds gives min 2 and sec 5, shown as 2:05.
                int min = Math.abs(time / 60);
                int sec = Math.abs(time % 60);
                holder.numberView.setText(min + ":" + String.format("%02d", sec));
                holder.numberView.setVisibility(View.VISIBLE);
            } else {
                holder.numberView.setVisibility(View.GONE);
            }
            // Ratings move in half stars, and the bar is disabled so it is read-only.
            holder.ratingBar.setStepSize(0.5f);
            holder.ratingBar.setRating(AppUtils.getStarRating(SubCategoryActivity.this, time));
            holder.ratingBar.setEnabled(false);
            // A new listener is set on each bind, so a recycled row opens the sub category at its
            // current position, not the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean interstitial = position % 2 == 1;
                    sound = AppUtils.getBooleanPref(SubCategoryActivity.this, "key_sound");
                    AppUtils.playSound(context, sound);
                    Intent intent = new Intent(SubCategoryActivity.this, WordSearchActivity.class);
                    intent.putExtra("key_category", category);
                    intent.putExtra("key_sub_category", subCategories.get(position)[0]);
                    intent.putExtra("key_color", color);
                    intent.putExtra("key_image", image);
                    intent.putExtra("key_interestitial", interstitial);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Every row reports id 0; rows are looked up by position instead.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The row count follows the current list, so it changes after each reload.
         */
        @Override
        public int getCount() {
            return subCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return subCategories.get(position);
        }

        class ViewHolder {
            TextView nameView;
            TextView numberView;
            ImageView imageView;
            RatingBar ratingBar;
        }

    }

}
