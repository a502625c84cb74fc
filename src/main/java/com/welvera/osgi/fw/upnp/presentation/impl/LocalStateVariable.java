/*
 * Extends the framework's state variable with a current value so that it can serve as a local UPnP
 * state variable. The value is the default given at construction and is held in a final field, so
 * getCurrentValue reports that default for the object's whole life.
 */
package com.welvera.osgi.fw.upnp.presentation.impl;

import com.prosyst.mbs.services.upnp.abstractdevice.StateVariable;

import org.osgi.service.upnp.UPnPLocalStateVariable;

/**
 * Local UPnP State Variable.
 *
 */
public class LocalStateVariable extends StateVariable implements UPnPLocalStateVariable {
    /** The value. */
    private final Object value;

    /**
     * Constructs <code>LocalStateVariable</code>.
     *
     * @param name
     *            the name of the state variable.
     * @param javaDataType
     *            the Java representation of the data type.
     * @param upnpDataType
     *            the upnp data type.
     * @param defaultValue
     *            the default value.
     * @param allowedValues
     *            the array of allowed values.
     * @param minimum
     *            the minimum value.
     * @param maximum
     *            the maximum value.
     * @param step
     *            the step.
     * @param sendEvents
     *            yes or no. if it is necessary to send event notification when the variable is changed.
     */
    public LocalStateVariable(String name, Class<?> javaDataType, String upnpDataType, Object defaultValue, String[] allowedValues, Number minimum,
            Number maximum, Number step, boolean sendEvents) {
        super(name, javaDataType, upnpDataType, defaultValue, allowedValues, minimum, maximum, step, sendEvents);
        // The value is set once here and nothing changes it later. Showing a different value needs
        // a new instance, built inside a new service.
        value = defaultValue;
    }

    /** {@inheritDoc} */
	@Override
    public Object getCurrentValue() {
        return value;
    }

}
