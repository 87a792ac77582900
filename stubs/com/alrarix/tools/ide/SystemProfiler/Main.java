// Stand-in for the System Profiler host: the start, which shows a trace file's pane.
package com.alrarix.tools.ide.SystemProfiler;

import com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane.CPUActivityPane;
import com.alrarix.tools.ide.SystemProfiler.core.TraceEventProvider;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;

public class Main {

	public static void main(String[] args) throws IOException {
		Shell shell = new Shell();
		shell.setText("CPU Activity: " + args[0]);
		open(shell, new File(args[0]));
		shell.setSize(900, 400);
		shell.open();
		while (!shell.isDisposed())
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
	}

	public static CPUActivityPane open(Shell shell, File trace) throws IOException {
		shell.setLayout(new FillLayout());
		CPUActivityPane pane = new CPUActivityPane();
		pane.setPaneInfo(new TraceEventProvider(trace));
		pane.createControls(new Canvas(shell, SWT.DOUBLE_BUFFERED));
		return pane;
	}
}
