// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public class QBoolean {

	boolean value;

	public QBoolean(boolean value) {
		this.value = value;
	}
}
