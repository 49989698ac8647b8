package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;

import java.io.Serializable;

/**
 * This class is used to save and load the details 
 * specific to Business objects in the scene
 *
 */
public class SIGBusinessObjInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable while the class has no fields.
	 */
	private static final long serialVersionUID = 1L;
	public SIGBusinessObjInfo(SIGGameObjectBO pSigGameBO) {
		
	}
	public SIGBusinessObjInfo() {		
	}
		

}
