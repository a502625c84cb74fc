/*
 * Base of the components that publish the gateway on the network. It runs the Declarative
 * Services life cycle: on activation it keeps the bundle context, fills hostname, serialNumber and
 * portNumber from the machine and the framework, lets the subclass read its component and platform
 * properties and then update its device registration. A configuration change reads the component
 * properties again and updates the registration; deactivation unregisters the device.
 */
package com.welvera.osgi.fw.network.presentation.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.felix.scr.annotations.Activate;
import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.Deactivate;
import org.apache.felix.scr.annotations.Modified;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract network presenter, holding the description of the gateway to be published.
 *
 */
@Component(componentAbstract = true)
public abstract class AbstractNetworkPresenter {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected BundleContext bundleContext;

    protected String friendlyName;
    protected String urn;
    protected boolean enabled;
    protected String presentationUrl;

    protected String manufacturer;
    protected String manufacturerUrl;
    protected String model;
    protected String modelVersion;
    protected String modelUrl;
    protected String modelDescription;
    protected String productCode;

    /** The host name of this machine, or null when it cannot be found. */
    protected String hostname;
    protected String serialNumber;
    protected int portNumber;

    /**
     * Activates the presenter and publishes the device.
     *
     * @param context
     *            the context of the bundle.
     * @param properties
     *            the component properties.
     */
    @Activate
    protected void activate(BundleContext context, Map<String, Object> properties) {
        bundleContext = context;
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.error("Network presenter: the hostname cannot be found", e);
        }
        serialNumber = context.getProperty(NetworkPresenterConstants.SERIAL_NUMBER_PROPERTY);
        String port = context.getProperty(NetworkPresenterConstants.HTTP_PORT_PROPERTY);
        portNumber = port == null ? NetworkPresenterConstants.HTTP_PORT_DEFAULT_VALUE : Integer.parseInt(port);
        readComponentProperties(properties);
        readConfigurationProperties();
        updateDeviceRegistration();
    }

    /**
     * Publishes the device again with the changed component properties.
     *
     * @param properties
     *            the component properties.
     */
    @Modified
    protected void modified(Map<String, Object> properties) {
        readComponentProperties(properties);
        updateDeviceRegistration();
    }

    /**
     * Removes the device.
     */
    @Deactivate
    protected void deactivate() {
        unregisterDevice();
    }

    /**
     * Reads the configurable properties of the component.
     *
     * @param map
     *            the component properties.
     */
    protected abstract void readComponentProperties(Map<String, Object> map);

    /**
     * Reads the description of the gateway from the platform properties.
     */
    protected abstract void readConfigurationProperties();

    /**
     * Replaces the published device by one built from the current values.
     */
    protected abstract void updateDeviceRegistration();

    /**
     * Publishes the device.
     */
    protected abstract void registerDevice();

    /**
     * Removes the published device.
     */
    protected abstract void unregisterDevice();
}
