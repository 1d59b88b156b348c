package com.util;

/**
 * Static state shared app-wide. words stays null until something assigns it.
 */
public class GameConfig {


	public static int selectionColor;
	public static int gridSize;


	public static String[] words				= null;



}
