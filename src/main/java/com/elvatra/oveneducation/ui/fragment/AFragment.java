/*
 * Declares an empty class with no fields or methods.
 */
package com.elvatra.oveneducation.ui.fragment;

public class AFragment {
}
