package com.bea.sna.config;

/**
 * Used to create the XML.
 */
public abstract class MainframeRegionRefElement extends ConfigElement {
}
