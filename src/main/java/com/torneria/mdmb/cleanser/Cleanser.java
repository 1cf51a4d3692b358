/*
 * Contract for cleansers that rewrite a record's field array in place.
 */
package com.torneria.mdmb.cleanser;

public interface Cleanser {
	public void cleanseData(String split[]);
	
}
