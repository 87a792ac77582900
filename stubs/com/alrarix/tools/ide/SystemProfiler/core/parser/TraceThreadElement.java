// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.parser;

import com.alrarix.tools.ide.SystemProfiler.core.ITraceElement;

import java.util.ArrayList;
import java.util.List;

public class TraceThreadElement implements ITraceElement {

	private final int tid;
	public final List<long[]> runs = new ArrayList<>();	// {from, to, cpu}

	public TraceThreadElement(int tid) {
		this.tid = tid;
	}

	public int getThreadId() {
		return tid;
	}

	public ITraceElement[] getChildren() {
		return null;
	}
}
