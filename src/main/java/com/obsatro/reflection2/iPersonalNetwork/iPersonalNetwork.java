package com.obsatro.reflection2.iPersonalNetwork;

/**
* Reflection interface of the personal network subsystem.
*/
public interface iPersonalNetwork
{
    
    /**
     *     Maximum string length (will fit in 16 bits with 2 bits to spare)
     */
    
    short KiLocationInfoMaxStringLength = 16383;
}
