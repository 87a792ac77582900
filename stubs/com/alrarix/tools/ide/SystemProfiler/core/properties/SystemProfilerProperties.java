// Stand-in for the System Profiler host: a set of properties.
package com.alrarix.tools.ide.SystemProfiler.core.properties;

import com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu.CPUProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SystemProfilerProperties {

	public static final String RESOURCE_PROPERTIES_ID = "com.alrarix.tools.ide.SystemProfiler.properties.resource";

	private static final Map<List<Object>, SystemProfilerProperties> sets = new HashMap<>();

	private final Map<String, Object> properties = new HashMap<>();
	private final List<IQPropertiesChangeListener> listeners = new ArrayList<>();

	/** The set of id for resource, made as plugin.xml registers it. */
	public static SystemProfilerProperties getProperties(String id, Object resource) throws Exception {
		List<Object> key = Arrays.asList(id, resource);
		if (!sets.containsKey(key)) {
			NodeList plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SystemProfilerProperties.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("*");
			SystemProfilerProperties set = id.equals("com.alrarix.tools.ide.SystemProfiler.ui.properties.cpu") ? new CPUProperties() : new SystemProfilerProperties();
			List<ISystemProfilerPropertiesContribution> contributions = new ArrayList<>();
			for (int i = 0; i < plugin.getLength(); i++) {
				Element e = (Element) plugin.item(i);
				if (id.equals(e.getAttribute("id")))
					set = (SystemProfilerProperties) Class.forName(e.getAttribute("class")).getConstructor().newInstance();
				if (id.equals(e.getAttribute("propertiesId")))
					contributions.add((ISystemProfilerPropertiesContribution) Class.forName(e.getAttribute("class")).getConstructor().newInstance());
			}
			set.initialize();
			for (ISystemProfilerPropertiesContribution contribution : contributions)
				contribution.contribute(set);
			sets.put(key, set);
		}
		return sets.get(key);
	}

	public void initialize() {
	}

	public void loadDefaults() {
	}

	public void addProperty(String name, Object value, boolean userEditable) {
		properties.put(name, value instanceof QInteger ? ((QInteger) value).value : value instanceof QBoolean ? ((QBoolean) value).value : value);
	}

	public void setPropertyData(String name, Object value) {
		properties.put(name, value);
		fire(new QPropertiesChangeEvent(this, name));
	}

	public Object getPropertyData(String name) {
		return properties.get(name);
	}

	public int getPropertyDataInt(String name, int missing) {
		return properties.containsKey(name) ? (Integer) getPropertyData(name) : missing;
	}

	public boolean getPropertyDataBoolean(String name) {
		return getPropertyDataBoolean(name, 0);
	}

	public boolean getPropertyDataBoolean(String name, int missing) {
		return properties.containsKey(name) ? (Boolean) getPropertyData(name) : missing != 0;
	}

	public void addPropertiesChangeListener(IQPropertiesChangeListener listener) {
		listeners.add(listener);
	}

	public void removePropertiesChangeListener(IQPropertiesChangeListener listener) {
		listeners.remove(listener);
	}

	protected void fire(QPropertiesChangeEvent event) {
		for (IQPropertiesChangeListener listener : new ArrayList<>(listeners))
			listener.propertyChanged(event);
	}
}
