/*
 * Holds three public string lists, auras, overlays and triggers, on an InterfaceBase subclass.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

public final class AuraTriggerSet extends InterfaceBase {
    public List<String> auras;
    public List<String> overlays;
    public List<String> triggers;
}
