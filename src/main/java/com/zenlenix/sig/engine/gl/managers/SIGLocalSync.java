/*
 * Saves and restores the game state as Java-serialized files under the external storage directory.
 * saveGame writes the HUD and map manager to one file. For every user game object it writes a
 * performance record to a second file, followed by a type-specific record. loadGame reads both
 * files back in the same order, rebuilds each object through loadGameObjectFromInfoObject and
 * places it on the map. Every read goes through openSaveStream, which limits which classes may be
 * deserialized, and the activity passed to the constructor supplies the managers and receives the
 * restored state.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.os.Environment;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gameobjects.SIGBusinessObjInfo;
import com.zenlenix.sig.engine.gameobjects.SIGDecoration;
import com.zenlenix.sig.engine.gameobjects.SIGDecorationObjInfo;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGFactoryObjInfo;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectPerformanceInfo;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SIGLocalSync {
	//Local Game Save , Load
	private String baseDir;
	/**
	 * Every save and load method dereferences this activity, so it must not be null.
	 */
	private SIGMainGameActivity mMain=null;
	
	
	public SIGLocalSync(SIGMainGameActivity pMain){
		mMain = pMain;
	}

	/** The classes the save files on external storage hold. */
	private static final List<String> SAVED_CLASSES = Arrays.asList(SIGHud.class.getName(),
			SIGMapManager.class.getName(), SIGGameObjectPerformanceInfo.class.getName(),
			SIGGameObjectBO.class.getName(), SIGBusinessObjInfo.class.getName(),
			SIGFactoryObjInfo.class.getName(), SIGInventoryInfo.class.getName());

	/**
	 * Other apps can write the save files on external storage, so only the classes the saves hold
	 * are read back. Any other class is rejected with InvalidClassException before it is loaded.
	 */
	static ObjectInputStream openSaveStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// resolveClass runs for every class descriptor in the stream, including
				// serializable superclasses and the classes of field values, so a new serializable
				// type reachable from a saved object must be added to SAVED_CLASSES or loading it
				// fails.
				if (!SAVED_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * Saving happens only when storage is mounted read-write; in any other state the method
	 * returns without saving or reporting anything.
	 */
	public void saveGame(){
		 String state = Environment.getExternalStorageState();

		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        // We can read and write the media
		        saveUserInfo();
		        saveGameObjects();
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // We can only read the media
		    } else {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		    }
	}
	
	private void saveGameObjects(){
		try {
			// Any previous save is deleted and recreated; an IO error here or below is logged and
			// not rethrown, so callers cannot tell a save failed.
			File Userfile = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.GAME_OBJECT_INFO_FILE);
			if(Userfile.exists())
				Userfile.delete();
			Userfile.createNewFile();
			FileOutputStream fileos = new FileOutputStream(Userfile);
			ObjectOutputStream oos = new ObjectOutputStream(fileos);
			ConcurrentHashMap<Integer, SIGGameObject>  objectCollection=mMain.getSIGUserGameObjectsMgr().getUserCollection();
			// ConcurrentHashMap iteration order is unspecified, so objects are saved in no fixed
			// order; loading relies only on each type-specific record directly following its
			// object's performance record.
			for(Object key : objectCollection.keySet())
			{
				SIGGameObject go=objectCollection.get(key);
				oos.writeObject(go.getSigGameObjectPerformanceInfo());
				// Type 1 writes business info and type 2 factory info; any other type writes
				// nothing after the performance record.
				switch(go.getSIGGameObjectInfo().getType())
				{
				case 1:
					oos.writeObject(((SIGBusiness)go).getSigBusinessObjInfo());
					break;
				case 2:
					oos.writeObject(((SIGFactory)go).getSigFactoryObjInfo());
					break;
				default:
					break;
				}
			}
			fileos.flush();
			fileos.close();
			oos.flush();
			oos.close();
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}
	
	public void saveUserInfo(){
		try {
			File Userfile = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.USER_INFO_FILE);
			if(Userfile.exists())
				Userfile.delete();
			Userfile.createNewFile();
			FileOutputStream fileos = new FileOutputStream(Userfile);
			ObjectOutputStream oos = new ObjectOutputStream(fileos);
			// Order matters: loadUserInfo reads the HUD first and the map manager second.
			oos.writeObject(mMain.getSIGHud());
			oos.writeObject(mMain.getMapMgr());
			fileos.flush();
			fileos.close();
			oos.flush();
			oos.close();
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}
	
	/**
	 * The && short-circuits, so game objects load only when loadUserInfo returned true; with no
	 * user-info file, defaults are loaded and the object file is never read. A read-only or absent
	 * medium also returns false.
	 */
	public boolean loadGame(){
		boolean isLoaded = false;
		 String state = Environment.getExternalStorageState();

		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        // We can read and write the media
		    	if(loadUserInfo()==true && loadGameObjects() == true)
		    		isLoaded=true;
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // We can only read the media
		    } else {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		    }
		    return isLoaded;
	}
	
	public boolean loadUserInfo(){
		boolean isLoaded= false;
		try {
			File UserFile = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.USER_INFO_FILE);
			if(UserFile.exists())
			{
				FileInputStream fis = new FileInputStream(UserFile);
				ObjectInputStream ois = openSaveStream(fis);
				SIGHud newHud=(SIGHud)ois.readObject();
				mMain.setSIGHud(newHud);
				SIGMapManager pMapManager=(SIGMapManager)ois.readObject();
				mMain.setMapMgr(pMapManager);
				// Links the deserialized map manager to this activity before loadMap runs on it.
				mMain.getMapMgr().setmMain(mMain);
				mMain.getMapMgr().loadMap();
				loadGifts();
				fis.close();
				ois.close();
				isLoaded = true;
			}
			else
				loadDefaults();
		} catch (Exception e) {
			// Any failure, including a class rejected by openSaveStream, replaces the HUD and map
			// with fresh defaults, overwriting whatever was set before the error, and the method
			// returns false.
			loadDefaults();
			SIGLogger.e(e);
		}
		return isLoaded;
	}
	
	private void loadGifts(){
		
	}
	
	/**
	 * Exceptions here are swallowed, so callers cannot tell whether the HUD and map were actually
	 * set.
	 */
	public void loadDefaults(){
		try {
			mMain.setSIGHud(new SIGHud());
			mMain.setMapMgr(new SIGMapManager(mMain));
			mMain.getMapMgr().loadMap();
		} catch (Exception e) {
		}
	}
	
	public boolean loadGameObjects(){
		boolean isLoaded= false;
		try {
			File UserFile = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.GAME_OBJECT_INFO_FILE);
			if(UserFile.exists())
			{
				FileInputStream fis = new FileInputStream(UserFile);
				ObjectInputStream ois = openSaveStream(fis);
				SIGGameObjectBO mSigGameObjectBO=null;
				// Reads records until end of file or a null object. A record of type 1 or 2 is
				// followed by one more object with its business or factory info, which must be
				// consumed before the next record is read.
				while(true)
				{
					try {
						mSigGameObjectBO=(SIGGameObjectBO)ois.readObject();
					} catch (EOFException eof) {
						break;
					}
					if(mSigGameObjectBO==null)
						break;
					SIGGameObject go=loadGameObjectFromInfoObject(mSigGameObjectBO);
					switch(go.getSIGGameObjectInfo().getType())
					{
					case 1:
						((SIGBusiness)go).setSigBusinessObjInfo((SIGBusinessObjInfo)ois.readObject());
						break;
					case 2:
						((SIGFactory)go).setSigFactoryObjInfo((SIGFactoryObjInfo)ois.readObject());
						break;
					default:
						break;
					
					}
					
					mMain.getSIGPlacementManager().placeLoadedBuilding(go);
				}
				fis.close();
				ois.close();
				isLoaded = true;
			}
		} catch (Exception e) {
			// An exception from any record, including a rejected class, stops the loop: objects
			// already placed stay placed and the method returns false.
			SIGLogger.e(e);
		}
		return isLoaded;
	}

	/**
	 * A SIGCustomException from the other overload already set the next ID, so it passes through
	 * unchanged. Any other failure is logged, the next game-object ID is set from the record's ID,
	 * and the error is wrapped with code 2024.
	 */
	public SIGGameObject loadGameObjectFromInfoObject(SIGGameObjectBO mSigGameBO) throws SIGCustomException
	{
		try{
		SIGGameObject go =mMain.loadSIGObject(mSigGameBO.metaInfoID);
		return loadGameObjectFromInfoObject(go,mSigGameBO);
		}
		catch(SIGCustomException e){
			throw e;
		}
		catch(Exception e){
			SIGLogger.e(e);
			mMain.getSIGUserGameObjectsMgr().setNextGOID(mSigGameBO.gameObjID);
			throw new SIGCustomException("",e,2024);
		}
	
	}
	
	/**
	 * Attaches fresh business, factory or decoration info by type; loadGameObjects then overwrites
	 * business and factory info with the saved records.
	 */
	public SIGGameObject loadGameObjectFromInfoObject(SIGGameObject go,SIGGameObjectBO mSigGameBO) throws SIGCustomException
	{
		try{		
		go.setSigGameObjectPerformanceInfo(new SIGGameObjectPerformanceInfo(mSigGameBO));
		switch(go.getSIGGameObjectInfo().getType())
		{
		case 1:
			((SIGBusiness)go).setSigBusinessObjInfo(new SIGBusinessObjInfo());
			break;
		case 2:
			((SIGFactory)go).setSigFactoryObjInfo(new SIGFactoryObjInfo());
			// A productID of 0 leaves the factory with no produced item and skips the count.
			if(mSigGameBO.productID!=0){
				((SIGFactory)go).getSigFactoryObjInfo().setProducedItem(new SIGInventoryDAO().getGameObjectInfoById(mMain,mSigGameBO.productID));
				// Integer division gives how many items fit in the factory's duration: 600 over a
				// build time of 120 gives 5, and 500 gives 4. A build time of 0 throws
				// ArithmeticException, which the catch below turns into SIGCustomException.
				int prodCount = ((SIGFactory)go).getSIGGameObjectInfo().getTimeDuration()/((SIGFactory)go).getSigFactoryObjInfo().getProducedItem().getBuildTime();
				((SIGFactory)go).getSigFactoryObjInfo().setProductionItemCount(prodCount);
				}
			((SIGFactory)go).setStateOfCollectionEntity();
			break;
		case 3:
			((SIGDecoration)go).setSigDecorationObjInfo(new SIGDecorationObjInfo());
			break;
		default:
			break;
		}
		go.setObjCount(mSigGameBO.count);
		// In friend view the object is built and returned but not registered with the user's
		// object manager.
		if(mMain.isFriendView()==false)
			mMain.getSIGUserGameObjectsMgr().loadBuilding(go);
		return go;
		}
		catch(Exception e){
			SIGLogger.e(e);
			mMain.getSIGUserGameObjectsMgr().setNextGOID(mSigGameBO.gameObjID);
			throw new SIGCustomException("",e,2024);
		
		}
	
	}

	/**
	 * With both save files gone, the next loadGame falls back to defaults and returns false.
	 */
	public void reset(){
		File mfile = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.USER_INFO_FILE);
		if(mfile.exists())
		mfile.delete();
		File mfile1 = new File(Environment.getExternalStorageDirectory()+"/"+SIGConstants.GAME_OBJECT_INFO_FILE);
		if(mfile1.exists())
		mfile1.delete();
	}
	
	/**
	 * True for any existing path, whether file or directory.
	 */
	public boolean isDirectoryExist(String path){
		File f = new File(path);
		boolean ret = f.exists();
		return ret;
	}

	/**
	 * Read-only media count as unavailable, and any exception from the state check yields false.
	 */
	public boolean isSDCardAvailable(){
		boolean ret=false; 
		
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				ret=true;
			}
		}catch(Exception e)
		{
		}
		return ret;
	}
	
}
