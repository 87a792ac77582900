// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core;

public interface ITraceElement {

	ITraceElement[] getChildren();
}
