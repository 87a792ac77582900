/*
 * Declares the pane's color properties, each keyed by a display name and seeded from the chart
 * library's default colors. CPUActivityPane looks up this set by PROPERTIES_ID for its resource
 * and turns each entry's RGB data into an SWT color. It rebuilds those colors whenever a property
 * changes.
 */
package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;
import com.alrarix.tools.utils.ui.chart.ChartEngine.DefaultColors;

public class PaneColors extends SystemProfilerProperties{

	/**
	 * Lookup key that the pane combines with its resource to fetch this property set.
	 */
	public static final String PROPERTIES_ID = "com.alrarix.tools.ide.SystemProfiler.CPUActivity.properties.PaneColors";

	public static final String BACKGROUND_COLOR = "Background";
	public static final String CHART_BACKGROUND_COLOR = "Chart Background"; 
	public static final String TEXT_COLOR = "Text";
	public static final String RANGE_SELECTION_COLOR = "Range Selection";
	public static final String RANGE_MARKERS_COLOR = "Range Markers";

	public static final String OVERALL_COLOR = "Overall";

	/**
	 * Besides being used as its own color, this entry is averaged with the background to give the
	 * pane's blended marker color.
	 */
	public static final String OVERVIEW_MARKERS_COLOR = "Overview Markers";


	public void initialize() {
		addProperty(BACKGROUND_COLOR, DefaultColors.GRAY_5,true);
		addProperty(CHART_BACKGROUND_COLOR,DefaultColors.WHITE, true  ); 
		addProperty(TEXT_COLOR, DefaultColors.DEFAULT_FOREGROUND_COLOR,true);
		addProperty(RANGE_SELECTION_COLOR, DefaultColors.DEFAULT_RANGE_SELECTION_COLOR,true);
		addProperty(RANGE_MARKERS_COLOR, DefaultColors.DEFAULT_BOOKMARK_COLOR,true);

		addProperty(OVERALL_COLOR, DefaultColors.GRAY_60, true);

		addProperty(OVERVIEW_MARKERS_COLOR, DefaultColors.LIGHT_BLUE,true);
	}


	/**
	 * Resets each entry to a library default color.
	 */
	public void loadDefaults() {
		setPropertyData(BACKGROUND_COLOR, DefaultColors.GRAY_5);
		setPropertyData(CHART_BACKGROUND_COLOR, DefaultColors.WHITE);
		setPropertyData(TEXT_COLOR, DefaultColors.WHITE);
		setPropertyData(RANGE_SELECTION_COLOR, DefaultColors.DEFAULT_RANGE_SELECTION_COLOR);
		setPropertyData(RANGE_MARKERS_COLOR, DefaultColors.DEFAULT_BOOKMARK_COLOR);

		setPropertyData(OVERALL_COLOR, DefaultColors.GRAY_60);
		setPropertyData(OVERVIEW_MARKERS_COLOR, DefaultColors.LIGHT_BLUE);
	}

}
