package com.util;

/**
 * Static state shared app-wide. resourceNames stays null until something assigns it.
 */
public class GameConfig {


	public static int maxTickCount;
	public static int tickCount;


	public static String[] resourceNames				= null;



}
