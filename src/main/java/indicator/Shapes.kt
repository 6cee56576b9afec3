package indicator

import sizes.SizeSpec

/** Pager indicator shapes (library internals). */
abstract class IndicatorShape(@JvmField val colorValue: Int) {
    fun color(): Int = colorValue
}

class CircleShape(colorValue: Int, @JvmField val size: CircleSize) : IndicatorShape(colorValue)

class RectShape(
    colorValue: Int,
    @JvmField val size: RectSize,
    @JvmField val strokeWidth: Float,
    @JvmField val strokeColor: Int
) : IndicatorShape(colorValue)

class CircleSize(@JvmField val radius: Float) : SizeSpec()

class RectSize(@JvmField val width: Float, @JvmField val height: Float, @JvmField val cornerRadius: Float) : SizeSpec()

class IndicatorStyle(@JvmField val activeShape: IndicatorShape, @JvmField val inactiveShape: IndicatorShape)
