package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;

import java.io.Serializable;

/**
 * Placeholder for all the additional game parameters and
 * related properties of Decoration objects
 *
 */
public class SIGDecorationObjInfo implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public SIGDecorationObjInfo(SIGGameObjectBO pSigGameBO) {
		
	}
	
	public SIGDecorationObjInfo() {
		
	}
	
}
