/*
 * Holds one record cleanser, built once and reused, which processData applies to each field array
 * in place.
 */
package com.torneria.mdmb.controller;

import com.torneria.mdmb.cleanser.Cleanser;
import com.torneria.mdmb.cleanser.RecordCleanser;

public class MDMBController {

	private Cleanser cleanser;
	
	public MDMBController(){
		cleanser = new RecordCleanser();
	}

	public void processData(String split[]) {
		cleanser.cleanseData(split);
	}

}
