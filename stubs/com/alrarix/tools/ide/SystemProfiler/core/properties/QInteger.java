// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public class QInteger {

	int value;

	public QInteger(int value, int min, int max) {
		this.value = value;
	}
}
