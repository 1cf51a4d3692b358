package com.torneria.mdmb.cleanser;

/**
 * Cleanser whose cleanseData leaves the given array unchanged.
 */
public class PhoneCleanser implements Cleanser {

	@Override
	public void cleanseData(String[] split) {
		/**
		 * TODO : add code to cleanse phone data
		 */

	}

}
