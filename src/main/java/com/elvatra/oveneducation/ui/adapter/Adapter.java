/*
 * Declares an empty class with no members.
 */
package com.elvatra.oveneducation.ui.adapter;

public class Adapter {
}
