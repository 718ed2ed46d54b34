package graphics.canvas

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

/**
 * Save the canvas state, call [block] for drawing, and then restore to the previous state.
 *
 * @param block Lambda for drawing
 */
inline fun Canvas.withSave(block: (Canvas) -> Unit) {
    // The saved count lets restoreToCount also undo any saves that block leaves unbalanced.
    val saveCount = save()
    try {
        block(this)
    } finally {
        // Runs in finally, so a throwing block still leaves the canvas as it was.
        restoreToCount(saveCount)
    }
}

/**
 * Multiply the current transform for the canvas with the specified matrix, call [block] for drawing,
 * and then restore to the previous state. If no matrix is specified, then [block] is drawn with
 * the current transform unchanged.
 *
 * @param matrix The [Matrix] to concat with the current transform of the canvas during [block]
 * @param block Lambda for drawing within the desired local transform
 */
inline fun Canvas.withConcat(matrix: Matrix = Matrix(), block: (Canvas) -> Unit) {
    val saveCount = save()
    // Preconcatenates, so with a prior translate(10, 0) and a scale of 2, point (5, 0) lands at
    // (20, 0).
    concat(matrix)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Translate the current transform for the canvas by the specified values, call [block] for drawing,
 * and then restore to the previous state. If no values are specified, then [block] is drawn
 * with the current transform unchanged.
 *
 * @param dx x translation of the canvas prior to calling [block]
 * @param dy y translation of the canvas prior to calling [block]
 * @param block Lambda for drawing within the desired local transform
 */
inline fun Canvas.withTranslation(dx: Float = 0f, dy: Float = 0f, block: (Canvas) -> Unit) {
    val saveCount = save()
    // With dx 10 and dy 20, a point drawn at (0, 0) lands at (10, 20) in the prior coordinates.
    translate(dx, dy)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Scale the current transform for the canvas by the specified values, call [block] for drawing,
 * and then restore to the previous state. If no values are specified, then [block] is drawn
 * with the current transform unchanged.
 *
 * @param sx x scale factor of the canvas for [block]
 * @param sy y scale factor of the canvas for [block]
 * @param pivotX The pivot point X which does not change after scaling the canvas
 * @param pivotY The pivot point y which does not change after scaling the canvas
 * @param block Lambda for drawing within the desired local transform
 */
inline fun Canvas.withScale(
    sx: Float = 1f,
    sy: Float = 1f,
    pivotX: Float = 0f,
    pivotY: Float = 0f,
    block: (Canvas) -> Unit
) {
    val saveCount = save()
    // With sx 2 and pivotX 50, x 60 maps to 50 + 2 * (60 - 50) = 70, while the pivot stays put.
    scale(sx, sy, pivotX, pivotY)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Rotate the current transform for the canvas by the specified values in degrees, call [block] for drawing,
 * and then restore to the previous state. If no values are specified, then [block] is drawn
 * with the current transform unchanged.
 *
 * @param degrees Degrees of rotation of the canvas during [block]
 * @param pivotX The pivot point X which does not change after rotating the canvas
 * @param pivotY The pivot point y which does not change after rotating the canvas
 * @param block Lambda for drawing within the desired local transform
 */
inline fun Canvas.withRotation(
    degrees: Float = 0f,
    pivotX: Float = 0f,
    pivotY: Float = 0f,
    block: (Canvas) -> Unit
) {
    val saveCount = save()
    // With y pointing down, positive degrees turn clockwise: 90 about (0, 0) sends (10, 0) to (0,
    // 10).
    rotate(degrees, pivotX, pivotY)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Skew the current transform for the Canvas by the specified values, call [block] for drawing,
 * and then restore to the previous state. If no values are specified, then [block] is drawn
 * with the current transform unchanged.
 *
 * @param sx Skew factor of the canvas for [block] along the X axis
 * @param sy Skew factor of the canvas for [block] along the Y axis
 * @param block Lambda for drawing within the desired local transform
 */
inline fun Canvas.withSkew(sx: Float = 0f, sy: Float = 0f, block: (Canvas) -> Unit) {
    val saveCount = save()
    // Maps x to x + sx * y and y to y + sy * x, so sx 0.5 sends (0, 10) to (5, 10).
    skew(sx, sy)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Convenience extension method for setting the clip region to the specified rectangular bounds,
 * call [block] for drawing operations, and then restore to the previous drawing state.
 *
 * @param left Left bound of the clip region for during [block] operations
 * @param top Top bound of the clip region for during [block] operations
 * @param right Right bound of the clip region for during [block] operations
 * @param bottom Bottom bound of the clip region for during [block] operations
 * @param block Lambda for drawing within the desired local clip region
 */
inline fun Canvas.withClipRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    block: (Canvas) -> Unit
) {
    val saveCount = save()
    // Intersects with the current clip, so block can only draw in the overlap; the restore widens
    // it again.
    clipRect(left, top, right, bottom)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Convenience extension method for setting the clip region to the specified rectangular bounds,
 * call [block] for drawing operations, and then restore to the previous drawing state.
 *
 * @param left Left bound of the clip region for during [block] operations
 * @param top Top bound of the clip region for during [block] operations
 * @param right Right bound of the clip region for during [block] operations
 * @param bottom Bottom bound of the clip region for during [block] operations
 * @param block Lambda for drawing within the desired local clip region
 */
inline fun Canvas.withClipRect(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    block: (Canvas) -> Unit
) {
    val saveCount = save()
    // Same as the Float version, with whole-pixel bounds.
    clipRect(left, top, right, bottom)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Convenience extension method for setting the clip region to the specified rectangular bounds,
 * call [block] for drawing operations, and then restore to the previous drawing state
 *
 * @param clipRect Rectangular bounds of the clip region for during [block] operations
 * @param block Lambda for drawing within the desired local clip region
 */
inline fun Canvas.withClipRectF(clipRect: RectF, block: (Canvas) -> Unit) {
    val saveCount = save()
    // The RectF is used as given, and block sees only its intersection with the current clip.
    clipRect(clipRect)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Convenience extension method for setting the clip region to the specified rectangular bounds,
 * call [block] for drawing operations, and then restore to the previous drawing state
 *
 * @param clipRect Rectangular bounds of the clip region for during [block] operations
 * @param block Lambda for drawing within the desired local clip region
 */
inline fun Canvas.withClipRect(clipRect: Rect, block: (Canvas) -> Unit) {
    val saveCount = save()
    // Integer bounds; the clip still intersects with the current one.
    clipRect(clipRect)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}

/**
 * Convenience extension method for setting the clip region to the specified path,
 * call [block] for drawing operations, and then restore to the previous drawing state
 *
 * @param clipPath [Path] object to translate into a clip region for drawing
 * @param block Lambda for drawing within the desired local clip region
 */
inline fun Canvas.withClipPath(clipPath: Path, block: (Canvas) -> Unit) {
    val saveCount = save()
    // Intersects the current clip with the area inside the path, following its fill type.
    clipPath(clipPath)
    try {
        block(this)
    } finally {
        restoreToCount(saveCount)
    }
}
