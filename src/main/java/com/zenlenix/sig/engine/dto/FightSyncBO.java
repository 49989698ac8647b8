/*
 * Declares no state or behaviour; CallParamsBO.listFightSync holds instances of it.
 */
package com.zenlenix.sig.engine.dto;

public class FightSyncBO {

}
