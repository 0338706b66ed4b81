/*
 * Inflates every generated view binding under the app theme to show that each one finds its views.
 */
package com.bralarex.freevpns

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingFindsItsViews() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        // The binding class names are read from generated sources in the source tree, one class
        // per .java file.
        val names = File("src/main/java/com/bralarex/freevpns/databinding").list()!!.map { it.removeSuffix(".java") }
        // Guards against an empty or wrong directory, where the loop would pass without checking
        // anything.
        assertTrue(names.size >= 21)
        for (name in names) {
            // Each binding exposes a static inflate(LayoutInflater), called here by reflection.
            val binding = Class.forName("com.bralarex.freevpns.databinding.$name")
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            assertTrue(name, binding.javaClass.getMethod("getRoot").invoke(binding) is View)
        }
    }
}
