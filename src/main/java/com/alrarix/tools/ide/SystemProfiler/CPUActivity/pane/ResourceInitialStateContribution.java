package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import com.alrarix.tools.ide.SystemProfiler.core.properties.ISystemProfilerPropertiesContribution;
import com.alrarix.tools.ide.SystemProfiler.core.properties.QInteger;
import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;

/**
 *
 * This class is used to add Resource specific properties to the contribution extensions point
 * The specified properties will be added to each project resource 
 */ 
public class ResourceInitialStateContribution implements ISystemProfilerPropertiesContribution {

	
	public static final String GRAPH_TYPE = "CPU Activity Graph Type";

	/**
	 * Adds the graph type setting to the properties of each project resource. loadDefaults() sets
	 * it back to 1.
	 */
	public void contribute(SystemProfilerProperties properties) {
		properties.addProperty(GRAPH_TYPE, new QInteger(1, 0, 6), true);
	}

	public void loadDefaults(SystemProfilerProperties properties) {
		properties.setPropertyData(GRAPH_TYPE, 1);
		
	}

}
