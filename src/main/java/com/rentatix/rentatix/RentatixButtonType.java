/*
 * Names the buttons that setCustomButtonImage can give custom images.
 */
package com.rentatix.rentatix;

public enum RentatixButtonType
{
    ButtonRentatixMenu, ButtonFlash, ButtonTooltips, ButtonShareAura, ButtonScreenshot, ButtonLike
}
