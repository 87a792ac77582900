/*
 * Adds a Visible flag to each of 16 CPU property groups. CPUActivityPane reads the flag to enable
 * plots and writes it back when a plot is toggled.
 */
package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import com.alrarix.tools.ide.SystemProfiler.core.properties.ISystemProfilerPropertiesContribution;
import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;
import com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu.CPUProperties;

/**
 * 
 * Add Enable/Disable property for CPU graph
 *
 */
public class CPUPropertiesContribution implements ISystemProfilerPropertiesContribution {
	public static final String VISIBLE = "Visible";
	
	public void contribute(SystemProfilerProperties properties) {
		CPUProperties p = (CPUProperties) properties;
		for( int i = 0; i< 16; i++ ){
			p.getCPU(i).addProperty(VISIBLE, true, true); 	
		}
	}

	/**
	 * Resets nothing, so the flags keep their current values.
	 */
	public void loadDefaults(SystemProfilerProperties properties) {
		
	}
}
