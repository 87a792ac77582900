// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.parser;

import com.alrarix.tools.ide.SystemProfiler.core.ITraceElement;

import java.util.ArrayList;
import java.util.List;

public class TraceProcessElement implements ITraceElement {

	private final int pid;
	public final List<TraceThreadElement> threads = new ArrayList<>();

	public TraceProcessElement(int pid) {
		this.pid = pid;
	}

	public int getPid() {
		return pid;
	}

	public ITraceElement[] getChildren() {
		return threads.toArray(new ITraceElement[0]);
	}
}
