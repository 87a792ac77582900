// Stand-in for the System Profiler host.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

public class QLong {

	private final long[] data;

	public QLong(long a, long b, long c) {
		data = new long[] {a, b, c};
	}

	public long getData(int index) {
		return data[index];
	}

	public void setData(int index, long value) {
		data[index] = value;
	}
}
