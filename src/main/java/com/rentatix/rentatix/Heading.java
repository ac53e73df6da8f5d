package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.InterfaceBase;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 *  A Heading is specified by a left and a right bearing. The resulting heading is the middle
 *  of that range; when the right bearing is below the left one the range wraps through north.
 *
 */

public final class Heading extends InterfaceBase
{
    public double heading;  /* resulting heading in middle of min - max relative to north */

    @JsonCreator
    public Heading( @JsonProperty("left") double minheading, @JsonProperty("right") double maxheading )
    {
        double leftHeading = minheading;
        double rightHeading = maxheading;
        
        // A wrapped range goes through north; for example, left 350 and right 10 becomes 350 to
        // 370, giving a middle of 360, which becomes 0.
        if(rightHeading < leftHeading) {
            rightHeading = maxheading + 360.0;
        }
    
        heading = (leftHeading + rightHeading) / 2.0;
    
        // Brings the result into the range 0 up to but not including 360, including for negative
        // inputs.
        while(heading < 0.0) {
            heading = heading + 360.0;
        }   
        while(heading >= 360.0) {
            heading = heading - 360.0;
        } 
    }
}
