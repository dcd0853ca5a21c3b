/*
 * Holds one CrossPromotionData in a singleton and loads it from, or saves it to, a private app
 * file using Java object serialization. getInstance(Context) must be called before loading or
 * saving, because both methods use the stored context. The no-argument getInstance returns the
 * same object with the context that was set last, or null if none was ever set.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.CrossPromotionData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class CrossPromotionDataManager {
	
	private Context context;
	private CrossPromotionData crossPromotionData;
	
	private CrossPromotionDataManager(){
	}
	
	/**
	 * Each call replaces the shared context for every holder of the singleton.
	 */
	public static CrossPromotionDataManager getInstance(Context context){
		CrossPromotionDataManager cpdm = CrossPromotionDataManagerHolder.INSTANCE;
		cpdm.context = context;
        return cpdm;
    } 
	
	public static CrossPromotionDataManager getInstance(){
        return CrossPromotionDataManagerHolder.INSTANCE;
    } 
	
	private static class CrossPromotionDataManagerHolder { 
        private static final CrossPromotionDataManager INSTANCE = new CrossPromotionDataManager();
    }

	/**
	 * openFileInput throws FileNotFoundException when the file does not exist. The field changes
	 * only after a full read, and content of another type fails the cast with ClassCastException.
	 */
	public void loadFromStorage() throws IOException, ClassNotFoundException {
		FileInputStream fos = context.openFileInput(
				Constants.FILENAMECP);
		try {
        ObjectInputStream in = new ObjectInputStream(fos);
        Object  object = in.readObject();
        in.close();
        crossPromotionData = (CrossPromotionData) object;
		} finally {
			fos.close();
		}
	}
	
	/**
	 * MODE_PRIVATE replaces any earlier file. Only this method is synchronized; loadFromStorage is
	 * not.
	 */
	public synchronized void saveToStorage() throws IOException {
		FileOutputStream fos = context.openFileOutput(
				Constants.FILENAMECP, 
				Context.MODE_PRIVATE);
        ObjectOutput out = new ObjectOutputStream(fos);
        out.writeObject(crossPromotionData);
        out.close();
	}

	public CrossPromotionData getCrossPromotionData() {
		return crossPromotionData;
	}

	public void setCrossPromotionData(CrossPromotionData crossPromotionData) {
		this.crossPromotionData = crossPromotionData;
	}
}
