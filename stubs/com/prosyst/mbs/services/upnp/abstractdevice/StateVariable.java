/*
 * Stand-in for the UPnP platform's StateVariable class, which no registry serves. It is written
 * from its callers only: it keeps the values given to its constructor and reports them through
 * the OSGi UPnPStateVariable interface.
 */
package com.prosyst.mbs.services.upnp.abstractdevice;

import org.osgi.service.upnp.UPnPStateVariable;

/**
 * A UPnP state variable described by fixed values.
 *
 */
public class StateVariable implements UPnPStateVariable {

    private final String name;
    private final Class<?> javaDataType;
    private final String upnpDataType;
    private final Object defaultValue;
    private final String[] allowedValues;
    private final Number minimum;
    private final Number maximum;
    private final Number step;
    private final boolean sendEvents;

    /**
     * Constructs the state variable.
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
     *            true if an event is sent when the variable changes.
     */
    public StateVariable(String name, Class<?> javaDataType, String upnpDataType, Object defaultValue, String[] allowedValues, Number minimum,
            Number maximum, Number step, boolean sendEvents) {
        this.name = name;
        this.javaDataType = javaDataType;
        this.upnpDataType = upnpDataType;
        this.defaultValue = defaultValue;
        this.allowedValues = allowedValues;
        this.minimum = minimum;
        this.maximum = maximum;
        this.step = step;
        this.sendEvents = sendEvents;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public Class getJavaDataType() {
        return javaDataType;
    }

    /** {@inheritDoc} */
    @Override
    public String getUPnPDataType() {
        return upnpDataType;
    }

    /** {@inheritDoc} */
    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /** {@inheritDoc} */
    @Override
    public String[] getAllowedValues() {
        return allowedValues;
    }

    /** {@inheritDoc} */
    @Override
    public Number getMinimum() {
        return minimum;
    }

    /** {@inheritDoc} */
    @Override
    public Number getMaximum() {
        return maximum;
    }

    /** {@inheritDoc} */
    @Override
    public Number getStep() {
        return step;
    }

    /** {@inheritDoc} */
    @Override
    public boolean sendsEvents() {
        return sendEvents;
    }
}
