/*
 * Holds the pane's non-color settings: the number of graph divisions, the line thickness and
 * whether to draw the overall curve. CPUActivityPane reads them into chartDivisions, lineThickness
 * and drawOverall, and the division count also sets the cache stride.
 */
package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import com.alrarix.tools.ide.SystemProfiler.core.properties.QBoolean;
import com.alrarix.tools.ide.SystemProfiler.core.properties.QInteger;
import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;

public class OtherProperties extends SystemProfilerProperties{

	public static final String PROPERTIES_ID = "com.alrarix.tools.ide.SystemProfiler.CPUActivity.properties.Others";
	public final static String SAMPLE_FREQUENCY = "Graph divisions";
	public final static String LINE_THICKNESS = "Line Thickness";
	public static final String DRAW_OVERALL = "Draw Overall";

	public void initialize() {

		addProperty(SAMPLE_FREQUENCY,new QInteger(200, 10, 200), true);
		addProperty(LINE_THICKNESS, new QInteger(2, 1,5), true);
		addProperty(DRAW_OVERALL ,new QBoolean(true), true);

	}

	/**
	 * Restores 45 divisions, a thickness of 2 and the overall curve turned on.
	 */
	public void loadDefaults() {

		setPropertyData(SAMPLE_FREQUENCY, 45);
		setPropertyData(LINE_THICKNESS, 2);
		setPropertyData(DRAW_OVERALL, true);

	}
}
