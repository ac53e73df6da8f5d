/*
 * Immutable id and revision pair, bound from JSON through the constructor, with value equality
 * over both fields.
 */
package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonProperty;

public class BasicCouchObject extends InterfaceBase
{
    private final String id;
    private final String rev;

    public BasicCouchObject(@JsonProperty("id") String id, @JsonProperty("rev") String rev)
    {
        this.id = id;
        this.rev = rev;
    }

    public final String getId()
    {
        return id;
    }
    
    public final String getRev()
    {
        return rev;
    }
    
    /**
     * Standard prime-31 fold with null counted as 0; with id and rev both null the result is 31 *
     * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((rev == null) ? 0 : rev.hashCode());
        return result;
    }

    /**
     * Two objects are equal only when they share the exact runtime class and both id and rev
     * match, with two nulls counting as a match; this keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BasicCouchObject other = (BasicCouchObject) obj;
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        if (rev == null)
        {
            if (other.rev != null)
                return false;
        }
        else if (!rev.equals(other.rev))
            return false;
        return true;
    }
}
