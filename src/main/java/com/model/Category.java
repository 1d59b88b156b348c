/*
 * Plain holder for one row of WordDatabase.getCategories: the category name, its color and image
 * strings, and the count of distinct subcategories in it.
 */
package com.model;

public class Category {
	String category;
	String color;
	String image;
	int puzzleCount;
	
	public int getPuzzleCount() {
		return puzzleCount;
	}

	public void setPuzzleCount(int puzzleCount) {
		this.puzzleCount = puzzleCount;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getColor() {
		return color;
	}
	
	public void setColor(String color) {
		this.color = color;
	}

	
}
