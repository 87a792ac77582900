/*
 * Opens a CPUActivityPane on a small generated trace inside a real SWT shell, then checks its
 * property defaults, the per-CPU usage printed on the key p, the pixels it paints, legend toggles,
 * the chart-type menu, range selection and disposal. Each test gets its own shell and pane from
 * the setup, which waits for a first paint and only then sends System.out into a buffer. The rows
 * helper reads painted pixels, and send fires a synthetic event and returns what it printed.
 */
package com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane;

import static com.alrarix.tools.ide.SystemProfiler.CPUActivity.pane.CPUPropertiesContribution.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrarix.tools.ide.SystemProfiler.Main;
import com.alrarix.tools.ide.SystemProfiler.core.properties.SystemProfilerProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CPUActivityPaneTest {

	/**
	 * Created with each test instance and disposed in close, so no widget outlives a test.
	 */
	private Shell shell = new Shell();
	private CPUActivityPane pane;
	/**
	 * Set by the listener added in open, after the pane's own paint listener, so it holds the
	 * bounds of the last area repainted.
	 */
	private Event painted;	// the last paint
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** CPU 1 idles, runs from 256, idles from 896; CPU 2 runs, and lacks an idle thread. */
	@Before
	public void open() throws Exception {
		File file = File.createTempFile("trace", null);
		// Each line is cycle, CPU, process id and thread id, as TraceEventProvider parses them,
		// and a run lasts until that CPU's next event. CPU 1 thus runs thread 1/1 over 0–256, 3/4
		// over 256–896 and 1/1 again over 896–1024. With four samples of 256 cycles this gives the
		// expected 0, 100, 100 and 50.
		Files.writeString(file.toPath(), "0 0 1 1\n0 1 2 7\n256 0 3 4\n896 0 1 1\n1024 0 1 1\n");
		pane = Main.open(shell, file);
		shell.setSize(440, 240);
		shell.open();
		// Added after Main.open, so it runs once the pane has handled the paint.
		pane.getCanvas().addListener(SWT.Paint, e -> painted = e);
		// Four samples keep the printed arrays short. The change triggers a repaint, which
		// awaitPaint then waits for.
		pane.otherProperties.setPropertyData(OtherProperties.SAMPLE_FREQUENCY, 4);
		awaitPaint();
		System.setOut(new PrintStream(printed));
	}

	@After
	public void close() {
		shell.dispose();
	}

	private void awaitPaint() {
		painted = null;
		// Gives up after five seconds and leaves painted null.
		for (long end = System.currentTimeMillis() + 5000; painted == null && System.currentTimeMillis() < end;)
			shell.getDisplay().readAndDispatch();
	}

	/** The rows of column 220 (CPU 1 runs, clear of the legend) in the colour, as the canvas paints. */
	private List<Integer> rows(RGB color) {
		// Sized to the client area and filled by print, so the pixels match what the canvas
		// paints.
		Image image = new Image(null, pane.getCanvas().getClientArea());
		pane.getCanvas().print(new GC(image));
		var data = image.getImageData();
		List<Integer> rows = new ArrayList<>();
		for (int y = 0; y < data.height; y++)
			if (data.palette.getRGB(data.getPixel(220, y)).equals(color))
				rows.add(y);
		return rows;
	}

	/** Sends an event (a KeyDown: the key p) and returns what is printed. */
	private String send(int type, int x, int y) {
		// One event serves every type: button 1 with BUTTON1 held makes MouseDown a left click and
		// MouseMove a drag, and the character p triggers the print.
		Event event = new Event();
		event.button = 1;
		event.stateMask = SWT.BUTTON1;
		event.x = x;
		event.y = y;
		event.character = 'p';
		printed.reset();
		pane.getCanvas().notifyListeners(type, event);
		return printed.toString().trim();
	}

	@Test
	public void thePanesPropertiesComeFromInitializeThenFromLoadDefaults() throws Exception {
		// The test instance as resource gives fresh sets, apart from the pane's, because sets are
		// cached per id and resource.
		SystemProfilerProperties colors = SystemProfilerProperties.getProperties(PaneColors.PROPERTIES_ID, this);
		SystemProfilerProperties other = SystemProfilerProperties.getProperties(OtherProperties.PROPERTIES_ID, this);
		SystemProfilerProperties resource = SystemProfilerProperties.getProperties(SystemProfilerProperties.RESOURCE_PROPERTIES_ID, this);
		for (String expected : new String[] {"RGB {0, 0, 0} 200 2 true 1", "RGB {255, 255, 255} 45 2 true 1"}) {
			assertEquals(expected, colors.getPropertyData(PaneColors.TEXT_COLOR) + " " + other.getPropertyData(OtherProperties.SAMPLE_FREQUENCY) + " " + other.getPropertyData(OtherProperties.LINE_THICKNESS)
					+ " " + other.getPropertyData(OtherProperties.DRAW_OVERALL) + " " + resource.getPropertyData(ResourceInitialStateContribution.GRAPH_TYPE));
			// Changing the graph type first means the second round passes only if the
			// contribution's loadDefaults sets it back to 1.
			resource.setPropertyData(ResourceInitialStateContribution.GRAPH_TYPE, 4);
			colors.loadDefaults();
			other.loadDefaults();
			new ResourceInitialStateContribution().loadDefaults(resource);
		}
	}

	@Test
	public void eachCpusUsageIsHundredLessItsIdleThreadsShareAndZeroWithoutOne() throws Exception {
		assertEquals("CPU 1: [0.0, 100.0, 100.0, 50.0]\nCPU 2: [0.0, 0.0, 0.0, 0.0]", send(SWT.KeyDown, 0, 0));
	}

	@Test
	public void theChartDrawsEachCpuInItsColourAndTheLegendHidesOrShowsIt() throws Exception {
		int bottom = pane.getCanvas().getClientArea().height - 20;
		// bottom is the client height less the 20-pixel legend. CPU 2's all-zero line, two pixels
		// thick, covers rows bottom − 1 and bottom.
		assertEquals(List.of(bottom - 1, bottom), rows(pane.cpuColors[1].getRGB()));	// two pixels thick
		assertTrue(rows(pane.cpuColors[0].getRGB()).get(1) < 30);	// at 100
		assertEquals("100%", pane.getYValueLabel(100));
		// Below bottom the click falls in the legend strip, and 80 / 70 = 1 picks the second plot,
		// CPU 2, so it is toggled rather than starting a range.
		send(SWT.MouseDown, 80, bottom + 10);
		assertEquals(false, pane.cpuProperties.getCPU(1).getPropertyData(VISIBLE));
		assertEquals(List.of(), rows(pane.cpuColors[1].getRGB()));
		send(SWT.MouseDown, 80, bottom + 10);
		assertEquals(2, rows(pane.cpuColors[1].getRGB()).size());
	}

	@Test
	public void aPropertyChangeRedrawsTheChartWithIt() throws Exception {
		pane.cpuProperties.getCPU(0).setPropertyData("Color", new RGB(10, 20, 30));
		pane.otherProperties.setPropertyData(OtherProperties.LINE_THICKNESS, 4);
		pane.cpuProperties.getCPU(1).setPropertyData(VISIBLE, false);
		awaitPaint();
		assertEquals(4, rows(new RGB(10, 20, 30)).size());
		// Only CPU 1 prints, since hidden plots are skipped.
		assertEquals("CPU 1: [0.0, 100.0, 100.0, 50.0]", send(SWT.KeyDown, 0, 0));
	}

	@Test
	public void thePopUpMenuOffersTheSupportedChartTypes() throws Exception {
		String offered = "";
		for (org.eclipse.swt.widgets.MenuItem item : pane.getCanvas().getMenu().getItems())
			offered += item.getData() + (item.getSelection() ? "* " : " ");
		assertEquals("0 1* 4 5 8 9 12 13 ", offered);
		// Item 4 carries type 8. Its listener acts only when the item is selected, so the
		// selection is set before the event is sent.
		pane.getCanvas().getMenu().getItem(4).setSelection(true);
		pane.getCanvas().getMenu().getItem(4).notifyListeners(SWT.Selection, null);
		awaitPaint();
		assertEquals("CPU 1: [0.0, 50.0, 50.0, 25.0]\nCPU 2: [0.0, 0.0, 0.0, 0.0]", send(SWT.KeyDown, 0, 0));	// divided by the CPU count
	}

	@Test
	public void aDragSelectsARangeShadedAndRepaintedThroughRedrawOnCycles() throws Exception {
		// The press sets the anchor and the move, sent with the button held, drags to 270. The
		// repaint should then stay near 170–270 rather than cover the whole canvas.
		send(SWT.MouseDown, 170, 50);
		send(SWT.MouseMove, 270, 50);
		awaitPaint();
		assertTrue(painted.x > 165 && painted.x + painted.width < 275);
		assertTrue(rows(new RGB(255, 240, 160)).size() > 100);	// shaded
	}

	@Test
	public void closingTheWindowDisposesThePane() throws Exception {
		// Kept before close, because closing disposes the canvas and with it the pane's colours.
		var color = pane.cpuColors[0];
		shell.close();
		assertTrue(color.isDisposed());
		// a listener left behind would redraw the disposed canvas and fail
		pane.cpuProperties.getCPU(0).setPropertyData(VISIBLE, false);
	}
}
