/*
 * Declares an empty class with no fields or methods.
 */
package com.elvatra.oveneducation.ui.activity.tree.view;

public class FruitVideoView {
}
