/*
 * One share target: an id, a package name, a label, an optional icon set later, and a score used
 * for ordering.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public class ShareItem implements Comparable {
	private String packageName;
	private String description;
	private Drawable drawable;
	private int itemId;
	private int score;
	@Override
	public int compareTo(Object another) {
		return compareScore((ShareItem)another);
	}
	public ShareItem(int itemId, String packageName, String description, int score) {
		super();
		this.itemId = itemId;
		this.packageName = packageName;
		this.description = description;
		this.score = score;
	}
	public int getItemId() {
		return itemId;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	/**
	 * Subtracts this score from the other, so an ascending sort puts higher scores first. Scores 5
	 * and 3 give 3 - 5 = -2, which places 5 first.
	 */
	public int compareScore(ShareItem another) {
		return another.score - this.score;
	}
}
