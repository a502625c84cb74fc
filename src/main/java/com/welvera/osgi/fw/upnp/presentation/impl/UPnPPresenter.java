/*
 * Publishes the gateway on the network as a UPnP device, built from component configuration and
 * framework properties. readComponentProperties fills friendlyName, urn, enabled and
 * presentationUrl from the configuration map, using the constants' defaults where a key is absent.
 * readConfigurationProperties reads the manufacturer and model details from the bundle context,
 * while hostname, serialNumber and portNumber are inherited from AbstractNetworkPresenter.
 * updateDeviceRegistration drops the current device and, if the presenter is enabled, calls
 * registerDevice, which builds a new property dictionary and registers a fresh GatewayUPnPDevice
 * that unregisterDevice later removes.
 */
package com.welvera.osgi.fw.upnp.presentation.impl;

import com.welvera.osgi.fw.network.presentation.common.AbstractNetworkPresenter;
import com.welvera.osgi.fw.upnp.presentation.UPnPPresenterConstants;
import com.welvera.osgi.fw.utils.http.HttpUtils;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;

import org.apache.felix.scr.annotations.Component;
import org.apache.felix.scr.annotations.Properties;
import org.apache.felix.scr.annotations.Property;
import org.osgi.service.upnp.UPnPDevice;

/**
 * Implements the transient UPnP Presenter.
 *
 */
@Component(name = UPnPPresenterConstants.COMPONENT_NAME, metatype = true, immediate = true)
@Properties({
        // Declares the four configurable properties with their defaults. readComponentProperties
        // repeats the same defaults for any key missing from the map.
        @Property(name = UPnPPresenterConstants.FRIENDLY_NAME_PROPERTY, label = UPnPPresenterConstants.FRIENDLY_NAME_LABEL, description = UPnPPresenterConstants.FRIENDLY_NAME_DESCRIPTION, value = UPnPPresenterConstants.FRIENDLY_NAME_DEFAULT_VALUE),
        @Property(name = UPnPPresenterConstants.URN_PROPERTY, label = UPnPPresenterConstants.URN_LABEL, description = UPnPPresenterConstants.URN_DESCRIPTION, value = UPnPPresenterConstants.URN_DEFAULT_VALUE),
        @Property(name = UPnPPresenterConstants.ENABLED_PROPERTY, label = UPnPPresenterConstants.ENABLED_LABEL, description = UPnPPresenterConstants.ENABLED_DESCRIPTION, boolValue = UPnPPresenterConstants.ENABLED_DEFAULT_VALUE),
        @Property(name = UPnPPresenterConstants.PRESENTATION_URL_PROPERTY, label = UPnPPresenterConstants.PRESENTATION_URL_LABEL, description = UPnPPresenterConstants.PRESENTATION_URL_DESCRIPTION, value = UPnPPresenterConstants.PRESENTATION_URL_DEFAULT_VALUE) })
public class UPnPPresenter extends AbstractNetworkPresenter {

    // Holds the device created by the last registerDevice call, or null when there is none. It is
    // set before registration is attempted, so it stays non-null even if registration threw.
    private GatewayUPnPDevice gatewayDevice;

    /** {@inheritDoc} */
    @Override
    protected void readComponentProperties(Map<String, Object> map) {
        logger.debug("UPnP presenter read component properties");
        friendlyName = (map.get(UPnPPresenterConstants.FRIENDLY_NAME_PROPERTY) == null ? UPnPPresenterConstants.FRIENDLY_NAME_DEFAULT_VALUE
                : (String) map.get(UPnPPresenterConstants.FRIENDLY_NAME_PROPERTY));
        urn = (map.get(UPnPPresenterConstants.URN_PROPERTY) == null ? UPnPPresenterConstants.URN_DEFAULT_VALUE : (String) map
                .get(UPnPPresenterConstants.URN_PROPERTY));
        // A present value must be a Boolean, because the cast unboxes it and fails on any other
        // type, such as the String 'true'.
        enabled = (map.get(UPnPPresenterConstants.ENABLED_PROPERTY) == null ? UPnPPresenterConstants.ENABLED_DEFAULT_VALUE
                : (boolean) map.get(UPnPPresenterConstants.ENABLED_PROPERTY));
        presentationUrl = (map.get(UPnPPresenterConstants.PRESENTATION_URL_PROPERTY) == null ? UPnPPresenterConstants.PRESENTATION_URL_DEFAULT_VALUE
                : (String) map.get(UPnPPresenterConstants.PRESENTATION_URL_PROPERTY));
    }

    /** {@inheritDoc} */
    @Override
    protected void readConfigurationProperties() {
        logger.debug("UPnP presenter read platform properties");
        // getProperty returns null for any framework property that is not set.
        manufacturer = bundleContext.getProperty(UPnPPresenterConstants.MANUFACTURER_PROPERTY);
        manufacturerUrl = bundleContext.getProperty(UPnPPresenterConstants.MANUFACTURER_URL_PROPERTY);
        model = bundleContext.getProperty(UPnPPresenterConstants.MODEL_PROPERTY);
        modelVersion = bundleContext.getProperty(UPnPPresenterConstants.MODEL_VERSION_PROPERTY);
        modelUrl = bundleContext.getProperty(UPnPPresenterConstants.MODEL_URL_PROPERTY);
        modelDescription = bundleContext.getProperty(UPnPPresenterConstants.MODEL_DESCRIPTION_PROPERTY);
        productCode = bundleContext.getProperty(UPnPPresenterConstants.PRODUCT_CODE_PROPERTY);
    }

    /**
     * UPnP device registration with the last hostname
     */
    @Override
    protected void updateDeviceRegistration() {
        logger.debug("UPnP presenter: Update device registration");
        // Unregistering first keeps at most one device registered at a time, and a disabled
        // presenter ends up with none.
        if (gatewayDevice != null) {
            unregisterDevice();
        }
        if (enabled) {
            registerDevice();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void registerDevice() {
        logger.debug("UPnP presenter register the device");
        // Both the friendly name and the presentation URL need the hostname, so without one no
        // device is created.
        if (hostname == null || hostname.isEmpty()) {
            logger.error("UPnP presenter: the hostname is null or empty, the device cannot be exposed.");
        } else {
            Dictionary<String, String> props = new Hashtable<String, String>();

            // serialNumber is used as a regex replacement string, so any '$' or '\' characters in
            // it are interpreted rather than copied literally. Without a serial number the device
            // has no UDN.
            String udn = serialNumber == null ? null : UPnPPresenterConstants.UUID_PATTERN.replaceAll(UPnPPresenterConstants.SERIAL_NUMBER,
                    serialNumber);
            putIfSet(props, UPnPDevice.UDN, udn);
            props.put(UPnPDevice.TYPE, urn);
            // With the default 'PRODUCT(HOSTNAME)', hostname 'gw1' and model 'M', this produces 'M
            // (gw1)'. A custom friendly name that lacks a token is left unchanged for that token.
            // Without a model, PRODUCT is removed.
            props.put(UPnPDevice.FRIENDLY_NAME, friendlyName.replaceFirst(UPnPPresenterConstants.HOSTNAME_FIELD, hostname).replaceFirst(
                    UPnPPresenterConstants.PRODUCT_FIELD, model == null ? "" : model + " "));
            // A platform property that is not set is left out of the device's properties.
            putIfSet(props, UPnPDevice.MANUFACTURER, manufacturer);
            putIfSet(props, UPnPDevice.MANUFACTURER_URL, manufacturerUrl);
            putIfSet(props, UPnPDevice.MODEL_DESCRIPTION, modelDescription);
            putIfSet(props, UPnPDevice.MODEL_NAME, model);
            putIfSet(props, UPnPDevice.MODEL_NUMBER, modelVersion);
            putIfSet(props, UPnPDevice.MODEL_URL, modelUrl);
            putIfSet(props, UPnPDevice.UPC, productCode);
            putIfSet(props, UPnPDevice.SERIAL_NUMBER, serialNumber);
            // The configured relative path is appended to the base URL built from the hostname and
            // port, so the default empty value leaves just that base URL.
            props.put(UPnPDevice.PRESENTATION_URL, HttpUtils.getHttpUrl(hostname, portNumber) + presentationUrl);
            props.put(UPnPDevice.UPNP_EXPORT, "Yes");

            gatewayDevice = new GatewayUPnPDevice(new GatewayUPnPService(), props);
            // A failed registration is only logged, and the new device object is still kept in
            // gatewayDevice.
            try {
                gatewayDevice.registerDevice(bundleContext);
            } catch (Exception e) {
                logger.error("UPnP presenter an error occured while trying to register UPnP device", e);
            }
        }
    }

    /**
     * Puts a value in the device's properties, unless it is null.
     */
    private static void putIfSet(Dictionary<String, String> props, String key, String value) {
        if (value != null) {
            props.put(key, value);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void unregisterDevice() {
        logger.debug("UPnP presenter unregister device");
        // The null check, together with clearing the field, makes every call after the first do
        // nothing until a new device is registered.
        if (gatewayDevice != null) {
            gatewayDevice.unregisterDevice();
            gatewayDevice = null;
        }
    }
}
