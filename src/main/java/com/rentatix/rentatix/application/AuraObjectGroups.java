/*
 * Plain holder for three lists of couch objects, grouped as updated, deleted and pending; the
 * fields start out null.
 */
package com.rentatix.rentatix.application;

import com.rentatix.rentatix.BasicCouchObject;

import java.util.List;

public final class AuraObjectGroups {
    public List<BasicCouchObject> updatedObjects;
    public List<BasicCouchObject> deletedObjects;
    public List<BasicCouchObject> pendingObjects;
}
