// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public class QPropertiesChangeEvent {

	public final SystemProfilerProperties properties;
	public final String name;

	public QPropertiesChangeEvent(SystemProfilerProperties properties, String name) {
		this.properties = properties;
		this.name = name;
	}
}
