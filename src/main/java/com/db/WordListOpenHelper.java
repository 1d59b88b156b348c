package com.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a word list that prepareDatabase copies from assets; the schema comes with the copied
 * file, which is why onCreate and onUpgrade do nothing.
 */
public class WordListOpenHelper extends SQLiteOpenHelper {

	final private static String[] DB_ASSET_NAMES = { "wordlist.db" };

	private SQLiteDatabase database;
	private final String databaseDir;

	public WordListOpenHelper(Context context) {
		// The file name here must match the one prepareDatabase keeps and copies and the one
		// openDatabase opens, or two different files end up in use.
		super(context, "wordlist9.db", null, 9);
		databaseDir = getDatabaseDir(context);
	}

	public void openDatabase() throws SQLException {
		// Opens by full path without CREATE_IF_NECESSARY, so prepareDatabase must have produced
		// the file first or this throws. NO_LOCALIZED_COLLATORS means the copied file needs no
		// android_metadata table.
		database = SQLiteDatabase.openDatabase(databaseDir + "wordlist9.db", null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {

		// Closes the handle from openDatabase first, then the helper's own handles.
		if (database != null)
			database.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private static String getDatabaseDir(Context context) {

		Log.i("DREG", "Package =" + context.getPackageName());

		// The trailing separator is needed because callers append the file name directly.
		return context.getDatabasePath("wordlist9.db").getParent() + "/";
	}

	/**
	 * Deletes every regular file in the database directory except wordlist9.db and its journal
	 * and log files, then copies the asset only if that file is absent. Subdirectories are left
	 * alone. Any error is printed and swallowed.
	 */
	public static void prepareDatabase(Context context) {

		File databaseDir;//directory object 

		try {
			databaseDir = new File(getDatabaseDir(context));

			
		    
		    //check if directory exists 
			if (databaseDir.exists()) {

				
			    //is a directory e.g. its not a file 
			    if(databaseDir.isDirectory())
			    {
			    	File[] filesContainedInDir=null;
			    	filesContainedInDir=databaseDir.listFiles();
			    	
			    	//if not empty then delete every file except the database and its journal or log
					if(filesContainedInDir!=null&&filesContainedInDir.length>0)
					  {
							 for(int i=0;i<filesContainedInDir.length;i++)
								 if(filesContainedInDir[i].isFile())
								 {
									 String fileName=filesContainedInDir[i].getName();
											 if(!fileName.startsWith("wordlist9.db"))
												 filesContainedInDir[i].delete();
								 
								 }
					  }
			    }
			    else
			    {
			    	//its a file and not a directory so delete the file
			    	databaseDir.delete();
			    	
			    	//and create a new directory 
			        databaseDir.mkdirs();	
			    }
				
				
			} else
				databaseDir.mkdirs();

			// copy database from asset folder
			File dbFile = new File(databaseDir, "wordlist9.db");
			
			// Copying only when the file is absent keeps times saved by updateSubcategoryTime
			// across launches.
			if (!dbFile.exists()) {
				
				// The copy is written under another name and renamed once complete, so a copy cut
				// short leaves no wordlist9.db and is made again at the next start.
				File partFile = new File(databaseDir, "wordlist9.part");
				try (OutputStream databaseOutFile = new FileOutputStream(partFile)) {
					byte buffer[] = new byte[1024];
					int length;

					// Each asset is appended in order into one file; with a single name this is a
					// plain copy.
					for (int f = 0; f < DB_ASSET_NAMES.length; f++) 
					{

						try (InputStream databaseInputFile = context.getAssets().open(
								DB_ASSET_NAMES[f])) {

							while ((length = databaseInputFile.read(buffer)) > 0)
								databaseOutFile.write(buffer, 0, length);
						}
					}

					databaseOutFile.flush();
				}
				partFile.renameTo(dbFile);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
