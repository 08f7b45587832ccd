/*
 * Finds every generated *Binding class by listing the databinding package's directory on the test
 * classpath. It calls each class's static inflate by reflection. Each binding that throws, or
 * leaves an instance field null, adds one message, and the test passes only when that list is
 * empty. The size check makes sure the listing found the generated classes at all.
 */
package com.fendatro.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.fendatro.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Every compiled view binding inflates its layout and finds each view it binds, with the type it
 * declares: a missing or mistyped view fails `bind`.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // An activity's inflater, so that a FragmentContainerView can add its fragment.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Set before setup() creates the activity, so layouts inflated through its inflater
        // resolve the app theme's attributes.
        controller.get().setTheme(R.style.Theme_FendaTro)
        val context = controller.setup().get()
        val inflater = context.layoutInflater
        // File(toURI()) needs the package to be a directory on disk; a URL pointing into a jar
        // would fail here.
        val bindings = javaClass.classLoader!!.getResources("com/fendatro/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        assertTrue(bindings.size > 100)
        val failures = bindings.mapNotNull { name ->
            val type = Class.forName("com.fendatro.databinding.$name")
            try {
                val binding = try {
                    // The three-argument inflate is called with attachToParent false, so the
                    // FrameLayout only supplies layout params.
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                        .invoke(null, inflater, FrameLayout(context), false)
                } catch (e: NoSuchMethodException) {
                    // A <merge> layout needs its parent.
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, LinearLayout(context))
                }
                // The public instance fields are the bound views and the root, and any null one is
                // reported by name. One such message reads "XBinding: null [name]".
                type.fields.filter { !Modifier.isStatic(it.modifiers) && it.get(binding) == null }
                    .takeIf { it.isNotEmpty() }?.let { "$name: null ${it.map { f -> f.name }}" }
            } catch (e: InvocationTargetException) {
                "$name: ${e.cause}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
