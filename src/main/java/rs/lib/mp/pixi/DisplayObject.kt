/*
 * Forms a minimal scene tree: display objects hold position, alpha and visibility, containers keep
 * ordered children, and a Stage is the root. An object finds its stage by walking parent links
 * upward on each read. A child that joins or leaves a container already under a stage gets
 * setOnStage, which Container spreads down the child's whole subtree so every descendant's
 * doStageAdded or doStageRemoved hook runs.
 */
package rs.lib.mp.pixi

import core.Threads

open class DisplayObject {
    var name: String? = null
    var parent: Container? = null
    var disposed = false
    private var visibleValue = true
    private var alphaValue = 1f
    private var xValue = 0f
    private var yValue = 0f

    /**
     * Null until the parent chain reaches a Stage; nothing is cached, so a reparented object
     * reports its new stage at once.
     */
    open val stage: Stage?
        get() = parent?.stage

    fun isVisible() = visibleValue

    fun setVisible(value: Boolean) {
        visibleValue = value
    }

    fun getAlpha() = alphaValue

    fun setAlpha(value: Float) {
        alphaValue = value
    }

    fun getX() = xValue

    fun setX(value: Float) {
        xValue = value
    }

    fun getY() = yValue

    fun setY(value: Float) {
        yValue = value
    }

    fun isDisposed() = disposed

    /**
     * Each call returns a new controller over the main looper.
     */
    fun getThreadController() = Threads.main

    internal open fun setOnStage(added: Boolean) {
        if (added) doStageAdded() else doStageRemoved()
    }

    protected open fun doStageAdded() {}

    protected open fun doStageRemoved() {}

    open fun getStyleName(): String? = null

    open fun setStyleName(value: String?) {}
}

open class Container : DisplayObject() {
    val children = ArrayList<DisplayObject>()

    fun addChild(child: DisplayObject) {
        // Nothing checks for a previous parent or a repeat: adding the same child twice lists it
        // twice.
        children.add(child)
        child.parent = this
        // The parent link is set first so the child's subtree already reports a stage when its
        // hooks run. Adding to a container that isn't on a stage fires nothing; adding that
        // container to a stage later reaches the child through Container.setOnStage.
        if (stage != null) child.setOnStage(true)
    }

    fun removeChild(child: DisplayObject) {
        children.remove(child)
        // Removal hooks fire while the parent link is still set, so doStageRemoved can still reach
        // the stage; only afterwards is the link cleared.
        if (stage != null) child.setOnStage(false)
        child.parent = null
    }

    override fun setOnStage(added: Boolean) {
        super.setOnStage(added)
        // A container's own hook runs before its children's, top down, for adding and for removing
        // alike.
        children.forEach { it.setOnStage(added) }
    }
}

class Stage : Container() {
    /**
     * Returning itself ends the parent walk, which is what makes a Stage the root.
     */
    override val stage: Stage
        get() = this
}

class Circle : DisplayObject() {
    private var colorValue = 0
    private var radiusValue = 0f

    fun getColor() = colorValue

    fun setColor(value: Int) {
        colorValue = value
    }

    fun getRadius() = radiusValue

    fun setRadius(value: Float) {
        radiusValue = value
    }
}

class Texture(val name: String)
