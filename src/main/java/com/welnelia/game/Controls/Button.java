package com.welnelia.game.Controls;

/** A settings button; only used as a field type. */
public class Button {
}
