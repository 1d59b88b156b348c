/*
 * Static data access for a bundled SQLite word list, whose wordlist table holds one row per word
 * with its category, subcategory, pack, color, image and best time. initialize must run first,
 * because every other method uses the static handles it sets. A method called before initialize
 * fails inside its try block and returns its default. updateSubcategoryTime writes a subcategory's
 * best time to all of its rows, and the star and time methods read it back and turn it into
 * ratings through AppUtils. Errors are printed and swallowed, so callers get empty or partial
 * lists, zero, false or null instead of exceptions.
 */
package com.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.model.Category;
import com.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WordDatabase {
	
	 public static WordListOpenHelper helper = null;
	 /**
	  * Both handles come from the same helper; tableExists reads through readableDb, and every
	  * other query below goes through writableDb.
	  */
	 public static SQLiteDatabase readableDb = null; 
	 public static SQLiteDatabase writableDb = null;
	    
	    /**
	     * Synchronized so concurrent first calls open the file once, and after a success later
	     * calls do nothing. openDatabase opens wordlist9.db in the app's database directory
	     * without creating it, so WordListOpenHelper.prepareDatabase must already have copied the
	     * file there, or the exception reaches the caller.
	     */
	    public static final synchronized void initialize(Context context) throws Exception
	    {
	        if(helper == null)
	        {
	            // helper is set only once the file opens, so a failed start can be tried again.
	            WordListOpenHelper opened = new WordListOpenHelper(context);
	            opened.openDatabase();
	            helper = opened;
	            
	            readableDb = helper.getReadableDatabase();
	            writableDb = helper.getWritableDatabase();
	        }
	    }
	
	    
	    final public static boolean  tableExists(String tableName)
		  {
			    String query = null;
			    boolean isTableExists = false;
		        Cursor cursor = null;
		        		
		        try
		        {
			        // COUNT(*) without GROUP BY returns exactly one row, so the loop reads a
			        // single count, which is 0 or 1 for a table name.
			        query = "SELECT COUNT(*) FROM sqlite_master WHERE (type='table') AND (name=?)ORDER BY name;";
			    	cursor =  readableDb.rawQuery(query,new String[]{tableName});
			        
	                 while(cursor.moveToNext())
	                 {
	                     if(Integer.parseInt(cursor.getString(0)) > 0)
	                    	 isTableExists = true;	                    	
	                 }
	                 
	                 	cursor.close();
	                	
	                 return isTableExists;			 
		        }
		        
		        catch(Exception ex)
		        {
		        	ex.printStackTrace();
		        
		        }

		      
		        // Reached only after an exception, for example when readableDb is still null
		        // because initialize has not run, and then reports false.
		        return isTableExists;
		  }
	    
	    final public static void createGameTimeTable()
	    {
	    	boolean isTableExists=false;
	    	String query=null;
	    	
		    
	    	try
	    	{
			       isTableExists=WordDatabase.tableExists("game_time");
			       if(isTableExists==false)
		           {
			    	   // If tableExists failed and reported false, IF NOT EXISTS still keeps this
			    	   // statement from failing on an existing table.
			    	   query = "create table if not exists "+"game_time"+" (id INTEGER primary key autoincrement,subcategory TEXT NOT NULL,time INTEGER )";
			    	   writableDb.execSQL(query);
		           }
	    	}

		catch(Exception ex)
		{
			ex.printStackTrace();
			
		}   
	    	    	
	    }
	    
	    
	    public static List<Category> getCategories(int packCategoryId)
	    {
	        Cursor cursor = null;
	        String query = null;
	        List<Category> categories = new ArrayList<Category>();

	        try
	        {
	        	// -1 selects every pack, and any other value limits the result to that pack; Quest
	        	// Pack rows are left out either way.
	        	if(packCategoryId!=-1)
	        		query = "Select category,color,image,COUNT(distinct subcategory) as numOfPuzzle from wordlist where pack_category="+packCategoryId+" and category!='Quest Pack' group by category";
	        	else
		            query = "Select category,color,image,COUNT(distinct subcategory) as numOfPuzzle from wordlist where category!='Quest Pack' group by category";
	        
	            cursor = writableDb.rawQuery(query,null);

	            categories = new ArrayList<Category>();
	            while(cursor.moveToNext())
	            {
	            	Category category=new Category();
	            	
	            	category.setCategory(cursor.getString(0));
	            	// Color and image are not aggregated, so SQLite takes each from one row of the
	            	// category's group.
	            	category.setColor(cursor.getString(1));
	            	category.setImage(cursor.getString(2));
	            	// numOfPuzzle counts distinct subcategories, so rows under subcategories A, A
	            	// and B give 2.
	            	category.setPuzzleCount(Integer.parseInt(cursor.getString(3)));
	            	
	                categories.add(category);
	            }
	            
	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            // If a row fails partway through the loop, the categories already added are still
	            // returned.
	            ex.printStackTrace();
	        }

	        return categories;
	    }
	    
	    public static List<String[]> getSubcategoryTimes(String category)
	    {
	        Cursor cursor = null;
	        String query = null;
	        List<String[]> subcategoryTimes = new ArrayList<String[]>();

	        try
	        {
	        	// Distinct over the pair gives one {subcategory, time-as-text} entry per
	        	// subcategory as long as its rows share one time, which updateSubcategoryTime
	        	// keeps by writing every row of a subcategory.
	        	query = "Select distinct subcategory,time from wordlist where category=?";
	            
	        
	            cursor = writableDb.rawQuery(query,new String[]{category});

	            subcategoryTimes = new ArrayList<String[]>();
	            while(cursor.moveToNext())
	            {
	            	String[] subcategoryTime	=new String[2];
	            	             	
	            	subcategoryTime[0]=cursor.getString(0);
	            	subcategoryTime[1]=cursor.getString(1);
	            	
	            	subcategoryTimes.add(subcategoryTime);
	            }
	            
	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return subcategoryTimes;
	    }
	    
	    
	    
	    
	    
	    public static float getTotalStars(Activity activity)
	    {
	        Cursor cursor = null;
	        String query = null;
	        float totalStars=0;

	        try
	        {
	        	// No category filter, so every subcategory, Quest Pack included, adds its rating.
	        	query = "Select distinct subcategory,time from wordlist";
	            cursor = writableDb.rawQuery(query,null);

	            while(cursor.moveToNext())
	            	totalStars =AppUtils.getStarRating(activity,cursor.getInt(1)) +totalStars;

	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return totalStars;
	    }

	    
		    
	    
	    /**
	     * Distinct is on subcategory and time, so subcategories sharing a time each count: times
	     * 85, 85 and 100 give 5 + 5 + 4.5 = 14.5.
	     */
	    public static float getCategoryStars(Activity activity,String category)
	    {
	        Cursor cursor = null;
	        String query = null;
	        float totalStars=0;

	        try
	        {
	        	query = "Select distinct subcategory,time from wordlist where category=?";
	            cursor = writableDb.rawQuery(query,new String[]{category});

	            while(cursor.moveToNext())
	            	totalStars =AppUtils.getStarRating(activity,cursor.getInt(1))+totalStars;

	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return totalStars;
	    }
	    
	    
	    
	    
	    
	    
	    public static List<String> getSubcategories(String category)
	    {
	        Cursor cursor = null;
	        String query = null;
	        List<String> subcategories = null;

	        try
	        {
	        	// time is selected but only column 0 is read, so a subcategory whose rows held
	        	// different times would be listed more than once.
	        	query = "Select distinct subcategory,time from wordlist where category=?";
	            cursor = writableDb.rawQuery(query,new String[]{category});

	            subcategories = new ArrayList<String>();
	            while(cursor.moveToNext())
	            	subcategories.add(cursor.getString(0));

	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            // If the query throws before the list is created, null is returned rather than an
	            // empty list.
	            ex.printStackTrace();
	        }

	        return subcategories;
	    }

	    
	    
	    
	    public static String[] getWords(String subCategory)
	    {
	        Cursor cursor = null;
	        String query = null;
	        List<String> words = null;

	        try
	        {
	        	// Doubling each single quote keeps the name inside the SQL literal, so Kid's
	        	// becomes 'Kid''s'.
	        	query = "Select distinct word from wordlist where subcategory='"+subCategory.replace("'", "''")+"'";
	            cursor = writableDb.rawQuery(query,null);

	            words = new ArrayList<String>();
	            while(cursor.moveToNext())
	            	words.add(cursor.getString(0));

	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return  words.toArray(new String[words.size()]);
	    }

	    
	    
	    public static int getMinTime(String subCategory)
	    {
	        Cursor cursor = null;
	        String query = null;
	        // Returned only when the query throws; updateSubcategoryTime then treats it as a time
	        // that any real time beats.
	        int time=999999999;

	        try
	        {
	        	// An aggregate without GROUP BY yields one row, so the loop below runs once.
	        	query = "SELECT MIN(time) from wordlist where subcategory=?";
	            cursor = writableDb.rawQuery(query,new String[]{subCategory});

	            while(cursor.moveToNext())
	            	time=cursor.getInt(0);

	            cursor.close();
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	        }

	        return time;
	    }
	    
	    
	    public static boolean updateSubcategoryTime(String subCategory,int time)
	    {
	    	ContentValues values=null;
	    	int minTime=-1;
	    	boolean status=false;
	    	
	    	try
	    	{
	    	
	    			minTime=getMinTime(subCategory);
	                            
	                // store the time only if it beats the stored one or none is stored yet
	                if(minTime>time||minTime<=0)
		            {
	                	values = new ContentValues();
		                values.put("time", time);
		                
		                // Every row of the subcategory gets the new time. For example, with 120
		                // stored, 95 updates and returns true, 130 leaves 120 and returns false,
		                // and a stored 0 accepts any time. status becomes true once update
		                // returns, whatever number of rows it changed.
		                writableDb.update("wordlist", values, "subcategory = ?", new String[]{subCategory});
		                status=true;
		            }
	    			
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    	
	    	return status;
	    }
}
