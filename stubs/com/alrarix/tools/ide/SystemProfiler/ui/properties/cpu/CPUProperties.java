// Stand-in for the System Profiler host: the CPUs' properties.
package com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu;

import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;

import org.eclipse.swt.graphics.RGB;

public class CPUProperties extends SystemProfilerProperties {

	private final SystemProfilerProperties[] cpus = new SystemProfilerProperties[16];

	public CPUProperties() {
		for (int i = 0; i < cpus.length; i++) {
			cpus[i] = new SystemProfilerProperties();
			cpus[i].addProperty("Color", new RGB(i * 157.5f % 360, 1, 0.8f), true);	// a hue of its own
			cpus[i].addPropertiesChangeListener(this::fire);	// to this set's listeners
		}
	}

	public SystemProfilerProperties getCPU(int i) {
		return cpus[i];
	}
}
