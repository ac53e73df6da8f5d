/*
 * Holds a sync response built by Jackson from the modelData, auras, thumbnails, overlays, deleted
 * and inactive properties. The constructor turns missing arrays into empty lists, except
 * thumbnails, which stay null, and derives the trigger ids from the world models in order. Each
 * getter builds a fresh set, merging the deleted and inactive AuraTriggerSets where it needs both,
 * so callers may change what they receive.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.WorldModel;
import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

public class SyncPayload extends InterfaceBase {
	/**
	 * When present this list comes from Arrays.asList, so its size is fixed, unlike the copied
	 * aura and overlay lists.
	 */
	public final List<WorldModel> allTriggers;
	public final List<String> triggerIds;
	public final List<Aura> allAuras;
	public final List<Overlay> allOverlays;
	public final Map<String, String> jsonThumbnailStore;
	public final AuraTriggerSet deleted;
	public final AuraTriggerSet inactive;

	@JsonCreator
	public SyncPayload(@JsonProperty("modelData") WorldModel[] worldModels, @JsonProperty("auras") Aura[] auras,
			@JsonProperty("thumbnails") Thumbnail[] thumbnails, @JsonProperty("overlays") Overlay[] overlays,
			@JsonProperty("deleted") AuraTriggerSet deleted, @JsonProperty("inactive") AuraTriggerSet inactive) {
		if (worldModels != null) {
			this.allTriggers = Arrays.asList(worldModels);
			// Holds one id per world model, in array order, so it has the same length as
			// allTriggers.
			List<String> triggerIdList = new ArrayList<String>(allTriggers.size());

			for (WorldModel wm : worldModels) {
				triggerIdList.add(wm.getWorldId());
			}
			this.triggerIds = triggerIdList;
		} else {
			this.allTriggers = new ArrayList<WorldModel>();
			this.triggerIds = new ArrayList<String>();
		}

		if (auras != null) {
			this.allAuras = new ArrayList<Aura>(Arrays.asList(auras));
		} else {
			this.allAuras = new ArrayList<Aura>();
		}

		if (overlays != null) {
			this.allOverlays = new ArrayList<Overlay>(Arrays.asList(overlays));
		} else {
			this.allOverlays = new ArrayList<Overlay>();
		}

		// Maps thumbnail id to data, dropping rev; with duplicate ids, the last entry wins.
		if (thumbnails != null) {
			jsonThumbnailStore = new HashMap<String, String>();
			for (Thumbnail thumbnail : thumbnails) {
				jsonThumbnailStore.put(thumbnail.id, thumbnail.data);
			}
		} else {
			jsonThumbnailStore = null;
		}

		this.deleted = deleted;
		this.inactive = inactive;
	}

	/**
	 * Returns deleted and inactive aura ids combined; for example, {a,b} and {b,c} give {a,b,c}.
	 */
	public final Set<String> getHiddenAuraIds() {
		Set<String> ret;
		if (deleted == null || deleted.auras == null) {
			ret = new HashSet<String>();
		} else {
			ret = new HashSet<String>(deleted.auras);
		}
		if (inactive != null && inactive.auras != null) {
			ret.addAll(inactive.auras);
		}
		return ret;
	}

	public final Set<String> getHiddenTriggerIds() {
		Set<String> ret;
		if (deleted == null || deleted.triggers == null) {
			ret = new HashSet<String>();
		} else {
			ret = new HashSet<String>(deleted.triggers);
		}
		if (inactive != null && inactive.triggers != null) {
			ret.addAll(inactive.triggers);
		}
		return ret;
	}

	public final Set<String> getHiddenOverlayIds() {
		Set<String> ret;
		if (deleted == null || deleted.overlays == null) {
			ret = new HashSet<String>();
		} else {
			ret = new HashSet<String>(deleted.overlays);
		}
		if (inactive != null && inactive.overlays != null) {
			ret.addAll(inactive.overlays);
		}
		return ret;
	}

	/**
	 * Unlike getHiddenAuraIds, this ignores inactive auras.
	 */
	public final Set<String> getDeletedAuraIds() {
		Set<String> ret;
		if (deleted == null || deleted.auras == null) {
			ret = new HashSet<String>();
		} else {
			ret = new HashSet<String>(deleted.auras);
		}
		return ret;
	}

	/**
	 * Returns the deleted trigger ids plus every trigger id in this payload; for example, deleted
	 * {t1} and payload [t2] give {t1,t2}.
	 */
	public final Set<String> getTriggerIdsToRemove() {
		Set<String> ret;
		if (deleted == null || deleted.triggers == null) {
			ret = new HashSet<String>();
		} else {
			ret = new HashSet<String>(deleted.triggers);
		}
		if (triggerIds != null) {
			ret.addAll(triggerIds);
		}
		return ret;
	}
}
