/*
 * Names the positions of the seven rows (indexes 0–6) in text-to-speech data. Each index equals
 * its constant's ordinal, but callers read index.
 */
package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Row indexes for the Text-To-Speech data.
 */
public enum TextToSpeechRowIndexes {
	
	ROUTE_OFFSET_ROW_INDEX(0),
	MAIN_MESSAGE_ROW_INDEX (1),
	STREETNAME_ROW_INDEX (2),
	COMBINE_WITH_NEXT_ROW_INDEX (3),
	EXIT_NUMBER_ROW_INDEX (4),
	ROUNDABOUT_EXIT_NUMBER_ROW_INDEX (5),
	ROAD_NUMBER_ROW_INDEX (6);
	
	public final int index;
	
	TextToSpeechRowIndexes(int index){ 
		this.index = index;
	}
	
}
