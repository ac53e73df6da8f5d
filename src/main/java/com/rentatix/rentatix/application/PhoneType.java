/*
 * Maps the device's Build.MODEL string to a known device type, each type carrying a flag for a
 * broken YCbCr driver. detect() tests the model against a fixed chain of exact and substring
 * matches and falls back to OTHER_PHONE. Callers read the flag through getHasBrokenYccDriver() on
 * the detected value. Only SAMSUNG_GALAXY_I9000, GALAXY_TAB and MILESTONE2 set the flag; every
 * other constant, OTHER_PHONE included, leaves it false.
 */
package com.rentatix.rentatix.application;

import android.os.Build;

public enum PhoneType {
	HTC_DESIRE(false),
	HTC_DESIRE_HD(false),
	HTC_ONE_X(false),
	SAMSUNG_GALAXY_I9000(true),
	SAMSUNG_GALAXY_S2(false),
	SAMSUNG_GALAXY_S3(false),
	SAMSUNG_GALAXY_S4(false),
	NEXUS_S(false),
	GOOGLE_NEXUS(false),
	GALAXY_TAB(true),
	SAMSUNG_GALAXY_TAB_101(false),
	SAMSUNG_GALAXY_TAB_2_101(false),
	MILESTONE2(true),
	XOOM(false),
	HTC_SENSATION_XE(false),
	HTC_EVO(false),
	HTC_SENSATION_Z710E(false),
	SONY_XPERIA(false),
	SONY_XPERIA_S(false),
	NEC_N01D(false),
	NEC_N06C(false),
	NEC_N06D(false),
	RAZRi(false),
	PANASONIC_P02D(false),
	ORANGE_SAN_DIEGO(false),
	RED_HOOK_BAY_INTEL(false),
	OTHER_PHONE(false);

	/**
	 * Fixed per constant at declaration, so an unrecognised device always reads false.
	 */
	private final boolean hasBrokenYccDriver;

	PhoneType(boolean hasBrokenYccDriver) {
		this.hasBrokenYccDriver = hasBrokenYccDriver;
	}

	/**
	 * Determines if the phone is known to have a broken YCbCr driver.
	 * @return True if it is one of the known affected phones
	 */
	public final boolean getHasBrokenYccDriver() {
		return hasBrokenYccDriver;
	}


	/**
	 * Get device model if available, and matches to the known enumeration
	 * @return the phone model get device model if available, and matches to the known enumeration
	 */
	public static PhoneType detect() {
		// Build.MODEL is read fresh on each call; nothing is cached between calls.
		final String model = Build.MODEL;
		PhoneType result;
		// A null model skips every match and ends at OTHER_PHONE.
		if (model != null) {
			// Branches are tested top to bottom and the first match wins, so a model string that
			// satisfies several tests gets the earliest one. Moving a branch can change the result
			// for such strings.
			if ("HTC Desire".equals(model) || "HD2 Sensation".equals(model) || "HTC HD2".equals(model)
					|| "HTC Runnymede".equals(model))  {
				result = HTC_DESIRE;
			} else if ("PC36100".equals(model)) {
				result = HTC_EVO;
			} else if ("Desire HD".equals(model) || "HTC Desire HD".equals(model) || "HTC Desire HD A9191".equals(model)) {
				result = HTC_DESIRE_HD;
			} else if ("HTC One X".equals(model)) {
				result = HTC_ONE_X;
			} else if (model.contains("GT-I9000")|| "SGH-I897".equals(model)) {
				result = SAMSUNG_GALAXY_I9000;
			} else if (model.contains("GT-I9100") || model.contains("SHW-M250") || "SC-02C".equals(model)) {
				result = SAMSUNG_GALAXY_S2;
			} else if (model.contains("GT-I930")|| model.contains("SHV-E210") || model.contains("SGH-T999")
					|| model.contains("SGH-I747") || model.contains("SGH-N064") || model.contains("SGH-N035") || model.contains("SCH-J021") 
					|| model.contains("SCH-R530") || model.contains("SCH-R530") || model.contains("SCH-I535") || model.contains("SPH-L710")
					|| model.contains("SCH-I939")) {
				result = SAMSUNG_GALAXY_S3;
			} else if (model.contains("GT-I950") || model.contains("SHV-E300") || model.contains("SGH-I337") || model.contains("SGH-M919")
					|| model.contains("SCH-I545") || model.contains("SPH-L720") || model.contains("SCH-R970")) {
				result = SAMSUNG_GALAXY_S4;
			} else if ("GT-P7510".equals(model)) {
				result = SAMSUNG_GALAXY_TAB_101;
			} else if ("GT-P5110".equals(model)) {
				result = SAMSUNG_GALAXY_TAB_2_101;
			} else if ("Nexus S".equals(model) || "Nexus S 4G".equals(model)) {
				result = NEXUS_S;
			} else if ("Galaxy Nexus".equals(model)) {
				result = GOOGLE_NEXUS;
			} else if ("GT-P1000".equals(model) || "GT-P1000L".equals(model)
					 || "GT-P1000N".equals(model) || "SGH-T849".equals(model)) {
				result = GALAXY_TAB;
			} else if ("MotoA953".equals(model) || "A953".equals(model) ) {
				result = MILESTONE2;
			} else if ("Xoom".equals(model) || "MZ601".equals(model) || "MZ604".equals(model) || "MZ606".equals(model)) {
				result = XOOM;
			} else if ("HTC Sensation XE with Beats Audio Z715e".equals(model) || "HTC Sensation XE with Beats Audio".equals(model)
					 || "HTC Sensation Z710e".equals(model) || "HTC Sensation 4G".equals(model)) {
				result = HTC_SENSATION_XE;
			} else if ("HTC Sensation Z710e".equals(model) || "HTC Sensation Z710a".equals(model) || "HTC Sensation Z710e with Beats Audio".equals(model)
					|| "HTC-Z710a".equals(model) || "HTC Sensation".equals(model) || "Sensation".equals(model)) {
				result = HTC_SENSATION_Z710E;
			} else if ("X10i".equals(model) || "X10a".equals(model)) {
				result = SONY_XPERIA;
			} else if ("LT26i".equals(model)) {
				result = SONY_XPERIA_S;
			} else if ("N-01D".equals(model)) {
				result = NEC_N01D;
			} else if ("N-06C".equals(model)) {
				result = NEC_N06C;
			} else if ("N-06D".equals(model)) {
				result = NEC_N06D;
			} else if ("XT890".equals(model)) {
				result = RAZRi;
			} else if ("P-02D".equals(model)) {
				result = PANASONIC_P02D;
			} else if ("AZ210B".equals(model)) {
				result = ORANGE_SAN_DIEGO;
			} else if ("redhookbay".equals(model)) {
				result = RED_HOOK_BAY_INTEL;
			} else {
				result = OTHER_PHONE;
			}
		} else {
			result = OTHER_PHONE;
		}
		return result;
	}
}
