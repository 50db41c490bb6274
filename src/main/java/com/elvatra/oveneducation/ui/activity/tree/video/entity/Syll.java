package com.elvatra.oveneducation.ui.activity.tree.video.entity;

/**
 * A syllable of a scored Word. No part of the app reads its values.
 */
public class Syll {
}
