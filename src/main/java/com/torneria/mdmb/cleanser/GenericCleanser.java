package com.torneria.mdmb.cleanser;

/**
 * The Cleanser class is responsible for cleansing individual records. Various
 * data like name, address, phone, email etc are used for any given record.
 * Before even processing the records, data needs to be cleansed for obvious
 * errors. 
 */
public class GenericCleanser implements Cleanser {


	@Override
	public void cleanseData(String[] split) {
		
		// Trims each field in place; null entries are kept as null and an empty array passes
		// through.
		for(int i=0; i<split.length; i++){
			if(split[i] != null)
				split[i] = split[i].trim();
		}
	}
}
