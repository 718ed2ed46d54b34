/*
 * Robolectric tests for the view-binding classes. One test finds every class ending in Binding
 * under two packages on the class path and inflates each into a FrameLayout. It collects failures
 * so that every broken layout is listed at once. The other test checks that bind names a missing
 * required view in its exception.
 */
package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elrelin.fileshare.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    /**
     * Themed with AppTheme so layouts that use theme attributes resolve them while inflating.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** Every binding class of the two packages, found in the compiled classes. */
    private fun bindings(): List<Class<*>> = listOf("app/binding", "app/ads/views").flatMap { dir ->
        javaClass.classLoader!!.getResources(dir).toList().flatMap { File(it.toURI()).list()!!.asList() }
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName(dir.replace('/', '.') + "." + it.removeSuffix(".class")) }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(context)
        val classes = bindings()
        // Only InvocationTargetException is caught, which means an exception thrown by inflate
        // itself is recorded. A reflection error, such as a missing method, fails the test
        // directly.
        val failures = classes.mapNotNull { cls ->
            try {
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, FrameLayout(context), false)
                null
            } catch (e: InvocationTargetException) {
                "${cls.simpleName}: ${e.targetException}"
            }
        }
        // The joined list is the assertion message, so a failing run shows each class with its
        // exception.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        // If a directory were absent from the class path the scan would find nothing, and the
        // first assertion would still pass; this floor catches that.
        assertTrue("only ${classes.size} bindings", classes.size >= 119)
    }

    @Test
    fun bindWithoutARequiredViewNamesIt() {
        // An empty ConstraintLayout holds none of the required children, so bind throws for the
        // view it looks up first, which the expected message names as txt_title.
        val e = runCatching { TitleItemBinding.bind(ConstraintLayout(context)) }.exceptionOrNull()
        assertTrue(e is NullPointerException)
        assertEquals("Missing required view with ID: com.elrelin.fileshare:id/txt_title", e!!.message)
    }
}
