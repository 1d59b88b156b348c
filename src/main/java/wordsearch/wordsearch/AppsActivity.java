/*
 * Shows a list of apps read from the bundled asset app_list.json and opens a row's url when it is
 * tapped. onCreate creates the empty apps list and the adapter before loadApps fills that same
 * list, and the adapter is told to refresh once parsing finishes. Leaving through the close button
 * or the back key first stores the current time under key_time_start and then finishes the
 * activity. Every tap reads the key_sound preference again and passes it to AppUtils.playSound
 * before acting.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.AppUtils;

import fire.prank.fire.screen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsActivity extends PubliActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_list);
		setupViews();
		// The list must exist before loadApps runs, because loadApps appends to it and the
		// adapter's getCount reads it.
		apps = new ArrayList<AppInfo>();
		closeButton = (ImageButton) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		appList = (ListView) findViewById(R.id.listView);
		adapter = new AppListAdapter(this);
		appList.setAdapter(adapter);
		// Runs after setAdapter so that the notifyDataSetChanged call inside loadApps reaches an
		// attached adapter.
		loadApps();
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The preference is reread on each tap, so a change made on another screen applies
				// here without recreating the activity.
				soundOn = AppUtils.getBooleanPref(AppsActivity.this, "key_sound");
				AppUtils.playSound(AppsActivity.this, soundOn);
				// position indexes apps directly; this holds because the adapter serves rows from
				// apps in the same order.
				AppUtils.openUrl(AppsActivity.this, apps.get(position).url);

			}
		});
	}

	private void setupViews() {
	}

	private ListView appList;
	private ImageButton closeButton;

	/**
	 * Each array element needs app_name, description, icon and url, since getString throws on a
	 * missing key. The catch then ends the loop, so entries parsed before the bad element stay in
	 * apps but notifyDataSetChanged is skipped.
	 */
	private void loadApps() {
		try {
			byte[] jsonBytes = AppUtils
					.readAssetBytes(this, "app_list.json");
			// The bytes are decoded with the platform default charset.
			JSONArray json = new JSONArray(new String(jsonBytes));
			for (int i = 0; i < json.length(); i++) {
				JSONObject appObject = json.getJSONObject(i);
				apps.add(new AppInfo(appObject.getString("app_name"), appObject
						.getString("description"),
						appObject.getString("icon"), appObject.getString("url")));
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<AppInfo> apps;

	@Override
	public void onClick(View v) {
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		AppUtils.playSound(this, soundOn);
		switch (v.getId()) {
		case R.id.closeButton:
			// Both exits, this button and the back key, write the same timestamp before finishing.
			AppUtils.saveLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.saveLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private AppListAdapter adapter;

	/**
	 * One parsed row of app_list.json; its fields are set once here and read by the adapter and
	 * the item click handler.
	 */
	class AppInfo {
		String name;
		String description;
		String icon;
		String url;

		public AppInfo(String name, String description, String icon, String url) {
			super();
			this.name = name;
			this.description = description;
			this.icon = icon;
			this.url = url;
		}
	}

	private boolean soundOn = true;

	@Override
	public boolean showsAds() {
		return false;
	}

	public class AppListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public AppListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; nothing in this class reads the id.
			return 0;
		}

		/**
		 * One holder field is shared across calls, but each getView call reassigns it before use,
		 * so only the current row's views are written.
		 */
		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_container, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.nameView);
				holder.descriptionText = (TextView) convertView
						.findViewById(R.id.numberView);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppInfo oneApp = apps.get(position);
			holder.nameText.setText(oneApp.name);
			String imageName = oneApp.icon;
			// icon must name a resource in the raw folder; getIdentifier returns 0 when nothing
			// matches, and then the image view is not updated.
			int resId = context.getResources().getIdentifier(imageName, "raw",
					context.getPackageName());
			if (resId != 0) {
				holder.iconView.setImageBitmap(BitmapFactory
						.decodeResource(context.getResources(), resId));
			}
			// The description goes into the view with id numberView.
			holder.descriptionText
					.setText(oneApp.description);

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView descriptionText;
			ImageView iconView;
		}
	}
}
