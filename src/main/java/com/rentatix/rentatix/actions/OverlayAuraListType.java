/*
 * Captures List<WriteResult> as a Jackson TypeReference subclass, so the /augmentation/remove
 * reply maps to a typed list despite generic erasure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.WriteResult;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class OverlayAuraListType extends TypeReference<List<WriteResult>> { final OverlayDeleteAction owner; OverlayAuraListType(OverlayDeleteAction owner) { this.owner = owner; } }
