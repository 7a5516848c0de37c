/*
 * Constants shared by both sides of iMapMatcherTest: the arc key length limit and the reset result
 * codes.
 */
package com.obsatro.reflection2.iMapMatcherTest;

public interface iMapMatcherTest {
	/**
	 * Limit given when ResetToArc writes the key; the receiving proxy reads with the same 255.
	 */
	static final short KiMapMatcherMaxArcKeyStringLength = 255; 
	

	
	static public final class TiMapMatcherResetResult	{
		static public final short EiMapMatcherResetDone = 0x01;
		static public final short EiMapMatcherResetFailed = 0x02;
	}
	
	
}
