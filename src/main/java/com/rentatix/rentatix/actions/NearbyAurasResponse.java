/*
 * Jackson-bound nearby response; its results list becomes the action's result.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.InterfaceBase;

import java.util.List;

class NearbyAurasResponse extends InterfaceBase
{

    public List<Aura> results;

    private NearbyAurasResponse()
    {
    }
}
