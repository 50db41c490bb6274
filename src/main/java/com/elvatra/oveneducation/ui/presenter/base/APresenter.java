/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvatra.oveneducation.ui.presenter.base;

public class APresenter {
}
