package com.telnonex.afroPets2.Gui.components;

/**
 * Direction a scrolling gui moves its content in.
 */
public enum ScrollType {

  /**
   * Allows the gui to be scrolled horizontally
   */
  HORIZONTAL,
  /**
   * Allows the gui to be scrolled vertically
   */
  VERTICAL
}
