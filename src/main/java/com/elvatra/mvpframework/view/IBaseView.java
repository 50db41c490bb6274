package com.elvatra.mvpframework.view;

/**
 * Marker for the views that presenters drive.
 */
public interface IBaseView {
}
