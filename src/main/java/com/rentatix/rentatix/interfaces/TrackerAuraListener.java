/*
 * Told when an aura object is found, or when only its id is detected.
 */
package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Aura;

public interface TrackerAuraListener {
	public void onAuraFound(Aura aura);
	
	public void onAuraIdDetected(String auraId);
}
