/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.telnonex.afroPets2.Gui.components;

public final class GuiPage { }
