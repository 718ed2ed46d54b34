package app.pager

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

/**
 * Records how far a touch has moved and stops the RecyclerView's scroll
 * when a drag starts mostly across the single axis the list scrolls on.
 */
class PagerTouchInterceptor : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

	companion object {
		/**
		 * One instance is registered as both listeners. Touch events record the deltas and
		 * scroll-state changes act on them.
		 */
		fun attach(recyclerView: RecyclerView) {
			val interceptor = PagerTouchInterceptor()
			recyclerView.addOnItemTouchListener(interceptor)
			recyclerView.addOnScrollListener(interceptor)
		}

		fun findRecyclerView(viewPager2: ViewPager2): RecyclerView {
			// This cast expects ViewPager2's first child to be a RecyclerView and throws if it is
			// not.
			return viewPager2.getChildAt(0) as RecyclerView
		}
	}

	private var startX = 0
	private var startY = 0
	private var deltaX = 0
	private var deltaY = 0
	private var activePointerId = MotionEvent.INVALID_POINTER_ID
	private var scrollState = RecyclerView.SCROLL_STATE_IDLE

	override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
		when (e.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				activePointerId = e.getPointerId(0)
				// Adding 0.5 and then truncating rounds to the nearest pixel for non-negative
				// coordinates, e.g. 10.6 becomes 11.
				startX = (e.x + 0.5f).toInt()
				startY = (e.y + 0.5f).toInt()
			}

			MotionEvent.ACTION_POINTER_DOWN -> {
				val actionIndex = e.actionIndex
				// The new pointer takes over tracking, and its position becomes the new start.
				activePointerId = e.getPointerId(actionIndex)
				startX = (e.getX(actionIndex) + 0.5f).toInt()
				startY = (e.getY(actionIndex) + 0.5f).toInt()
			}

			MotionEvent.ACTION_MOVE -> {
				val index = e.findPointerIndex(activePointerId)
				// The active pointer is missing from this event, so nothing is updated.
				if (index < 0) return false

				// deltas are kept from before the drag started
				if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
					return false
				}

				val x = (e.getX(index) + 0.5f).toInt()
				val y = (e.getY(index) + 0.5f).toInt()
				deltaX = x - startX
				deltaY = y - startY
			}
		}

		// This never intercepts. It only observes, so touches still reach the RecyclerView.
		return false
	}

	override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
	}

	override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
	}

	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		val prevState = scrollState
		scrollState = newState

		// It acts only on the step from IDLE to DRAGGING, using the deltas recorded before the
		// drag began.
		if (prevState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			val layoutManager = recyclerView.layoutManager
			if (layoutManager != null) {
				val canScrollHorizontally = layoutManager.canScrollHorizontally()
				val canScrollVertically = layoutManager.canScrollVertically()
				if (canScrollHorizontally != canScrollVertically) { // only proceed when one can, and one can't scroll
					// For example, a horizontal list with deltaX 5 and deltaY 20 has its scroll
					// stopped.
					if (
						(canScrollHorizontally && abs(deltaY) > abs(deltaX)) || // recyclerview scrolls horizontally, but tilted up more
						(canScrollVertically && abs(deltaX) > abs(deltaY)) // recyclerview scrolls vertically, but moved sideways more
					) {
						// the drag runs across the list's axis: stop its scroll
						recyclerView.stopScroll()
					}
				}
			}
		}
	}
}
