/*
 * Runs the built bundle in an embedded Felix framework with Declarative Services and
 * Configuration Admin, and checks the published UPnPDevice service through the registry.
 */
package com.welvera.osgi.fw.upnp.presentation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvera.osgi.fw.network.presentation.common.NetworkPresenterConstants;
import com.welvera.osgi.fw.upnp.presentation.UPnPPresenterConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.service.cm.ConfigurationAdmin;
import org.osgi.service.upnp.UPnPDevice;
import org.osgi.service.upnp.UPnPLocalStateVariable;
import org.osgi.service.upnp.UPnPService;
import org.osgi.service.upnp.UPnPStateVariable;

/**
 * Each test gets a fresh embedded Felix framework from startFramework and stops it in
 * stopFramework, so no device, configuration or bundle state carries over between tests.
 */
public class UPnPPresenterIT {

    /**
     * Jar base names looked up under target/felix/bundle and installed in this order before the
     * presenter bundle; any of them that is a fragment is installed but never started.
     */
    private static final String[] BUNDLES = { "org.osgi.service.component", "org.osgi.util.function", "org.osgi.util.promise",
            "org.apache.felix.scr", "org.apache.felix.configadmin", "slf4j-api", "slf4j-simple" };

    /**
     * Resolved with the same InetAddress lookup that AbstractNetworkPresenter.activate uses, so
     * the expected friendly names and URLs match what the presenter builds.
     */
    private final String host;
    private Framework framework;
    private BundleContext context;
    private Bundle presenter;

    public UPnPPresenterIT() throws Exception {
        host = InetAddress.getLocalHost().getHostName();
    }

    @Before
    public void startFramework() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE, "target/felix-it");
        // Cleaning the storage on first init empties target/felix-it each time, so bundles from an
        // earlier run are not reloaded.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Exporting the UPnP and Configuration Admin packages from the system bundle lets the
        // presenter and this test see the same interface classes, which the casts to UPnPDevice
        // and UPnPLocalStateVariable rely on.
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.osgi.service.upnp;version=1.2.0,org.osgi.service.cm;version=1.6.1");
        // Each of these four keys is set to its own name, so the presenter reads a non-null value
        // for each.
        for (String key : new String[] { UPnPPresenterConstants.MANUFACTURER_URL_PROPERTY, UPnPPresenterConstants.MODEL_URL_PROPERTY,
                UPnPPresenterConstants.MODEL_DESCRIPTION_PROPERTY, UPnPPresenterConstants.PRODUCT_CODE_PROPERTY }) {
            config.put(key, key);
        }
        config.put(UPnPPresenterConstants.MANUFACTURER_PROPERTY, "Maker");
        config.put(UPnPPresenterConstants.MODEL_PROPERTY, "M");
        config.put(UPnPPresenterConstants.MODEL_VERSION_PROPERTY, "2.1");
        config.put(NetworkPresenterConstants.SERIAL_NUMBER_PROPERTY, "SN1");
        // activate parses this to 8080; without it portNumber would fall back to
        // HTTP_PORT_DEFAULT_VALUE.
        config.put(NetworkPresenterConstants.HTTP_PORT_PROPERTY, "8080");
        framework = new FrameworkFactory().newFramework(config);
        framework.start();
        context = framework.getBundleContext();
        List<Bundle> bundles = new ArrayList<Bundle>();
        for (String name : BUNDLES) {
            bundles.add(context.installBundle(new File("target/felix/bundle/" + name + ".jar").toURI().toString()));
        }
        presenter = context.installBundle(new File("target/upnp-presenter.jar").toURI().toString());
        bundles.add(presenter);
        // Starting only after every bundle is installed lets each one resolve against all the
        // others; fragments are skipped because starting one throws.
        for (Bundle bundle : bundles) {
            if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
                bundle.start();
            }
        }
    }

    @After
    public void stopFramework() throws Exception {
        framework.stop();
        // Blocks for up to ten seconds until the framework has fully stopped.
        framework.waitForStop(10000);
    }

    /** Waits until a device matching the filter is there, or until none is; returns it. */
    private ServiceReference<?> await(String filter, boolean present) throws Exception {
        // Component activation and configuration updates happen asynchronously, so this polls up
        // to 100 times, 100 ms apart, about ten seconds; with present true it returns the first
        // reference found, with present false it returns null once none is left.
        for (int i = 0; i < 100; i++) {
            ServiceReference<?>[] refs = context.getServiceReferences(UPnPDevice.class.getName(), filter);
            if ((refs != null) == present) {
                return refs == null ? null : refs[0];
            }
            Thread.sleep(100);
        }
        fail((present ? "no device " : "a device ") + filter);
        // Never reached, since fail throws; it only satisfies the compiler.
        return null;
    }

    private void configure(Object... keysAndValues) throws Exception {
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            props.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ConfigurationAdmin admin = context.getService(context.getServiceReference(ConfigurationAdmin.class));
        // A null location binds the configuration to the first bundle that asks for it; update
        // hands the new properties to the running component.
        admin.getConfiguration(UPnPPresenterConstants.COMPONENT_NAME, null).update(props);
    }

    @Test
    public void registersDeviceFromFrameworkProperties() throws Exception {
        ServiceReference<?> ref = await(null, true);
        // The UDN is "uuid:" followed by the serial number, and the presentation URL is the base
        // URL from HttpUtils with host and port 8080.
        assertEquals("uuid:SN1", ref.getProperty(UPnPDevice.UDN));
        assertEquals(UPnPPresenterConstants.URN_DEFAULT_VALUE, ref.getProperty(UPnPDevice.TYPE));
        assertEquals("M (" + host + ")", ref.getProperty(UPnPDevice.FRIENDLY_NAME));
        assertEquals("Maker", ref.getProperty(UPnPDevice.MANUFACTURER));
        assertEquals("2.1", ref.getProperty(UPnPDevice.MODEL_NUMBER));
        assertEquals("http://" + host + ":8080/", ref.getProperty(UPnPDevice.PRESENTATION_URL));
        assertEquals("Yes", ref.getProperty(UPnPDevice.UPNP_EXPORT));
    }

    @Test
    public void configurationReRegistersDevice() throws Exception {
        await(null, true);
        // The friendly name is given with the HOSTNAME placeholder and the presentation URL as a
        // relative path; the assertions show the first replaced by the host name and the second
        // appended to the base URL.
        configure(UPnPPresenterConstants.FRIENDLY_NAME_PROPERTY, "Box HOSTNAME", UPnPPresenterConstants.URN_PROPERTY, "urn:test:device:box:1",
                UPnPPresenterConstants.PRESENTATION_URL_PROPERTY, "ui");
        // Filtering on the new type waits for the re-registered device rather than returning the
        // old one.
        ServiceReference<?> ref = await("(" + UPnPDevice.TYPE + "=urn:test:device:box:1)", true);
        assertEquals("Box " + host, ref.getProperty(UPnPDevice.FRIENDLY_NAME));
        assertEquals("http://" + host + ":8080/ui", ref.getProperty(UPnPDevice.PRESENTATION_URL));
        // Exactly one reference shows the old registration was removed, not left beside the new
        // one.
        assertEquals(1, context.getServiceReferences(UPnPDevice.class.getName(), null).length);
    }

    @Test
    public void enabledRemovesAndPublishesDevice() throws Exception {
        await(null, true);
        configure(UPnPPresenterConstants.ENABLED_PROPERTY, Boolean.FALSE);
        await(null, false);
        configure(UPnPPresenterConstants.ENABLED_PROPERTY, Boolean.TRUE);
        await(null, true);
    }

    @Test
    public void bundleStopUnregistersDevice() throws Exception {
        Object device = context.getService(await(null, true));
        // Looked up by reflection because isDeviceRegistered is declared on the device's own
        // class, not on UPnPDevice.
        Method isDeviceRegistered = device.getClass().getMethod("isDeviceRegistered", BundleContext.class);
        assertEquals(true, isDeviceRegistered.invoke(device, context));
        // Bundle stop deactivates the component before returning, so both checks below can run
        // without waiting.
        presenter.stop();
        assertNull(context.getServiceReferences(UPnPDevice.class.getName(), null));
        assertEquals(false, isDeviceRegistered.invoke(device, context));
    }

    @Test
    public void basicServiceHasEventedStatus() throws Exception {
        UPnPDevice device = (UPnPDevice) context.getService(await(null, true));
        UPnPService service = device.getService(UPnPPresenterConstants.BASIC_SERVICE);
        assertEquals(UPnPPresenterConstants.BASIC_SERVICE, service.getType());
        assertEquals("1", service.getVersion());
        UPnPStateVariable status = service.getStateVariable("Status");
        assertTrue(status.sendsEvents());
        assertEquals("Ok", ((UPnPLocalStateVariable) status).getCurrentValue());
    }

    @Test
    public void emptyPropertiesTakeDefaultsAndNoHostnameRegistersNothing() throws Exception {
        // The bundle's own device is removed first, so the lookups below see only devices
        // published by these hand-made presenters.
        presenter.stop();
        // These presenters are activated directly with the test's context and an empty property
        // map, outside Declarative Services, so every component property takes its default.
        new UPnPPresenter() {
            @Override
            protected void readConfigurationProperties() {
                super.readConfigurationProperties();
                // activate sets hostname before calling readConfigurationProperties, so clearing
                // it here is what updateDeviceRegistration sees; the assertion below shows no
                // device is registered.
                hostname = null;
            }

            // Callable only because it is invoked directly on the creation expression, whose type
            // is the anonymous class.
            void start() {
                activate(context, Collections.<String, Object> emptyMap());
            }
        }.start();
        assertNull(context.getServiceReferences(UPnPDevice.class.getName(), null));
        new UPnPPresenter() {
            void start() {
                activate(context, Collections.<String, Object> emptyMap());
            }
        }.start();
        ServiceReference<?> ref = await(null, true);
        assertEquals(UPnPPresenterConstants.URN_DEFAULT_VALUE, ref.getProperty(UPnPDevice.TYPE));
        assertEquals("M (" + host + ")", ref.getProperty(UPnPDevice.FRIENDLY_NAME));
        assertEquals("http://" + host + ":8080/", ref.getProperty(UPnPDevice.PRESENTATION_URL));
    }

    @Test
    public void unsetPlatformPropertiesAreLeftOut() throws Exception {
        presenter.stop();
        new UPnPPresenter() {
            @Override
            protected void readConfigurationProperties() {
                super.readConfigurationProperties();
                // With no serial number the device has no UDN property, and with no model the
                // friendly name is just the host in parentheses.
                serialNumber = null;
                model = null;
                manufacturerUrl = null;
            }

            void start() {
                activate(context, Collections.<String, Object> emptyMap());
            }
        }.start();
        ServiceReference<?> ref = await(null, true);
        assertNull(ref.getProperty(UPnPDevice.UDN));
        assertNull(ref.getProperty(UPnPDevice.MANUFACTURER_URL));
        assertEquals("(" + host + ")", ref.getProperty(UPnPDevice.FRIENDLY_NAME));
        assertEquals("Maker", ref.getProperty(UPnPDevice.MANUFACTURER));
    }
}
