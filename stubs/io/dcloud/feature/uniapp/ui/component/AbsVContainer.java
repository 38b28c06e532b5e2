package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app runtime (not served by any registry): the page container a component
 * sits in.
 */
public abstract class AbsVContainer {
}
