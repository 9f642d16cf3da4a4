/*
 * Models a stage button and its skin as plain state and draws nothing. The button keeps its flags,
 * width, skin and icon. Subclasses hook in through doLayout, which setWidth calls after storing
 * the width, and through doAction, which tap calls only for an interactive button.
 */
package rs.lib.mp.gl.ui

import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.Texture

open class Button : Container() {
    /**
     * False by default, so tap does nothing until setInteractive(true).
     */
    private var interactive = false
    private var focusable = false
    private var round = false
    private var width = 0f
    private var skin: DisplayObject? = null
    /**
     * Only setIcon writes it, and it takes a non-null texture, so once set the icon can't go back
     * to null.
     */
    var icon: Texture? = null
        private set

    fun setInteractive(value: Boolean) {
        interactive = value
    }

    fun setFocusable(value: Boolean) {
        focusable = value
    }

    fun setRound(value: Boolean) {
        round = value
    }

    fun setIcon(value: Texture) {
        icon = value
    }

    fun setDefaultSkin(value: DisplayObject) {
        skin = value
    }

    fun getSkin() = skin

    fun getWidth() = width

    fun setWidth(value: Float) {
        width = value
        // Layout runs after the field is written, so an override that reads getWidth sees the new
        // value; it runs even when the width is unchanged.
        doLayout()
    }

    protected open fun doLayout() {}

    /**
     * A tap on an interactive button runs its action.
     */
    fun tap() {
        if (interactive) doAction()
    }

    protected open fun doAction() {}
}

/**
 * A skin whose colour and alpha are each given by a theme name or by a value.
 */
class AlphaSkin : DisplayObject() {
    /**
     * Setting a name leaves the value untouched and vice versa, so both can be set at once.
     */
    var colorName: String? = null
        private set
    var colorValue = 0
        private set
    var alphaName: String? = null
        private set
    /**
     * Defaults to 1, fully opaque.
     */
    var alphaValue = 1f
        private set

    fun setColorName(value: String?) {
        colorName = value
    }

    fun setColorValue(value: Int) {
        colorValue = value
    }

    fun setAlphaName(value: String?) {
        alphaName = value
    }

    fun setAlphaValue(value: Float) {
        alphaValue = value
    }
}
