/*
 * Runs a fixed chain of cleansers over one record's fields, each changing the same array in place.
 */
package com.torneria.mdmb.cleanser;

public class RecordCleanser implements Cleanser {

	Cleanser genericCleanser = new GenericCleanser();
	Cleanser phoneCleanser = new PhoneCleanser();
	Cleanser emailCleanser = new EmailCleanser();
	Cleanser nameCleanser = new NameCleanser();
	Cleanser addressCleanser = new AddressCleanser();

	@Override
	public void cleanseData(String[] split) {
		// Trimming runs first, so each later cleanser sees trimmed values.
		genericCleanser.cleanseData(split);
		phoneCleanser.cleanseData(split);
		emailCleanser.cleanseData(split);
		nameCleanser.cleanseData(split);
		addressCleanser.cleanseData(split);	
	}
}
