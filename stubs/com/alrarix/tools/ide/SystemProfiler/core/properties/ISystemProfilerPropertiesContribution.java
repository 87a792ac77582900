// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public interface ISystemProfilerPropertiesContribution {

	void contribute(SystemProfilerProperties properties);

	void loadDefaults(SystemProfilerProperties properties);
}
