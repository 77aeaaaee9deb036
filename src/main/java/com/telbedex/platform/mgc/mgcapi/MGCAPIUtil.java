/*
 * Starts message listener managers from an XML configuration. For each mgcapiconf element it
 * resolves a host and port, then builds either a local manager listening on localPort or a manager
 * given that host and port. It loads the task classes named in taskName elements and maps every
 * body id they declare to a set of task objects. That map goes to the manager before it starts.
 * The stream and file overloads parse the XML and delegate to the Document overload, logging
 * rather than throwing any error.
 */
package com.telbedex.platform.mgc.mgcapi;

import com.telbedex.platform.common.Trace;
import com.telbedex.platform.common.XmlCfg;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.NodeList;

public class MGCAPIUtil {

	/** 生成taskhashmap */
	private static void loadTask(MGCAPIListenerManager listenerManager, HashMap mapBodyIdToListener, String taskName) {
		try {
			// The name is loaded exactly as given; a class that is not an MGCAPITask is skipped
			// without a log line, unlike in loadLocalTask.
			Class taskClass = Class.forName(taskName);
			Object taskObject = null;
			if (!MGCAPITask.class.isAssignableFrom(taskClass)) {
				return;
			}
			// A public no-argument constructor is tried first; if that fails, a public static
			// instance() method supplies the object, and either way the manager is set on it
			// before mapping.
			try {
				taskObject = taskClass.getConstructor(new Class[] {}).newInstance(new Object[] {});
				((MGCAPITask) taskObject).setListenerManager(listenerManager);
			} catch (Exception e) {
				Trace.println(4, "Constructor is private try instance method");
				Method instanceMethod = taskClass.getMethod("instance", new Class[] {});
				taskObject = instanceMethod.invoke(null, new Object[] {});
				((MGCAPITask) taskObject).setListenerManager(listenerManager);
			}

			try {
				// BODYID must be a public static Integer array; for BODYID {3, 7} the same object
				// joins the sets for 3 and 7, each set created on first use.
				Field bodyIdField = taskClass.getField("BODYID");
				Integer[] bodyIds = (Integer[]) bodyIdField.get(null);
				Trace.printlnWithNoLineNumber(64, "\t\tLoad Task: ==>" + Trace.getClassName(taskName));

				for (Integer bodyId : bodyIds) {
					HashSet set = (HashSet) mapBodyIdToListener.get(bodyId);
					if (null == set) {
						set = new HashSet();
						mapBodyIdToListener.put(bodyId, set);
					}
					set.add(taskObject);
				}
			} catch (Exception e) {
				// A task without a readable BODYID is still constructed and given the manager, but
				// it is left out of the map.
				Trace.printlnWithNoLineNumber(64, "\t\t" + Trace.getClassName(taskName)
						+ " has no BODYID");
			}
		} catch (Exception e) {
			Trace.println(e);
		}
	}

	/**
	 * Takes the same steps as loadTask for MGCAPITaskLocal classes and the local manager; a class
	 * of the wrong type is logged at level 1 before being skipped.
	 */
	private static void loadLocalTask(MGCAPIListenerManagerLocal listenerManager, HashMap mapBodyIdToListener,
			String taskName) {
		try {
			Class taskClass = Class.forName(taskName);
			Object taskObject = null;
			if (!MGCAPITaskLocal.class.isAssignableFrom(taskClass)) {
				Trace.println(1, taskName + " is not MGCAPITaskLocal ");
				return;
			}
			try {
				taskObject = taskClass.getConstructor(new Class[] {}).newInstance(new Object[] {});
				((MGCAPITaskLocal) taskObject).setListenerManager(listenerManager);
			} catch (Exception e) {
				Trace.println(4, "Constructor is private try instance method");
				Method instanceMethod = taskClass.getMethod("instance", new Class[] {});
				taskObject = instanceMethod.invoke(null, new Object[] {});
				((MGCAPITaskLocal) taskObject).setListenerManager(listenerManager);
			}

			try {
				Field bodyIdField = taskClass.getField("BODYID");
				Integer[] bodyIds = (Integer[]) bodyIdField.get(null);
				Trace.printlnWithNoLineNumber(64, "\t\tLoad Task: ==>" + Trace.getClassName(taskName));

				for (Integer bodyId : bodyIds) {
					HashSet set = (HashSet) mapBodyIdToListener.get(bodyId);
					if (null == set) {
						set = new HashSet();
						mapBodyIdToListener.put(bodyId, set);
					}
					set.add(taskObject);
				}
			} catch (Exception e) {
				Trace.printlnWithNoLineNumber(64, "\t\t" + Trace.getClassName(taskName)
						+ " has no BODYID");
			}
		} catch (Exception e) {
			Trace.println(e);
		}
	}

	/**
	 * Builds a manager named by mgcapiname and aimed at the given host and port, with
	 * processThreadNum read from the config (default 1); mgcconfList is not read here.
	 */
	private static void startManager(org.w3c.dom.Element xmlconf, org.w3c.dom.NodeList mgcconfList, String host,
			int port) {

		MGCAPIListenerManager listenerManager = new MGCAPIListenerManager();
		listenerManager.setName(XmlCfg.getString(xmlconf, "mgcapiname", ""));
		listenerManager.setMGCAddress(host, port);
		int processThreadNum = XmlCfg.getInt(xmlconf, "processThreadNum", 1);
		listenerManager.setProcessThreadNum(processThreadNum);

		NodeList taskNameList = xmlconf.getElementsByTagName("taskName");
		HashMap mapBodyIdToListener = new HashMap();

		for (int i = 0; i < taskNameList.getLength(); i++) {
			org.w3c.dom.Element xml = (org.w3c.dom.Element) taskNameList.item(i);
			// The element's first text child is taken as the class name exactly as written,
			// without trimming.
			String taskName = xml.getFirstChild().getNodeValue();
			loadTask(listenerManager, mapBodyIdToListener, taskName);
		}
		listenerManager.setListenerMap(mapBodyIdToListener);
		listenerManager.start();
	}

	/**
	 * Everything runs inside one try, so any exception from creating the manager, loading tasks or
	 * starting it is logged, and only this configuration is skipped.
	 */
	private static void startLocalManager(org.w3c.dom.Element xmlconf, org.w3c.dom.NodeList mgcconfList,
			String localhost, int localPort) {
		try {
			MGCAPIListenerManagerLocal listenerManager = new MGCAPIListenerManagerLocal(localhost, localPort);
			int processThreadNum = XmlCfg.getInt(xmlconf, "processThreadNum", 1);
			listenerManager.setProcessThreadNum(processThreadNum);

			NodeList taskNameList = xmlconf.getElementsByTagName("taskName");
			HashMap mapBodyIdToListener = new HashMap();

			for (int i = 0; i < taskNameList.getLength(); i++) {
				org.w3c.dom.Element xml = (org.w3c.dom.Element) taskNameList.item(i);
				String taskName = xml.getFirstChild().getNodeValue();
				loadLocalTask(listenerManager, mapBodyIdToListener, taskName);
			}
			listenerManager.listenerMap(mapBodyIdToListener);
			listenerManager.start();
		} catch (Exception ex) {
			Trace.println(ex);
		}
	}

	/**
	 * Only the first MGCAPI_CONF element is used, and in each mgcapiconf only the first mgcconf.
	 */
	public static void startMGCAPIByCfg(org.w3c.dom.Document doc, String localhost, int localPort) {
		org.w3c.dom.Element globalconf = (org.w3c.dom.Element) doc.getElementsByTagName("MGCAPI_CONF").item(0);
		org.w3c.dom.NodeList mgcapiList = globalconf.getElementsByTagName("mgcapiconf");
		for (int i = 0; i < mgcapiList.getLength(); i++) {
			Trace.printlnWithNoLineNumber(64, "\t\t==========Loading one mgcapi=========");
			// each configuration starts again from the given host and port
			int port = localPort;
			String host = localhost;
			org.w3c.dom.Element xmlMGCAPIConfig = (org.w3c.dom.Element) mgcapiList.item(i);
			org.w3c.dom.NodeList mgcconfList = xmlMGCAPIConfig.getElementsByTagName("mgcconf");
			org.w3c.dom.Element xmlMGCConfig = (org.w3c.dom.Element) mgcconfList.item(0);
			String capiname = XmlCfg.getString(xmlMGCAPIConfig, "mgcapiname", "");
			String ignore = XmlCfg.getString(xmlMGCConfig, "ignore", "false");
			Trace.printlnWithNoLineNumber(64, "MGCAPI name:" + capiname);
			// The ignore value is compared after trimming and lower-casing, so " TRUE " also skips
			// this configuration.
			if (ignore.toLowerCase().trim().equals("true")) {
				Trace.printlnWithNoLineNumber(64, "MGCAPI ignored");
			} else {
				if (host == null || host.equals("")) {
					host = XmlCfg.getString(xmlMGCConfig, "hostName", "127.0.0.1");
				}
				if (0 == port) {
					port = XmlCfg.getInt(xmlMGCConfig, "hostPort", 0);
				}
				if (0 == port) {
					int serverPort = XmlCfg.getInt(xmlMGCConfig, "localPort", 0);
					startLocalManager(xmlMGCAPIConfig, mgcconfList, host, serverPort);
				} else {
					if (0 == port) {
						Trace.println(1, "mgcapi port config error");
					}
					startManager(xmlMGCAPIConfig, mgcconfList, host, port);
				}
			}
			Trace.printlnWithNoLineNumber(64, "\t\t==========Loading one mgcapi end=========");
		}
	}

	public static void startMGCAPIByCfg(String cfgFileName) {
		// An empty host and port 0 make the host and port come from the file.
		startMGCAPIByCfg(cfgFileName, "", 0);
	}

	public static void startMGCAPIByCfg(InputStream stream) {
		startMGCAPIByCfg(stream, "", 0);
	}

	public static void startMGCAPIByCfg(InputStream stream, String localhost, int localPort) {
		org.w3c.dom.Document doc = null;
		try {
			doc = XmlCfg.parseFromXML(stream);
			startMGCAPIByCfg(doc, localhost, localPort);
		} catch (Exception e) {
			Trace.println(e);
		}
	}

	public static void startMGCAPIByCfg(String cfgFileName, String localhost, int localPort) {
		org.w3c.dom.Document doc = null;
		try {
			doc = XmlCfg.parseFromXML(cfgFileName);
			startMGCAPIByCfg(doc, localhost, localPort);
		} catch (Exception e) {
			Trace.println(e);
		}
	}
}
