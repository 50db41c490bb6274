/*
 * Declares an empty public class with no fields or methods.
 */
package com.elvatra.oveneducation.ui.mvpview.base;

public class AView {
}
