// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public interface IQPropertiesChangeListener {

	void propertyChanged(QPropertiesChangeEvent event);
}
