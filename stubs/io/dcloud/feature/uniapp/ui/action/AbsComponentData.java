package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app runtime (not served by any registry): the data a page declares a
 * component with.
 */
public abstract class AbsComponentData {
}
