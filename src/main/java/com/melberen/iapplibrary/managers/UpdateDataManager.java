/*
 * Persists one UpdateData object in app-private storage using Java serialization, through a
 * singleton whose context must first be set with getInstance(Context). loadFromStorage replaces
 * the held object with whatever saveToStorage last wrote. The getter and setter expose that object
 * in between.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.UpdateData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class UpdateDataManager{

	private UpdateData updateData;
	private android.content.Context context;
	
	/****
	 * SINGLETON HOLDER
	 *****/
	private static class UpdateDataManagerHolder {
		private static final UpdateDataManager INSTANCE = new UpdateDataManager();
	}

	private UpdateDataManager(){
		
	}
	
	public static UpdateDataManager getInstance(android.content.Context ctx) {
		UpdateDataManager udm = UpdateDataManagerHolder.INSTANCE;
		udm.context = ctx;
		return udm;
	}
	
	public static UpdateDataManager getInstance(){
		return UpdateDataManagerHolder.INSTANCE;
	}
	/********************************************************/

	public void loadFromStorage() throws IOException, ClassNotFoundException 
			{
		// Throws FileNotFoundException when nothing has been saved yet. A stored object of another
		// class fails at the cast with ClassCastException.
		FileInputStream fos = context.openFileInput(Constants.FILENAMEUPDATE);
		try {
		ObjectInputStream in = new ObjectInputStream(fos);
		Object object = in.readObject();
		in.close();	
		updateData = (UpdateData) object;
		} finally {
			fos.close();
		}
	}

	public synchronized void saveToStorage() throws IOException
			 {
		// MODE_PRIVATE overwrites any previous file, so only the latest saved object is kept.
		FileOutputStream fos = context.openFileOutput(Constants.FILENAMEUPDATE, Context.MODE_PRIVATE);
		ObjectOutput out = new ObjectOutputStream(fos);
		out.writeObject(updateData);
		out.close();
	}

	public UpdateData getUpdateData() {
		return updateData;
	}

	public void setUpdateData(UpdateData updateData) {
		this.updateData = updateData;
	}
	
}
