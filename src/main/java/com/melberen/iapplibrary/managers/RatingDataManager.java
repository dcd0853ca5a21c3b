/*
 * Keeps one RatingData in a singleton and reads it from, or writes it to, a private app file
 * through Java object serialization. getInstance(Context) stores the context that load and save
 * depend on, and creates an empty RatingData if none exists yet. The no-argument getInstance
 * returns the same object and does neither, so it should follow a call that supplied a context.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.RatingData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class RatingDataManager {
	
	private Context context;
	private RatingData ratingData;
	
	private RatingDataManager(){
	}
	
	/**
	 * The context is replaced on every call, but existing rating data is kept.
	 */
	public static RatingDataManager getInstance(Context context){
		RatingDataManager rdm = RatingDataManagerHolder.INSTANCE;
		rdm.context = context;
		if (rdm.ratingData == null)
			rdm.ratingData = new RatingData();
        return rdm;
    } 
	
	public static RatingDataManager getInstance(){
        return RatingDataManagerHolder.INSTANCE;
    } 
	
	private static class RatingDataManagerHolder { 
        private static final RatingDataManager INSTANCE = new RatingDataManager();
    }

	/**
	 * A missing file makes openFileInput throw FileNotFoundException, and the data in memory is
	 * left as it was. A successful read replaces the RatingData created in getInstance.
	 */
	public void loadFromStorage() throws IOException, ClassNotFoundException {
		FileInputStream fos = context.openFileInput(
				Constants.FILENAMERATING);
		try {
        ObjectInputStream in = new ObjectInputStream(fos);
        Object  object = in.readObject();
        in.close();
        ratingData = (RatingData) object;
		} finally {
			fos.close();
		}
	}
	
	/**
	 * The whole file is rewritten on each save.
	 */
	public synchronized void saveToStorage() throws IOException {
		FileOutputStream fos = context.openFileOutput(
				Constants.FILENAMERATING, 
				Context.MODE_PRIVATE);
        ObjectOutput out = new ObjectOutputStream(fos);
        out.writeObject(ratingData);
        out.close();
	}

	public RatingData getRatingData() {
		return ratingData;
	}

	public void setRatingData(RatingData ratingData) {
		this.ratingData = ratingData;
	}
}
